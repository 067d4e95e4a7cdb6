/*
 * Final unchecked exception that always takes both a message and a cause.
 */
package com.dorsalia.lib.instrument.exception;

public final class ExceptionWrapper extends BasicRuntimeException {

    public ExceptionWrapper(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
