package com.dorsalia.lib.collections;

import androidx.collection.SparseArrayCompat;

/**
 * Maps int keys to values, kept sorted by key; the int-keyed companion of IndexedMap.
 */
public class IntArrayMap<V> extends SparseArrayCompat<V> {
    public IntArrayMap() {
    }
}
