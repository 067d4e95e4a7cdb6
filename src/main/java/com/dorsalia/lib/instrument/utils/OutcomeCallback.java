package com.dorsalia.lib.instrument.utils;

/**
 * Receives the outcome of an operation: a value, an error, or both null.
 */
public interface OutcomeCallback<V, E extends Throwable> {
    void onResult(V value, E error);
}
