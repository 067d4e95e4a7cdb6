/*
 * Holds the "pics" string array, exposed through getUrl, together with a PicStyleBean decoded from
 * "picStyle".
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ReportPicResultBean extends Bean {
    /**
     * The field and accessor are named url but bind the JSON key "pics"; subtypes = String.class
     * keeps each element a plain string.
     */
    @JsonName(value = "pics",subtypes = String.class)
    private List<String> url;

    @JsonName(value = "picStyle",subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setPicStyle(PicStyleBean picStyle) {
        this.picStyle = picStyle;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
