package com.zalvifen.classic.startup;

import android.app.Application;
import android.content.Context;

import com.dorsalia.module.main.manager.LibraryInitManager;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.log.Logger;

import java.io.File;

import okhttp3.Call;

/**
 * Start-up of the classic layer and of the app's libraries. {@link #init(Context)} runs from the Application's onCreate;
 * {@link #init()} runs once the splash has been granted its runtime permissions. Also hands out
 * calls on the shared HTTP client.
 */
public class AppInitializer {

    private static AppInitializer instance;

    private final Context context;

    private AppInitializer(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance; getInstance returns null until this has run.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context.getApplicationContext());
            // The app's libraries and configs (HTTP client, ad and home-icon policies, OSS, SDKs).
            LibraryInitManager.Companion.get((Application) context.getApplicationContext()).initLibraries();
        }
    }

    public static synchronized AppInitializer getInstance() {
        return instance;
    }

    /**
     * With storage granted, makes sure the app's folders exist: the home folder and its "images"
     * folder, where the photo wall keeps its pictures.
     */
    public void init() {
        // getHomeChildDir creates the folder (and the home folder above it) when it is missing.
        File imagesDir = AppDirectories.getHomeChildDir("images");
        Logger.logInfo("test_init", context.getPackageName() + " images:[" + imagesDir + "]");
    }

    /**
     * A GET call for the builder's URL on the shared client (HttpUtil.init must have run).
     */
    public Call newCall(HttpRequestBuilder builder) {
        return HttpUtil.getClient().newCall(HttpUtil.newGetRequestBuilder(builder.buildUrl()).build());
    }
}
