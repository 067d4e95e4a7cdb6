package com.dorsalia.module.main.api;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;

import okhttp3.HttpUrl;

/**
 * Live wallpapers on the panda server (CommunityManager, MusicManager): the music categories, the
 * online music of a category, and a reviewer's verdict on a submitted live wallpaper.
 */
public class CommunityApi {
    private final HttpUrl baseUrl;
    private final ApiClient client;

    public CommunityApi(HttpUrl baseUrl, ApiClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    /** The music categories (cid, cateName). */
    public void requestMusicTabs(EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("live/paper/music/type");
        client.newRequest(builder).enqueue(callback);
    }

    /** The music of category id, from index begin to end. */
    public void requestMusicList(int id, int begin, int end, EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("live/paper/music/list");
        builder.appendPathLong(id);
        builder.appendPathLong(begin);
        builder.appendPathLong(end);
        client.newRequest(builder).enqueue(callback);
    }

    /** Passes (result true) or rejects the live wallpaper sid, with a preset reason id or a written reason. */
    public void examineLivePaper(int reasonId, String sid, boolean result, String content,
                             EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("live/paper/examine");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("reasonId", reasonId);
        params.putString("sid", sid);
        params.putString("result", String.valueOf(result));
        params.putString("content", content);
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }
}
