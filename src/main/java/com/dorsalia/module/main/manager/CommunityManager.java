/*
 * Lazily created holder that forwards community requests, a music list page and a live-paper
 * review verdict, to a CommunityApi aimed at ServerUrls.pandaUrl. Each method passes its arguments
 * straight through and returns at once, so results reach only the given callback.
 */
package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.CommunityApi;

import okhttp3.HttpUrl;

public class CommunityManager {
    public static volatile CommunityManager instance;
    private CommunityApi api;

    public CommunityManager() {
        this.api = new CommunityApi(HttpUrl.parse(ServerUrls.pandaUrl), ApiClient.getInstance());
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second null check stops two racing threads from each building an instance.
     */
    public static CommunityManager getInstance() {
        if (null == instance) {
            synchronized (CommunityManager.class) {
                if (null == instance) {
                    instance = new CommunityManager();
                }
            }
        }
        return instance;
    }

    public final void requestMusicList(int categoryId, int begin, int end, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.requestMusicList(categoryId, begin, end, callback);
    }

    public final void examineLivePaper(@NonNull int reasonId, @NonNull String sid, boolean result, String content, EventCodedBeanCallback<? extends Bean> callback) {
        this.api.examineLivePaper(reasonId, sid, result, content, callback);
    }
}
