package com.dorsalia.lib.instrument.codec.internal;

import com.dorsalia.lib.instrument.codec.DecoderException;

/**
 * Hexadecimal digits.
 */
final class HexDigits {
    private HexDigits() {
    }

    /**
     * The value 0–15 of a hex digit in either case.
     */
    static int toDigit(byte b) throws DecoderException {
        int digit = Character.digit((char) b, 16);
        if (digit == -1) {
            throw new DecoderException("Invalid hex digit: " + (char) b);
        }
        return digit;
    }
}
