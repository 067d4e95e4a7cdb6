/*
 * Reports selection, deselection, and the loaded or failed outcome of a request for an item.
 */
package com.dorsalia.module.main.callback.item;

public interface SelectionCallback<T> {
    void onSelected(T carrier);

    void onLoaded(T carrier, int requestCode);

    void onDeselected(T carrier);

    void onFailed(T carrier, int requestCode);
}
