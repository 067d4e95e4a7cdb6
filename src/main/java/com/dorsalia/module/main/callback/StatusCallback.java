/*
 * Reports an operation's start, its success, or a failure with a description.
 */
package com.dorsalia.module.main.callback;

public interface StatusCallback {
    void start();

    void success();

    void onFailure(String description);
}
