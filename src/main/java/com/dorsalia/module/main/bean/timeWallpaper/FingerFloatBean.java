/*
 * Holds the settings of one finger-float element: file paths for its background and element
 * images, a caption with its colour, stroke and font, and codes for animation, stencil, image
 * style and edit type. Each field carries a @JsonName key equal to its own name. The getters
 * supply fallbacks so a caller reading an unset field still gets a usable value. Those fallbacks
 * apply only on read; the setters store whatever they receive, including null.
 */
package com.dorsalia.module.main.bean.timeWallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FingerFloatBean extends Bean {
    @JsonName("backgroundFilePath")
    private String backgroundFilePath;
    @JsonName("fingerElementFilePath")
    private String fingerElementFilePath;
    @JsonName("fingerElementOriginFilePath")
    private String fingerElementOriginFilePath;
    @JsonName("fingerTextElementFilePath")
    private String fingerTextElementFilePath;
    @JsonName("isStroke")
    private boolean isStroke;
    /**
     * Stored raw, so an unset value stays 0 here; getAnimationType maps it on read.
     */
    @JsonName("animationType")
    @AnimationType
    private int animationType;
    @JsonName("stencilImgIndex")
    private int stencilImgIndex;
    @JsonName("imgStyle")
    private int imgStyle;
    @JsonName("text")
    private String text;
    @JsonName("textColor")
    private String textColor;
    @JsonName("strokeColor")
    private String strokeColor;
    @JsonName("textFont")
    private String textFont;
    @JsonName("editType")
    private int editType;

    /**
     * Codes meant for animationType. ANIMATION_ROUND is also the value returned when the field
     * holds 0.
     */
    public static final int ANIMATION_TOP = 1;

    public static final int ANIMATION_ROUND = 2;

    public static final int ANIMATION_BOTTOM = 3;

    public int getAnimationType() {
        // 0 is the int default left when no value was set, so it reads as ANIMATION_ROUND (2). Any
        // other value is returned unchanged, including one outside 1 to 3.
        return animationType == 0 ? ANIMATION_ROUND : animationType;
    }

    public String getBackgroundFilePath() {
        return backgroundFilePath == null ? "" : backgroundFilePath;
    }

    public int getEditType() {
        return editType;
    }

    public String getFingerElementFilePath() {
        return fingerElementFilePath == null ? "" : fingerElementFilePath;
    }

    public String getFingerElementOriginFilePath() {
        // Unlike the other path getters, this one and getFingerTextElementFilePath pass null
        // through, so callers must check for it.
        return fingerElementOriginFilePath;
    }

    public String getFingerTextElementFilePath() {
        return fingerTextElementFilePath;
    }

    public int getImgStyle() {
        return imgStyle;
    }

    public int getStencilImgIndex() {
        return stencilImgIndex;
    }

    public String getStrokeColor() {
        // A null or empty stroke colour falls back to white "#FFFFFF". The text colour getter
        // below falls back to black instead.
        return StringUtils2.isEmpty(strokeColor) ? "#FFFFFF" : strokeColor;
    }

    public String getText() {
        // A null or empty caption is replaced by a fixed default string, so this getter never
        // returns an empty string.
        return StringUtils2.isEmpty(text) ? "小妖精" : text;
    }

    public String getTextColor() {
        return StringUtils2.isEmpty(textColor) ? "#000000" : textColor;
    }

    public String getTextFont() {
        // Returns "" rather than null for a missing font, so a single isEmpty test covers both
        // cases.
        return StringUtils2.isEmpty(textFont) ? "" : textFont;
    }

    public boolean isStroke() {
        return isStroke;
    }

    public void setAnimationType(@AnimationType int animationType) {
        this.animationType = animationType;
    }

    public void setBackgroundFilePath(String backgroundFilePath) {
        this.backgroundFilePath = backgroundFilePath;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setFingerElementFilePath(String fingerElementFilePath) {
        this.fingerElementFilePath = fingerElementFilePath;
    }

    public void setFingerElementOriginFilePath(String fingerElementOriginFilePath) {
        this.fingerElementOriginFilePath = fingerElementOriginFilePath;
    }

    public void setFingerTextElementFilePath(String fingerTextElementFilePath) {
        this.fingerTextElementFilePath = fingerTextElementFilePath;
    }

    public void setImgStyle(int imgStyle) {
        this.imgStyle = imgStyle;
    }

    public void setStencilImgIndex(int stencilImgIndex) {
        this.stencilImgIndex = stencilImgIndex;
    }

    public void setStroke(boolean stroke) {
        isStroke = stroke;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    /**
     * A source-retained marker with no members. It is dropped at compile time and does not limit
     * which ints the annotated field or parameter accepts.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType {
    }
}
