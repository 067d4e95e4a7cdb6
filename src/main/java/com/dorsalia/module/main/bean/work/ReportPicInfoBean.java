/*
 * Pairs a picture string with a label, bound from the JSON keys "pic" and "label".
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportPicInfoBean extends Bean {
    @JsonName(value = "pic")
    private String pic;

    @JsonName(value = "label")
    private String label;

    /**
     * There is no no-argument constructor, so code that creates an instance must pass both values;
     * the setters can replace them later.
     */
    public ReportPicInfoBean(String pic, String label) {
        this.pic = pic;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getPic() {
        return pic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
