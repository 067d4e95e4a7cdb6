/*
 * Unchecked exception whose only constructor wraps a cause without a message of its own.
 */
package com.dorsalia.lib.instrument.exception;

public class ExceptionWrapperException extends BasicRuntimeException {

    public ExceptionWrapperException(Throwable throwable) {
        super(throwable);
    }

}
