/*
 * IOException for a rejected NTP server response that records the failing property with its actual
 * and expected values; the message-only form sets property to "na" and both values to 0.
 */
package com.dorsalia.lib.instrument.exception;

import java.util.Locale;

public class InvalidNtpServerResponseException extends BasicIOException {

    public final String property;
    public final float expectedValue;
    public final float actualValue;

    public InvalidNtpServerResponseException(String value) {
        super(value);
        this.property = "na";
        expectedValue = 0;
        actualValue = 0;
    }

    public InvalidNtpServerResponseException(String exceptionTemplate, String property, float actualValue, float expectedValue) {
        // The template receives property, actual and expected in that order, formatted with the
        // default locale.
        super(String.format(Locale.getDefault(), exceptionTemplate, property, actualValue, expectedValue));
        this.property = property;
        this.actualValue = actualValue;
        this.expectedValue = expectedValue;
    }

}
