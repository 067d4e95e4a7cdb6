package com.dorsalia.lib.collections;

import androidx.collection.LongSparseArray;

/**
 * Maps long keys to values, kept sorted by key; entries are reached by index through keyAt and
 * valueAt.
 */
public class IndexedMap<V> extends LongSparseArray<V> {
    public IndexedMap() {
    }

    public IndexedMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Number of entries.
     */
    public int count() {
        return size();
    }
}
