package com.dorsalia.lib.instrument.utils;

/**
 * A pool of reusable instances.
 */
public interface Pool<T> {
    /**
     * An instance from the pool, or null when the pool is empty.
     */
    T acquire();

    /**
     * A pooled instance of exactly the given class, or null when there is none.
     */
    <E extends T> E acquireOfType(Class<E> type);

    /**
     * Returns an instance to the pool; false when the pool is full.
     *
     * @throws IllegalStateException if the instance is already in the pool
     */
    boolean release(T instance);
}
