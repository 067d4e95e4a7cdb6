/*
 * Returns all keys in whatever container type the implementer picks, declared non-null.
 */
package com.dorsalia.lib.config.api.reading;

import androidx.annotation.NonNull;

public interface KeyLister<KAT> {
    @NonNull
    KAT listKeys();
}
