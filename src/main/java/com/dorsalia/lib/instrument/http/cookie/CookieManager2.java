package com.dorsalia.lib.instrument.http.cookie;

import android.content.Context;

/**
 * Holds the process-wide cookie store.
 */
public final class CookieManager2 {
    private static CookieStore store;

    private CookieManager2() {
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
