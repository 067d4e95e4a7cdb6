/*
 * Typed writes by key, the counterpart of TypedGetter, covering the same seven value types.
 */
package com.dorsalia.lib.config.api.writing;

public interface TypedSetter<KT> {
    void putBoolean(KT key, boolean val);

    void putDouble(KT key, double val);

    void putFloat(KT key, float val);

    void putInt(KT key, int val);

    void putIntArray(KT key, int[] val);

    void putLong(KT key, long val);

    void putString(KT key, String val);
}
