package com.dorsalia.module.main.view.colorPicker;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog;

/**
 * Builder front for the bottom-sheet {@link ColorPickerDialog}. Colours picked there go to the
 * host activity when it implements {@link OnColorPickListener}, tagged with the picker mode.
 */
public class ColorPicker {

    public static ColorPickerBuilder create() {
        return new ColorPickerBuilder();
    }

    public static class ColorPickerBuilder {
        private int mode;
        private boolean alphaEnabled = true;
        @ColorInt
        private int color;
        private int pickerMode;
        private boolean cancelable = true;

        /**
         * Presentation of the picker; the bottom sheet is the only one, so the value is only kept.
         */
        public ColorPickerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ColorPickerBuilder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        public ColorPickerBuilder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * Reported back as the id of {@link OnColorPickListener#onColorSelected}.
         */
        public ColorPickerBuilder setPickerMode(int pickerMode) {
            this.pickerMode = pickerMode;
            return this;
        }

        public ColorPickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show(final FragmentActivity activity) {
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.setColor(color);
            // The dialog's alpha slider works on the top byte of the colour.
            dialog.setAlpha(color >>> 24);
            dialog.setAdjustAlpha(alphaEnabled);
            dialog.setCancelable(cancelable);
            final int id = pickerMode;
            dialog.setColorListener(new ColorSelectListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    if (activity instanceof OnColorPickListener) {
                        ((OnColorPickListener) activity).onColorSelected(id, selectedColor);
                    }
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "ColorPicker");
        }
    }
}
