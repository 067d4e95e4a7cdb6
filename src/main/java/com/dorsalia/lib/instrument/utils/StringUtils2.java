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

    /**
     * True for a non-empty text of decimal digits only.
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text without leading and trailing whitespace; null stays null.
     */
    public static CharSequence trim(CharSequence text) {
        return text == null ? null : text.toString().trim();
    }
}
