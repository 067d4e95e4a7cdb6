/*
 * Reports an enabled state and, separately, whether an outcome failed.
 */
package com.dorsalia.module.main.callback;

public interface StateCallback {

    void onEnabled(boolean enabled);

    void onResult(boolean failure);
}
