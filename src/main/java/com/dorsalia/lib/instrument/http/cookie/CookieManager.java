package com.dorsalia.lib.instrument.http.cookie;

import androidx.annotation.NonNull;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar backed by a CookieStore.
 */
public class CookieManager implements CookieJar {
    private final CookieStore store;

    public CookieManager(CookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        store.add(cookies);
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        return store.get(url);
    }
}
