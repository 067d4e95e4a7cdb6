/*
 * Typed reads by key, where the defaultValue parameter is what comes back when the key holds
 * nothing; key listing comes in through KeyLister as an array of the key type.
 */
package com.dorsalia.lib.config.api.reading;

public interface TypedGetter<KT> extends KeyLister<KT[]> {
    boolean getBoolean(KT key, boolean defaultValue);

    double getDouble(KT key, double defaultValue);

    float getFloat(KT key, float defaultValue);

    int getInt(KT key, int defaultValue);

    int[] getIntArray(KT key, int[] defaultValue);

    long getLong(KT key, long defaultValue);

    String getString(KT key, String defaultValue);
}
