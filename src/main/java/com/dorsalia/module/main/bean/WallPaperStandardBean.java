/*
 * Holds the standard wallpaper width and height, bound by @JsonName to standardWidth and
 * standardHeight, with plain getters and setters.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WallPaperStandardBean extends Bean {
    /**
     * 壁纸宽度标准
     */
    @JsonName(value = "standardWidth")
    private int standardWidth;

    /**
     * 壁纸高度标准
     */
    @JsonName(value = "standardHeight")
    private int standardHeight;

    /**
     * Both fields start at 0, and no accessor checks their range.
     */
    public int getStandardHeight() {
        return standardHeight;
    }

    public int getStandardWidth() {
        return standardWidth;
    }

    public void setStandardHeight(int standardHeight) {
        this.standardHeight = standardHeight;
    }

    public void setStandardWidth(int standardWidth) {
        this.standardWidth = standardWidth;
    }
}
