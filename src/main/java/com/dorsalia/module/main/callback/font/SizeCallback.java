/*
 * Reports the new integer size each time the size value changes.
 */
package com.dorsalia.module.main.callback.font;

public interface SizeCallback {

    void onSizeChanged(int size);
}
