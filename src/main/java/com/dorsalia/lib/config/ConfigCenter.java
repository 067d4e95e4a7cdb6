/*
 * Static entry point that holds one registry over the app's private "configure" directory. init
 * must run before getMainConfig, because the registry is null until then.
 */
package com.dorsalia.lib.config;

import android.app.Application;

import com.dorsalia.lib.config.api.facade.ConfigEditor;

public class ConfigCenter {
    private static ConfigRegistry registry;

    public static ConfigEditor<String> getMainConfig() {
        return registry.getCache("main");
    }

    public static void init(Application application) {
        registry = new ConfigRegistry(application, "configure");
    }
}
