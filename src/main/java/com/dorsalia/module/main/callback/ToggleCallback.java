/*
 * Notifies a listener when an enabled flag changes or a selected index changes.
 */
package com.dorsalia.module.main.callback;

public interface ToggleCallback {
    void onEnabledChanged(boolean enabled);
    void onIndexChanged(int index);
}
