/*
 * Unchecked exception that adds only its own type to BasicRuntimeException, so catch blocks can
 * single it out; it offers the same four constructors.
 */
package com.dorsalia.lib.instrument.exception;

public class UnexpectedThreadException extends BasicRuntimeException {

    public UnexpectedThreadException() {
    }

    public UnexpectedThreadException(String detailMessage) {
        super(detailMessage);
    }

    public UnexpectedThreadException(Throwable throwable) {
        super(throwable);
    }

    public UnexpectedThreadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
