package com.dorsalia.module.main.callback;

/**
 * Callback cared for a action executed
 */
public interface ActionCallback {
    void execute();
}
