/*
 * Minimal raw key-value contract that the config classes layer over one another.
 */
package com.dorsalia.lib.config;

public abstract class ValueStore {
    public abstract void putValue(String key, Object value);

    public abstract Object getValue(String key);
}
