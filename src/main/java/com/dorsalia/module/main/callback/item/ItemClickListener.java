/*
 * Click listener bound to one list position and item that forwards each click to
 * ItemCallback.onItemClick.
 */
package com.dorsalia.module.main.callback.item;

import android.view.View;

public class ItemClickListener<T> implements View.OnClickListener {
    private int position;
    private T item;
    private ItemCallback listener;

    public ItemClickListener(ItemCallback listener, int position, T t) {
        this.listener = listener;
        this.position = position;
        this.item = t;
    }

    @Override
    public void onClick(View v) {
        // With a null callback, clicks become no-ops.
        if (null != this.listener) {
            this.listener.onItemClick(position, item);
        }
    }
}
