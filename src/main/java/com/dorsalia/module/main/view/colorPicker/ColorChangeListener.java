/*
 * Callback for the color palette: one method takes a preview color while the user is choosing, the
 * other takes the final color together with an id.
 */
package com.dorsalia.module.main.view.colorPicker;

import androidx.annotation.ColorInt;

/**
 * 调色板颜色改变监听
 */
public interface ColorChangeListener {
    void onPreviewColor(int color);

    void onColorChanged(int id, @ColorInt int color);
}
