package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;

import okhttp3.HttpUrl;

/**
 * Requests of the video live wallpaper pager: pages of the list and of a search (start and end
 * indices, both included), the play count, and praise, tread and collect of a work (ugc type 3).
 */
public class LivePaperManager {

    private static volatile LivePaperManager instance;
    private final RemoteApi api = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl), ApiClient.getInstance());

    public static LivePaperManager getInstance() {
        if (instance == null) {
            synchronized (LivePaperManager.class) {
                if (instance == null) {
                    instance = new LivePaperManager();
                }
            }
        }
        return instance;
    }

    public void getLivePaperList(int sort, @NonNull EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        api.getLivePaperList(sort, start, end, callback);
    }

    public void searchLivePaper(String keyword, @NonNull EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        api.searchLivePapers(keyword, start, end, callback);
    }

    /** The live wallpapers under one tag, searched as a keyword. */
    public void requestLivePapersByTag(String tag, @NonNull EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        api.searchLivePapers(tag, start, end, callback);
    }

    public void addPlayCount(String sid) {
        api.addLivePaperPlay(sid);
    }

    /** isPraise true praises the work, false takes the praise back. */
    public void praise(int type, @NonNull LivePaperDetailBean detail, boolean isPraise, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.voteWork(type, detail.getSid(), isPraise, callback);
    }

    /** isTread true treads the work, false takes the tread back. */
    public void tread(int type, @NonNull LivePaperDetailBean detail, boolean isTread, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.treadWork(type, detail.getSid(), isTread, callback);
    }

    /** isCollect true adds the work to the user's collection, false removes it. */
    public void collect(String sid, boolean isCollect, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.collectWork(3, sid, isCollect, callback);
    }
    /** Upload credentials for a new live wallpaper's video and cover. */
    public void requestUploadToken(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.getLivePaperToken(callback);
    }

    /** Publishes an uploaded live wallpaper of category cid; it waits for review. */
    public void publish(int cid, String classification, String title, String video, String cover, String size, long time,
                        @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        api.saveLivePaper(cid, classification, title, video, cover, size, time, callback);
    }
}
