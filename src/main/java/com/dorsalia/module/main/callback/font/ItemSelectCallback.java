/*
 * Reports a picked list position together with its string content.
 */
package com.dorsalia.module.main.callback.font;

public interface ItemSelectCallback {
    void onItemSelected(int position, String content);
}
