/*
 * Unchecked base exception for the library's other exception types; Event wraps reflective
 * construction failures in it.
 */
package com.dorsalia.lib.instrument.exception;

public class BasicRuntimeException extends RuntimeException {

    /**
     * A fixed serial version keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 783241287756752284L;

    public BasicRuntimeException() {
    }

    public BasicRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public BasicRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public BasicRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
