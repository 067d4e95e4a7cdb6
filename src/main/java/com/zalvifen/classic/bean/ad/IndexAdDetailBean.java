package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Only type, click link and default picture resource have setters; picture link, suffix and id are
 * read-only here.
 */
public class IndexAdDetailBean extends Bean {

    @JsonField(name = "type")
    private int type;
    @JsonField(name = "click_link")
    private String click_link;
    @JsonField(name = "pic_link")
    private String pic_link;

    @JsonField(name = "defaultPicResources")
    private int defaultPicResources;
    @JsonField(name = "pic_suffix")
    private String pic_suffix;
    @JsonField(name = "extend")
    private String extend;
    @JsonField(name = "id")
    private int id;
    @JsonField(name = "desc")
    private String desc;
    @JsonField(name = "after_click")
    private String after_click;
    /**
     * Read from the chance key but has no accessor in this class.
     */
    @JsonField(name = "chance")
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

    /**
     * Setters let code overwrite values after parsing.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getClickLink() {
        return click_link;
    }

    public void setClickLink(String click_link) {
        this.click_link = click_link;
    }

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
