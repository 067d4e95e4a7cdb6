/*
 * Click listener holding one item and position; each click passes both to
 * TaskResultCallback.onResult.
 */
package com.dorsalia.module.main.callback.task;

import android.view.View;

import androidx.annotation.NonNull;

public class TaskClickListener<T> implements View.OnClickListener {
    private TaskResultCallback<T> listener;
    private T value;
    private int position;

    public TaskClickListener(@NonNull TaskResultCallback<T> listener, @NonNull T t, @NonNull int position) {
        this.value = t;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a null callback, clicks do nothing, because the constructor stores its arguments
        // without checking them.
        if (null != listener) {
            listener.onResult(value, position);
        }
    }
}
