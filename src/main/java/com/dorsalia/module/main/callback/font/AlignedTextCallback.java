/*
 * Receives a layout alignment paired with a font name to apply to text.
 */
package com.dorsalia.module.main.callback.font;

import android.text.Layout;

public interface AlignedTextCallback {
    void setAlignedText(Layout.Alignment alignment, String font);
}
