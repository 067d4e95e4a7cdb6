package com.dorsalia.lib.config.storage;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests used to hash keys: as Base64 text, or as lowercase hex text in UTF-8 bytes.
 */
final class Digest {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null input gives null.
     */
    String digestBytes(byte[] data) {
        return data == null ? null : Base64.encodeToString(md5(data), Base64.NO_WRAP);
    }

    /**
     * A null input gives null.
     */
    byte[] digestString(String value) {
        if (value == null) {
            return null;
        }
        byte[] hash = md5(IoUtils.toBytes(value));
        char[] text = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            text[i * 2] = HEX[(hash[i] >> 4) & 0x0F];
            text[i * 2 + 1] = HEX[hash[i] & 0x0F];
        }
        return IoUtils.toBytes(new String(text));
    }
}
