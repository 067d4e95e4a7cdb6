package com.dorsalia.lib.json.exception;

/**
 * Unchecked failure of the JSON binder, such as a reflective access that is refused.
 */
public class JsonRuntimeException extends RuntimeException {

    public JsonRuntimeException(String message) {
        super(message);
    }

    public JsonRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
