package com.dorsalia.lib.instrument.http.cookie;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by name, domain and path. Persistent cookies are also written to preferences and read
 * back on the next start; session cookies live as long as the process. Expired cookies are dropped.
 */
public class CookieStore {
    private final SharedPreferences preferences;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    CookieStore(SharedPreferences preferences) {
        this.preferences = preferences;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static Cookie decode(String key, String text) {
        int bar = key.lastIndexOf('|');
        HttpUrl url = bar < 0 ? null : HttpUrl.parse(key.substring(0, bar));
        return url == null ? null : Cookie.parse(url, text);
    }

    public synchronized void add(List<Cookie> received) {
        SharedPreferences.Editor editor = preferences.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : received) {
            String key = keyOf(cookie);
            String otherKey = (cookie.secure() ? "http" : "https") + key.substring(key.indexOf(':'));
            cookies.remove(otherKey);
            editor.remove(otherKey);
            if (cookie.expiresAt() <= now) {
                cookies.remove(key);
                editor.remove(key);
                continue;
            }
            cookies.put(key, cookie);
            if (cookie.persistent()) {
                editor.putString(key, cookie.toString());
            } else {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * The unexpired cookies that apply to url.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = null;
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() <= now) {
                it.remove();
                editor = editor == null ? preferences.edit() : editor;
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }

    public synchronized void clear() {
        cookies.clear();
        preferences.edit().clear().apply();
    }
}
