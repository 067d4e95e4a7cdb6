package com.dorsalia.module.main;

/**
 * Server roots under the names some callers use; the values are those of {@link ServerUrls}.
 */
public final class ConstantString {
    public static final String BASE_SPARE_URL = ServerUrls.BASE_SPARE_URL;
    public static final String pandaUrl = ServerUrls.pandaUrl;
    /** Picks the test variants of static JSON (labels); off in this build. */
    public static final boolean IS_URL_TEST = false;

    private ConstantString() {
    }
}
