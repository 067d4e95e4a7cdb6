/*
 * Callback that receives the color chosen in the palette.
 */
package com.dorsalia.module.main.view.colorPicker;

import androidx.annotation.ColorInt;

/**
 * 调色板选中颜色
 */
public interface ColorSelectListener {
    void onColorSelected(@ColorInt int color);
}
