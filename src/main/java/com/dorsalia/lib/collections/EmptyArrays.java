package com.dorsalia.lib.collections;

/**
 * Shared zero-length arrays; being empty they are immutable and safe to hand out.
 */
public final class EmptyArrays {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private EmptyArrays() {
    }
}
