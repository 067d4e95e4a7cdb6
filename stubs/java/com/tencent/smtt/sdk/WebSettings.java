// Stand-in for the X5 WebView SDK's WebSettings: the stand-in WebView is the platform WebView,
// whose android.webkit.WebSettings are used; this holds the cache-mode constant callers name.
package com.tencent.smtt.sdk;

public abstract class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
}
