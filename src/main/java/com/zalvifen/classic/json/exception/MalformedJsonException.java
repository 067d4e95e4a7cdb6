/*
 * Checked IOException subtype that carries a message about malformed JSON input.
 */
package com.zalvifen.classic.json.exception;

import java.io.IOException;

public final class MalformedJsonException extends IOException {

    private static final long serialVersionUID = 1L;

    public MalformedJsonException(String msg) {
        super(msg);
    }
    
}
