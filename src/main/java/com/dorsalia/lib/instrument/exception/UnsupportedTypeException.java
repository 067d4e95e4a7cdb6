package com.dorsalia.lib.instrument.exception;

/**
 * A value of a type the code does not handle.
 */
public class UnsupportedTypeException extends BasicRuntimeException {

    public UnsupportedTypeException(String detailMessage) {
        super(detailMessage);
    }
}
