package com.dorsalia.module.main;

/**
 * Server roots under the names some callers use; the values are those of {@link ServerUrls}.
 */
public final class Constant {
    public static final String PANDA_URL = ServerUrls.PANDA_URL;

    private Constant() {
    }
}
