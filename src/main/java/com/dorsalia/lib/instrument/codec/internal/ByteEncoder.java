package com.dorsalia.lib.instrument.codec.internal;

import com.dorsalia.lib.config.storage.IoUtils;

/**
 * Encodes bytes as standard Base64 text on one line.
 */
public class ByteEncoder {
    private final ByteCodec codec = new ByteCodec();

    /**
     * Null for null input.
     */
    public String encodeToString(byte[] bytes) {
        return bytes == null ? null : IoUtils.bytesToString(codec.encode(bytes));
    }
}
