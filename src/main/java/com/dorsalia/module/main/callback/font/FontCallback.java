/*
 * Receives the name of the font that was picked from a list.
 */
package com.dorsalia.module.main.callback.font;

public interface FontCallback {
    void onFontSelected(String font);
}
