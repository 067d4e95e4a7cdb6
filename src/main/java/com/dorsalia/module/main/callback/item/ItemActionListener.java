/*
 * Click listener bound to one list position and item; each click forwards both to the
 * ItemCallback's onItemLongClick, not to onItemClick.
 */
package com.dorsalia.module.main.callback.item;

import android.view.View;

public class ItemActionListener<T> implements View.OnClickListener {
    private int position;
    private T item;
    private ItemCallback listener;

    public ItemActionListener(ItemCallback listener, int position, T t) {
        this.listener = listener;
        this.position = position;
        this.item = t;
    }

    @Override
    public void onClick(View v) {
        // With a null callback, the click does nothing.
        if (null != this.listener) {
            this.listener.onItemLongClick(position, item);
        }
    }
}
