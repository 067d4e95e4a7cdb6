package com.dorsalia.module.main.http;

import com.dorsalia.module.main.prefs.AppPrefs;

/**
 * The app's HTTP identity when no user is signed in: its account id is this install's local uid
 * (the id the coin tasks fall back to as well).
 */
public class ElfHttpClient {
    private static final ElfHttpClient instance = new ElfHttpClient();

    private ElfHttpClient() {
    }

    public static ElfHttpClient getInstance() {
        return instance;
    }

    public String getAccountId() {
        return AppPrefs.getInstance().getLocalUid();
    }
}
