/*
 * A resource file entry mapped from JSON: a numeric resource id, a file name, an SVG path and a
 * path, with plain accessors.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ResFile extends Bean {

    @JsonName("resId")
    private int resId;

    @JsonName("fileName")
    private String fileName;

    @JsonName("svgPath")
    private String svgPath;

    @JsonName("path")
    private String path;

    public String getFileName() {
        // Only the file name is null-safe: getPath and getSvgPath return the stored value, which
        // may be null.
        return fileName == null ? "" : fileName;
    }

    public String getPath() {
        return path;
    }

    public int getResId() {
        return resId;
    }

    public String getSvgPath() {
        return svgPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSvgPath(String svgPath) {
        this.svgPath = svgPath;
    }
}
