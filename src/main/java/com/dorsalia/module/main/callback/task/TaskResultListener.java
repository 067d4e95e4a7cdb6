/*
 * Receives a chosen item, and later that item with its request code after a result arrives.
 */
package com.dorsalia.module.main.callback.task;

public interface TaskResultListener<T> {
    void onResultSelected(T carrier);

    void onResultReady(T carrier, int requestCode);
}
