/*
 * Final unchecked exception that carries a detail message together with a wrapped cause.
 */
package com.zalvifen.classic.instrument.exception;

/**
 * 该Exception用于封装其他的Exception (如非RuntimeException)
 *
 * @see Exception
 */
public final class ExceptionWrapper extends BasicRuntimeException {

    public ExceptionWrapper(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
