/*
 * Shared text styling for countdown labels: a color string, a blur flag, a size and a selected
 * color index, all set to defaults by init. The constructor is package-private, so only subclasses
 * or code in this package can create instances. Subclass constructors run after init and can
 * override its values.
 */
package com.dorsalia.module.main.bean.countDown;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CountDownTextBean extends Bean {

    @JsonName("textColor")
    private String textColor;

    @JsonName("isBlur")
    private boolean isBlur;

    @JsonName("textSize")
    private int textSize;

    @JsonName("colorIndex")
    private int selectedColorIndex;

    CountDownTextBean() {
        this.init();
    }

    public int getSelectedColorIndex() {
        return selectedColorIndex;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Restores the color "ffffff", no blur, size 16 and index 0, and can be called again later to
     * reset a bean.
     */
    public void init() {
        this.setTextColor("ffffff");
        this.setBlur(false);
        this.setTextSize(16);
        this.setSelectedColorIndex(0);
    }

    public boolean isBlur() {
        return isBlur;
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    public void setSelectedColorIndex(int selectedColorIndex) {
        this.selectedColorIndex = selectedColorIndex;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
