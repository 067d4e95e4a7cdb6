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
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || trim(text).length() == 0;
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
     * The text without leading and trailing whitespace, of the same kind as given; null stays null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CharSequence> T trim(T text) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        if (start == 0 && end == text.length()) {
            return text;
        }
        CharSequence sub = text.subSequence(start, end);
        if (text instanceof StringBuilder) {
            return (T) new StringBuilder(sub);
        }
        if (text instanceof StringBuffer) {
            return (T) new StringBuffer(sub);
        }
        return (T) sub;
    }
}
