/*
 * IOException subclass with the four usual constructors; the cause-only form uses the cause's
 * toString as its message, and a null message when the cause is null.
 */
package com.dorsalia.lib.instrument.exception;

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
        super(cause == null ? null : cause.toString(), cause);
    }

}
