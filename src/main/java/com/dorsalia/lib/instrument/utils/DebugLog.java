/*
 * Message and warning hooks whose bodies are empty, so every call has no effect.
 */
package com.dorsalia.lib.instrument.utils;

public class DebugLog {

    public static void logMessage(CharSequence msg) {
    }

    public static void logWarning(CharSequence msg) {
    }
}
