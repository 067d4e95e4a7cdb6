/*
 * Reports the new count value each time the count changes.
 */
package com.dorsalia.module.main.callback.text;

public interface CountCallback {
    void onCountChanged(int count);
}
