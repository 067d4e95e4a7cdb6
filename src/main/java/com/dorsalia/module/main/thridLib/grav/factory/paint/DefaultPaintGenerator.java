package com.dorsalia.module.main.thridLib.grav.factory.paint;

import android.graphics.Paint;

/**
 * A smooth, fully opaque paint for bitmap particles.
 */
public class DefaultPaintGenerator implements PaintGenerator {

    @Override
    public Paint generate() {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
