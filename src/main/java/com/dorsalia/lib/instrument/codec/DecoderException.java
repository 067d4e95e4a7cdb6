package com.dorsalia.lib.instrument.codec;

/**
 * Input that a decoder cannot read.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
