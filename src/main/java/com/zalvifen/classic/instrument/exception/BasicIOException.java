/*
 * IOException subclass with the four usual constructors, each handing its arguments to
 * IOException.
 */
package com.zalvifen.classic.instrument.exception;

import android.annotation.TargetApi;

import java.io.IOException;

@TargetApi(9)
public class BasicIOException extends IOException {

    public BasicIOException() {
    }

    public BasicIOException(String message) {
        super(message);
    }

    public BasicIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public BasicIOException(Throwable cause) {
        // Uses the cause's toString as the message, or null when the cause is null.
        super(cause == null ? null : cause.toString(), cause);
    }

}
