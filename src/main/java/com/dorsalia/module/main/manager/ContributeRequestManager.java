package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;

import okhttp3.HttpUrl;

/**
 * Requests of the couple contribution screens. Before the pictures go up, the server checks the
 * labels (P newUgc/label/check) under the type code of the work, as for single works: 0 avatars,
 * 1 wallpapers, 2 sets (as UgcRequestManager's fetchZero, fetchOne and fetchTwo).
 */
public class ContributeRequestManager {

    private static volatile ContributeRequestManager instance;
    private final RemoteApi ugcApi = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl).resolve("ugc/"), ApiClient.getInstance());

    public static ContributeRequestManager getInstance() {
        if (instance == null) {
            synchronized (ContributeRequestManager.class) {
                if (instance == null) {
                    instance = new ContributeRequestManager();
                }
            }
        }
        return instance;
    }

    public final void postCoupleAvatarLabels(@NonNull String labels, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(0, labels, callback);
    }

    public final void postCoupleWallpaperLabels(@NonNull String labels, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(1, labels, callback);
    }

    public final void submitCoupleLabels(@NonNull String labels, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(2, labels, callback);
    }
}
