package com.dorsalia.module.main.view.colorPicker;

import androidx.annotation.ColorInt;

/**
 * Implemented by a host activity that opens a {@link ColorPicker}: each colour picked there is
 * reported with the picker mode it was opened with, so one host can tell several pickers apart.
 */
public interface OnColorPickListener {
    void onColorSelected(int id, @ColorInt int color);

    void onDialogDismissed(int id);
}
