package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;

import okhttp3.HttpUrl;

/**
 * The home lists of video live wallpapers (sort 0 newest, 1 recommended), a page at a time by
 * start and end index, both included.
 */
public class DynamicWallpaperManager {

    private static volatile DynamicWallpaperManager instance;
    private final RemoteApi api = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl), ApiClient.getInstance());

    public static DynamicWallpaperManager getInstance() {
        if (instance == null) {
            synchronized (DynamicWallpaperManager.class) {
                if (instance == null) {
                    instance = new DynamicWallpaperManager();
                }
            }
        }
        return instance;
    }

    public void getLivePapers(int sort, @NonNull BeanCallback<? extends Bean> callback, int start, int end) {
        api.getLivePapers(sort, start, end, callback);
    }
}
