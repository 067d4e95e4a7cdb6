package com.dorsalia.lib.json.util;

import java.util.Iterator;

/**
 * Read-only iterator: remove is not supported.
 */
public abstract class AbstractIterator<T> implements Iterator<T> {
    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
