/*
 * Receives an item together with the integer position or code it belongs to.
 */
package com.dorsalia.module.main.callback.result;

public interface IndexedResultCallback<T> {
    void onResult(T carrier, int position);
}
