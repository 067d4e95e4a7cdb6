/*
 * Unchecked exception offering only no-argument and message constructors, so it is built without a
 * cause.
 */
package com.dorsalia.lib.instrument.exception;

public class NullException extends BasicRuntimeException {

    private static final long serialVersionUID = 5162710183389028792L;

    public NullException() {
    }

    public NullException(String detailMessage) {
        super(detailMessage);
    }

}
