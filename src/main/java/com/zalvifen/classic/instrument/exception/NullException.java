/*
 * Unchecked exception for null values, built either with no message or with a name as its message.
 */
package com.zalvifen.classic.instrument.exception;

/**
 * NullException {@link java.lang.NullPointerException}
 */
public class NullException extends BasicRuntimeException {

    /**
     * 添加 SerialVersionUID
     */
    private static final long serialVersionUID = 5162710183389028792L;

    public NullException() {
        super();
    }

    public NullException(String name) {
        super(name);
    }

}
