/*
 * Holds one nullable string; only setText stores a value, which getText reads back.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

public class TextHolder {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlt(String text) {
    }

    public void setTextExtra(String text) {
    }

}
