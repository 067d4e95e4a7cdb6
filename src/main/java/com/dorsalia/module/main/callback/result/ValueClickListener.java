/*
 * Click listener bound to one item and position that forwards each click to
 * IndexedResultCallback.onResult.
 */
package com.dorsalia.module.main.callback.result;

import android.view.View;

import androidx.annotation.NonNull;

public class ValueClickListener<T> implements View.OnClickListener {
	private int position;
	private T value;
	private IndexedResultCallback<T> listener;
	
	public ValueClickListener(@NonNull IndexedResultCallback<T> listener, @NonNull T t, @NonNull int position) {
		this.value = t;
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// With a null callback, the click is a no-op.
		if (null != listener) {
			listener.onResult(value, position);
		}
	}
}
