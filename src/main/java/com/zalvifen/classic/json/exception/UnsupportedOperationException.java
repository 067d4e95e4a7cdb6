/*
 * Unchecked JSON exception extending JsonRuntimeException; its simple name matches
 * java.lang.UnsupportedOperationException, so imports decide which one is caught.
 */
package com.zalvifen.classic.json.exception;

public class UnsupportedOperationException extends JsonRuntimeException {

    private static final long serialVersionUID = -1242599979055084673L;

    public UnsupportedOperationException() {
        super();
    }

    public UnsupportedOperationException(String message) {
        super(message);
    }

    public UnsupportedOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is the cause's toString, or null when cause is null.
     */
    public UnsupportedOperationException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
    
}
