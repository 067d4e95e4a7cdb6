/*
 * Names the background images for one template section, an overall image and a per-item image,
 * together with the padding and the blank gap between items. Each is read under a @JsonName key
 * that matches the field name, and a missing file name reads back as "".
 */
package com.dorsalia.module.main.bean.timeWallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class TemplateBackgroundInfo extends Bean {
    @JsonName("overallBgFileName")
    private String overallBgFileName;
    @JsonName("itemBgFileName")
    private String itemBgFileName;
    @JsonName(value = "padding", subtypes = Integer.class)
    private Integer[] padding;
    @JsonName("blankIntervalLength")
    private int blankIntervalLength;

    public int getBlankIntervalLength() {
        return blankIntervalLength;
    }

    public String getItemBgFileName() {
        return itemBgFileName == null ? "" : itemBgFileName;
    }

    public String getOverallBgFileName() {
        return overallBgFileName == null ? "" : overallBgFileName;
    }

    /**
     * Returns the stored array itself. It may be null, a caller's changes alter this object, and
     * its Integer elements may be null and throw when unboxed.
     */
    public Integer[] getPadding() {
        return padding;
    }

    public void setBlankIntervalLength(int blankIntervalLength) {
        this.blankIntervalLength = blankIntervalLength;
    }

    public void setItemBgFileName(String itemBgFileName) {
        this.itemBgFileName = itemBgFileName;
    }

    public void setOverallBgFileName(String overallBgFileName) {
        this.overallBgFileName = overallBgFileName;
    }

    public void setPadding(Integer[] padding) {
        this.padding = padding;
    }
}
