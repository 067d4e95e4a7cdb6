package com.dorsalia.lib.instrument.codec.internal;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 encoder and decoder. The default form is the standard alphabet on one line; lines of
 * lineLength characters (ended by lineSeparator, CRLF when null) and the URL-safe alphabet without
 * padding can be chosen.
 */
public class ByteCodec {
    private static final byte[] CRLF = {'\r', '\n'};
    private final int lineLength;
    private final byte[] lineSeparator;
    private final int flags;

    public ByteCodec() {
        this(0, null, false);
    }

    public ByteCodec(int lineLength, byte[] lineSeparator, boolean urlSafe) {
        this.lineLength = lineLength > 0 ? lineLength / 4 * 4 : 0;
        this.lineSeparator = lineSeparator == null ? CRLF : lineSeparator;
        this.flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE | Base64.NO_PADDING : 0);
    }

    public byte[] encode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        byte[] encoded = Base64.encode(bytes, flags);
        if (lineLength <= 0) {
            return encoded;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int start = 0; start < encoded.length; start += lineLength) {
            out.write(encoded, start, Math.min(lineLength, encoded.length - start));
            out.write(lineSeparator, 0, lineSeparator.length);
        }
        return out.toByteArray();
    }

    /**
     * Reads the alphabet chosen at construction.
     *
     * @throws IllegalArgumentException for text that is not Base64
     */
    public byte[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        return Base64.decode(bytes, flags);
    }
}
