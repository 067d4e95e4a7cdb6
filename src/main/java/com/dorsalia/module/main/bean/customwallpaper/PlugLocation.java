package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Where a plug sits on the widget: the centre point in the widget's design coordinates
 * (baseOnWidthPx by baseOnHeightPx).
 */
public class PlugLocation extends Bean {
    @JsonName("x")
    private float x;

    @JsonName("y")
    private float y;

    public PlugLocation() {
    }

    public PlugLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
