/*
 * Iterates a fixed array of classes once, and as a PropertyList gives out a new iterator over the
 * same array on each iterator() call, so several walks never share a position.
 */
package com.dorsalia.lib.json;

import androidx.annotation.NonNull;

import com.dorsalia.lib.json.util.AbstractIterator;
import com.dorsalia.lib.json.util.PropertyList;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

class ClassArrayIterator extends AbstractIterator<Class> implements PropertyList<Class> {
    private final AtomicInteger index = new AtomicInteger(0);
    private final Class[] array;
    private final int length;

    ClassArrayIterator(@NonNull Class[] arr) {
        this.array = arr;
        // The length is read once here, and hasNext compares against it.
        length = arr.length;
    }

    @Override
    public final Class next() {
        // Calling past the last element makes this array access throw
        // ArrayIndexOutOfBoundsException.
        return array[index.getAndIncrement()];
    }

    @Override
    public final boolean hasNext() {
        return index.intValue() < length;
    }

    @Override
    public final Iterator<Class> iterator() {
        return new ClassArrayIterator(array);
    }
}
