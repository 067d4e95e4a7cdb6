package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;

import okhttp3.HttpUrl;

/**
 * Requests of the couple contribution screens. Before the pictures go up, the server checks the
 * labels (P newUgc/label/check) under the type code of the work, as for single works: 0 avatars,
 * 1 wallpapers, 2 sets (as UgcRequestManager's checkAvatarLabels, checkWallpaperLabels and
 * checkSetLabels).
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

    /** An author's live wallpapers (type 3), items start..end. */
    public final void getAuthorLivePaperWorks(long authorId, int start, int end, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAuthorDetail(3, authorId, start, end, callback);
    }

    /** The signed-in user's own live wallpapers (type 3) in one review status, items start..end. */
    public final void getPersonalLivePaperWorks(int status, @NonNull EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        ugcApi.getPersonalBodyType3(status, callback, start, end);
    }

    /** Couple works of one type, items start..end. */
    public final void getPerfectMatchList(int type, int start, int end, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCoupleFeatures(type, start, end, callback);
    }
}
