package com.dorsalia.lib.instrument.utils;

/**
 * String helpers.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
