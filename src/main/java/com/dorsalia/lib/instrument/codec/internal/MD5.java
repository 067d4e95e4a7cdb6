package com.dorsalia.lib.instrument.codec.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An MD5 digest fed in parts.
 */
public final class MD5 {
    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] bytes) {
        digest.update(bytes);
    }

    /**
     * The 16-byte digest of everything fed so far; the digest then starts over.
     */
    public byte[] digest() {
        return digest.digest();
    }
}
