/*
 * Lazily created holder that hands content requests to a ContentApi aimed at ServerUrls.baseUrl,
 * using the client from ApiClient.getInstance(). Every method only forwards its arguments,
 * reordering them where the API wants the callback in another place, and results arrive only
 * through the given callback.
 */
package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.ContentApi;

import okhttp3.HttpUrl;

public class ContentManager {
    public static volatile ContentManager instance;
    private ContentApi api;

    public ContentManager() {
        this.api = new ContentApi(HttpUrl.parse(ServerUrls.baseUrl), ApiClient.getInstance());
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock, and the inner null check stops a second construction.
     */
    public static ContentManager getInstance() {
        if (null == instance) {
            synchronized (ContentManager.class) {
                if (null == instance) {
                    instance = new ContentManager();
                }
            }
        }
        return instance;
    }

    public final void requestPaged(@NonNull EventCodedBeanCallback<? extends Bean> callback, @NonNull int index, @NonNull int size) {
        this.api.requestPaged(callback, index, size);
    }

    /**
     * The callback moves from first place here to last place in the API call; id, valueOfR and
     * idText keep their order.
     */
    public final void requestWithThreeStrings(@NonNull EventCodedBeanCallback<? extends Bean> callback, @NonNull String id, String valueOfR, String idText) {
        this.api.requestWithThreeStrings(id, valueOfR, idText, callback);
    }

    public final void requestWithKey(@NonNull EventBeanCallback<? extends Bean> callback, @NonNull String key) {
        this.api.requestWithKey(callback, key);
    }

    public final void requestWithCallback(@NonNull EventBeanCallback<? extends Bean> callback) {
        this.api.requestWithCallback(callback);
    }
}
