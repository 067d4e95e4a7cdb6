/*
 * Receives the position and item for either a click or a long click.
 */
package com.dorsalia.module.main.callback.item;

public interface ItemCallback<T> {
    void onItemClick(int pos, T item);

    void onItemLongClick(int pos, T item);
}
