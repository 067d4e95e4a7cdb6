package com.dorsalia.lib.instrument.utils;

/**
 * An object that gives up its contents when recycled, and may then be reused.
 */
public interface Recyclable {
    boolean isRecycled();

    void recycle();
}
