/*
 * Unchecked exception for JSON failures; JsonBean wraps any exception from writing or reading a
 * parcel in it, keeping the original as the cause.
 */
package com.zalvifen.classic.json.exception;

public class JsonRuntimeException extends RuntimeException {

    public JsonRuntimeException() {
        super();
    }

    public JsonRuntimeException(String message) {
        super(message);
    }

    public JsonRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public JsonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    private static final long serialVersionUID = 783241287756752284L;

}
