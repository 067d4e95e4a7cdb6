/*
 * One picture record: in, id and three URL fields that may come from the JSON or be written later
 * by the list beans' fill methods. Those methods set base_url to a prefix plus in, and the other
 * two fields to that base plus a suffix. The setters overwrite whatever the JSON supplied.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PictureDetailBean extends Bean {
    @JsonName(value = "in")
    private String in;
    @JsonName(value = "base_url")
    private String base_url;
    @JsonName(value = "preview_property")
    private String preview_property;
    @JsonName(value = "thumb_property")
    private String thumb_property;
    @JsonName(value = "id")
    private int id;

    public String getBaseUrl() {
        return base_url;
    }

    public String getThumbProperty() {
        return thumb_property;
    }


    public String getPreviewProperty() {
        return preview_property;
    }

    public String getIn() {
        return in;
    }

    public void setBaseUrl(String baseUrl) {
        this.base_url = baseUrl;
    }

    public void setThumbProperty(String thumbProperty) {
        this.thumb_property = thumbProperty;
    }

    public void setPreviewProperty(String previewProperty) {
        this.preview_property = previewProperty;
    }

    public void setIn(String in) {
        this.in = in;
    }
}
