/*
 * Unchecked exception built only from a cause, which it passes to BasicRuntimeException.
 */
package com.zalvifen.classic.instrument.exception;

/**
 * Exception包裹类
 * <p/>
 * 适用于所有非RuntimeException
 *
 */
public class ExceptionWrapperException extends BasicRuntimeException {

    public ExceptionWrapperException(Throwable throwable) {
        super(throwable);
    }

}
