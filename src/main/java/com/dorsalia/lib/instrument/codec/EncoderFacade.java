/*
 * Turns bytes or text into a string through one shared static ByteEncoder; encodeString converts
 * text with IoUtils.toBytes before encoding.
 */
package com.dorsalia.lib.instrument.codec;

import com.dorsalia.lib.instrument.codec.internal.ByteEncoder;
import com.dorsalia.lib.config.storage.IoUtils;

public class EncoderFacade {

    private static final ByteEncoder encoder = new ByteEncoder();

    public static String encode(byte[] bytes) {
        return encoder.encodeToString(bytes);
    }

    public static String encodeString(String text) {
        return encode(IoUtils.toBytes(text));
    }
}
