package com.dorsalia.module.main.view.svg;

import android.graphics.Picture;

/**
 * A parsed SVG document, recorded as a Picture sized to the document's viewBox (or width and
 * height); callers stretch it with Canvas.drawPicture(picture, rect).
 */
public class Svg {

    private final Picture picture;

    Svg(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
