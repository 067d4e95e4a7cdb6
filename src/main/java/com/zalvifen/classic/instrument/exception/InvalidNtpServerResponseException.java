/*
 * IOException carrying the property name, the expected value and the actual value of a rejected
 * server response.
 */
package com.zalvifen.classic.instrument.exception;

import java.util.Locale;

public class InvalidNtpServerResponseException extends BasicIOException {

    public final String property;
    public final float expectedValue;
    public final float actualValue;


    @SuppressWarnings("unused")
    public InvalidNtpServerResponseException(String message) {
        super(message);

        // The message-only form has no details, so the fields get "na" and 0.
        property = "na";
        expectedValue = 0;
        actualValue = 0;
    }


    public InvalidNtpServerResponseException(String message, String property, float actualValue, float expectedValue) {
        // The message is a format string filled with property, then actual value, then expected
        // value, in the default locale, e.g. "%s was %f, expected %f".
        super(String.format(Locale.getDefault(), message, property, actualValue, expectedValue));

        this.property = property;
        this.actualValue = actualValue;
        this.expectedValue = expectedValue;
    }
}
