/*
 * Shows the web page passed in the "webview_url" extra under a title bar that takes the page title
 * once loading finishes. http and https links stay inside the WebView; other schemes go to the
 * system and the activity then finishes. A JavaScript bridge named "elf" hands out user info and
 * the auth header and triggers login checks, but only while pageUrl, updated on each page start,
 * has a host ending in ".example" or equal to the server base host. The back key walks web history
 * before leaving, and downloads open through a view intent.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.ServerUrls;

public class TitleWebViewActivity extends BaseActivity {

    private TitleView titleView;

    private WebView webView;

    private UserManager accountManager;
    // 当前页面地址，桥只应答应用自己的页面
    private volatile String pageUrl;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_webview_activity);
        accountManager = UserManager.getInstance();
        WebSettings set = webView.getSettings();
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new DownloadStartListener());
        // The bridge is added before the first load so the page can reach it.
        webView.addJavascriptInterface(new JsBridge(), "elf");
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("webview_url");
        Logger.logDebug("test_url", "get_target_url = " + url);
        // Set before loading so isOwnPage sees the first url even before onPageStarted fires.
        pageUrl = url;
        webView.loadUrl(url);
        WebViewClient client = new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logDebug("test_url", "url = " + url);
                /*表示这个url由webview来处理*/
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                /*其它的交由系统来处理*/
                try {
                    // Non-web schemes go to whatever app handles them, and this screen then
                    // closes.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } catch (Exception e) {
                    Logger.logDebug("test_url", "no handler for url = " + url);
                    // When no app can take the url, returning true still stops the WebView from
                    // trying to load it.
                    return true;
                }
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps isOwnPage tied to the page actually loading, including in-page navigation
                // and redirects.
                pageUrl = url;
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty page title keeps the title already shown.
                if (!StringUtils2.isEmpty(view.getTitle())) {
                    titleView.setTitle(view.getTitle());
                }
            }
        };
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override protected void onInit() {
        super.onInit();
        webView = findViewById(R.id.wv);
        titleView = findViewById(R.id.title);
    }

    @Override protected boolean isBackHandled() {
        // Back first walks the WebView history and closes only when there is none.
        return goBackIfPossible();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back and home are routed through the web history; with no history left they fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            Logger.logDebug("test_back", "clickBack");
            boolean canGoBack = goBackIfPossible();
            Logger.logDebug("test_back", "result :" + canGoBack);
            if (!canGoBack) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 应用自己的页面：占位域名(*.example)及服务器设置所指的主机
     */
    private boolean isOwnPage() {
        // Example: host "shop.example" passes, while "shop.example.com" fails because it doesn't
        // end in ".example"; a null pageUrl or missing host gives false.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.endsWith(".example") || host.equals(Uri.parse(ServerUrls.baseUrl).getHost()));
    }

    /**
     * Every bridge method first checks isOwnPage and returns null or does nothing when it fails.
     */
    public class JsBridge {
        @JavascriptInterface
        public String jsCallJavaGetUserInfo() {
            if (!isOwnPage()) return null;
            NewElfUserInfoDetailBean userInfo = accountManager.getUserInfo();
            if (null != userInfo) {
                // Returns the user info as a JSON string, or null when there is no user info.
                return userInfo.toJSONString();
            }
            return null;
        }

        @JavascriptInterface public void jsCallJavaToLogin() {
            if (!isOwnPage()) return;
            accountManager.checkLogin(TitleWebViewActivity.this);
        }

        @JavascriptInterface public String jsCallJavaGetAuth() {
            if (!isOwnPage()) return null;
            // Returns the auth header value held by HttpUtil, or null when it is empty.
            String auth = HttpUtil.authorization;
            if (!StringUtils2.isEmpty(auth)) {
                return auth;

            }
            return null;
        }

        @JavascriptInterface public void jsCallJavaToPay() {
            if (!isOwnPage()) return;
            // Paying only runs the same login check as jsCallJavaToLogin.
            accountManager.checkLogin(TitleWebViewActivity.this);
        }
    }

    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download url is given to any app that can browse it instead of being downloaded
            // here.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            IntentUtils.startActivity(TitleWebViewActivity.this, intent);
        }
    }

}
