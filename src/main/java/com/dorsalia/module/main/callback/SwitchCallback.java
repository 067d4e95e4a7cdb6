/*
 * Reports a switch's checked state and a selected index as separate events.
 */
package com.dorsalia.module.main.callback;

public interface SwitchCallback {

    void onChecked(boolean checked);

    void onIndexSelected(int index);
}
