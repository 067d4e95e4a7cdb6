package com.dorsalia.lib.json.util;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A class followed by its superclasses, nearest first; Object itself is left out.
 */
public final class ClassHierarchy implements Iterable<Class<?>> {
    private final Class<?> type;

    public ClassHierarchy(Class<?> type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Iterator<Class<?>> iterator() {
        return new AbstractIterator<Class<?>>() {
            private Class<?> next = type;

            @Override
            public boolean hasNext() {
                return next != null && next != Object.class;
            }

            @Override
            public Class<?> next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Class<?> current = next;
                next = current.getSuperclass();
                return current;
            }
        };
    }
}
