package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.CommunityApi;

import okhttp3.HttpUrl;

/**
 * The online music of live wallpapers: its categories (tabs of OnLineMusicListActivity); each
 * category's music is paged by CommunityManager.
 */
public class MusicManager {

    private static volatile MusicManager instance;
    private final CommunityApi api = new CommunityApi(HttpUrl.parse(ServerUrls.pandaUrl), ApiClient.getInstance());

    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    public void requestMusicTabs(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.requestMusicTabs(callback);
    }
}
