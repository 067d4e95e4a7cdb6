/*
 * Receives an item together with the request code it is tied to.
 */
package com.dorsalia.module.main.callback.task;

public interface TaskResultCallback<T> {

    void onResult(T carrier, int requestCode);
}
