/*
 * Holds one index ad entry: an integer type, click and picture links, a picture suffix, a default
 * picture resource number, an id, a chance and some text fields. Type, click link and default
 * picture resource also have setters, so they can be changed after the bean is built. The
 * remaining fields either have only a getter or no accessor at all.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class IndexAdDetailBean extends Bean {

    @JsonName(value = "type")
    private int type;
    @JsonName(value = "click_link")
    private String click_link;
    @JsonName(value = "pic_link")
    private String pic_link;

    @JsonName(value = "defaultPicResources")
    private int defaultPicResources;
    @JsonName(value = "pic_suffix")
    private String pic_suffix;
    @JsonName(value = "extend")
    private String extend;
    @JsonName(value = "id")
    private int id;
    @JsonName(value = "desc")
    private String desc;
    @JsonName(value = "after_click")
    private String after_click;
    @JsonName(value = "chance")
    private int chance;

    public String getPicLink() {
        return pic_link;
    }

    public String getPicSuffix() {
        return pic_suffix;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClickLink() {
        return click_link;
    }

    public void setClickLink(String click_link) {
        this.click_link = click_link;
    }

    /**
     * Returns 0 when nothing set the field, the default for an int.
     */
    public int getDefaultPicResources() {
        return defaultPicResources;
    }

    public void setDefaultPicResources(int defaultPicResources) {
        this.defaultPicResources = defaultPicResources;
    }

    public int getId(){
        return id;
    }

}
