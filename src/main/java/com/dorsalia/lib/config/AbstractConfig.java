/*
 * Typed configuration facade. Every getter and setter goes through a key-checking wrapper around
 * this same object, so a concrete subclass only supplies raw getValue and putValue plus delete.
 * Getters cast whatever object comes back to the requested type and fall back to the caller's
 * default when nothing is stored. Setters box the value and hand it down unchanged.
 */
package com.dorsalia.lib.config;

import com.dorsalia.lib.config.api.facade.ConfigEditor;

public abstract class AbstractConfig extends ValueStore implements ConfigEditor<String> {
    /**
     * Wraps this object itself, so each call is key-checked first and then lands on the subclass's
     * own getValue and putValue.
     */
    private final ValueStore store;

    AbstractConfig() {
        this.store = new CheckedValueStore(this);
    }


    public final boolean getBoolean(String key, boolean defaultValue) {
        Object value = this.store.getValue(key);
        // A stored value of another type fails the cast: after putInt, getLong throws
        // ClassCastException because an Integer is not a Long.
        return value != null ? (Boolean) value : defaultValue;
    }

    public final double getDouble(String key, double defaultValue) {
        Object value = this.store.getValue(key);
        return value != null ? (Double) value : defaultValue;
    }

    public final float getFloat(String key, float defaultValue) {
        Object value = this.store.getValue(key);
        return value != null ? (Float) value : defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        Object value = this.store.getValue(key);
        return value != null ? (Integer) value : defaultValue;
    }


    public final int[] getIntArray(String key, int[] defaultValue) {
        Object value = this.store.getValue(key);
        // The cast does not copy, so changes to the returned array touch whatever array getValue
        // handed back.
        return value != null ? (int[]) value : defaultValue;
    }

    public final long getLong(String key, long defaultValue) {
        Object value = this.store.getValue(key);
        return value != null ? (Long) value : defaultValue;
    }


    public final String getString(String key, String defaultValue) {
        Object value = this.store.getValue(key);
        return value != null ? (String) value : defaultValue;
    }

    public final void putBoolean(String key, boolean val) {
        this.store.putValue(key, val);
    }

    public final void putDouble(String key, double val) {
        this.store.putValue(key, val);
    }

    public final void putFloat(String key, float val) {
        this.store.putValue(key, val);
    }

    public final void putInt(String key, int val) {
        this.store.putValue(key, val);
    }

    public final void putIntArray(String key, int[] val) {
        this.store.putValue(key, val);
    }

    public final void putLong(String key, long val) {
        this.store.putValue(key, val);
    }

    public final void putString(String key, String val) {
        this.store.putValue(key, val);
    }

    public abstract void delete();
}
