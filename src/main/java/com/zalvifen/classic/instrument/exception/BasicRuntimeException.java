/*
 * Unchecked base exception offering the four usual RuntimeException constructors, each passing its
 * arguments straight to the superclass, with a fixed serialVersionUID for serialization.
 */
package com.zalvifen.classic.instrument.exception;

/**
 * 应用运行异常
 */
public class BasicRuntimeException extends RuntimeException {

    /**
     * 添加SerialVersionUID
     */
    private static final long serialVersionUID = 783241287756752284L;

    public BasicRuntimeException() {
        super();
    }

    public BasicRuntimeException(String message) {
        super(message);
    }

    public BasicRuntimeException(Throwable cause) {
        super(cause);
    }

    public BasicRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
