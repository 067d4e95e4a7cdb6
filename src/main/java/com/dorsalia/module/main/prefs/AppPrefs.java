package com.dorsalia.module.main.prefs;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;

import java.util.UUID;

/**
 * App-wide values kept in the main config. The local uid names this install when the signed-in
 * user info carries no uid; it is made once and kept.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private final ConfigEditor<String> config;

    private AppPrefs() {
        config = ConfigCenter.getMainConfig();
    }

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public String getLocalUid() {
        String uid = config.getString("key_local_uid", "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            config.putString("key_local_uid", uid);
        }
        return uid;
    }
}
