package com.dorsalia.module.main.thridLib.grav.factory.paint;

import android.graphics.Paint;

/**
 * Gives each particle its own paint.
 */
public interface PaintGenerator {
    Paint generate();
}
