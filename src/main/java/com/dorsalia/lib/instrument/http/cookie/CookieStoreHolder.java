package com.dorsalia.lib.instrument.http.cookie;

import android.content.Context;

/**
 * Holds the process-wide cookie store.
 */
public final class CookieStoreHolder {
    private static CookieStore store;

    private CookieStoreHolder() {
    }

    /**
     * The same store on every call; the first call reads the saved cookies.
     */
    public static synchronized CookieStore getStore(Context context) {
        if (store == null) {
            store = new CookieStore(context.getApplicationContext()
                    .getSharedPreferences("http_cookies", Context.MODE_PRIVATE));
        }
        return store;
    }
}
