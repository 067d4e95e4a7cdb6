/*
 * Holds three strings for a desktop effect, a stencil image tag, a background file path and a
 * target file path, keyed for JSON and reachable both as public fields and through accessors.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class DesktopEffectBean extends Bean {
    @JsonName("stencilImgTag")
    public String stencilImgTag;
    @JsonName("backgroundFilePath")
    public String backgroundFilePath;
    @JsonName("targetFilePath")
    public String targetFilePath;

    /**
     * Starts each field as an empty string, so a new bean returns empty strings rather than null
     * until a setter stores null.
     */
    public DesktopEffectBean() {
        stencilImgTag = "";
        backgroundFilePath = "";
        targetFilePath = "";
    }

    public String getBackgroundFilePath() {
        return backgroundFilePath;
    }

    public String getStencilImgTag() {
        return stencilImgTag;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setBackgroundFilePath(String backgroundFilePath) {
        this.backgroundFilePath = backgroundFilePath;
    }

    public void setStencilImgTag(String stencilImgTag) {
        this.stencilImgTag = stencilImgTag;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }
}
