package com.dorsalia.lib.instrument.utils;

/**
 * A thread-safe pool holding at most maxPoolSize instances.
 */
public class SimplePool<T> implements Pool<T> {
    private final Object[] pool;
    private int poolSize;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T acquire() {
        if (poolSize <= 0) {
            return null;
        }
        int last = --poolSize;
        T instance = (T) pool[last];
        pool[last] = null;
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <E extends T> E acquireOfType(Class<E> type) {
        for (int i = poolSize - 1; i >= 0; i--) {
            if (pool[i].getClass() == type) {
                E instance = (E) pool[i];
                System.arraycopy(pool, i + 1, pool, i, poolSize - i - 1);
                pool[--poolSize] = null;
                return instance;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean release(T instance) {
        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (poolSize < pool.length) {
            pool[poolSize++] = instance;
            return true;
        }
        return false;
    }
}
