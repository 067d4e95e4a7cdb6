/*
 * Receives a chosen item, and later that item with its request code once a result arrives.
 */
package com.dorsalia.module.main.callback.result;

public interface ValueListener<T> {

    /**
     * 当前已经登陆，结果可以进行下一步操作
     */
    void onValueSelected(T carrier);

    void onValueReady(T carrier, int requestCode);
}
