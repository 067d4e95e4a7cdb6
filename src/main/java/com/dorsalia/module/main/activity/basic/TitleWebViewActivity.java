/*
 * Hosts a web page in a titled screen. onCreate builds a ProgressWebView inside the container
 * found in onContentReady, loads the URL from the "webview_url" extra and exposes a JsBridge to
 * scripts under the name "elf". The WebViewClient keeps http/https navigation inside the view,
 * hands other schemes to the system, records each starting page in pageUrl and copies the page
 * title into the title bar. Every bridge method first checks isOwnPage against pageUrl and returns
 * early otherwise. Back and Home keys, and intercepted back actions, step back through web history
 * before leaving the screen.
 */
package com.dorsalia.module.main.activity.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.DIYWallpaperDownloadHelper;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.view.ProgressWebView;

import java.io.File;

public class TitleWebViewActivity extends BaseActivity {
    private RelativeLayout webContainer;
    private WebView webView;
    private UserManager accountManager;
    private TitleView titleView;
    // 当前页面地址，桥只应答应用自己的页面
    private volatile String pageUrl;

    public TitleWebViewActivity() {
        new DIYWallpaperDownloadHelper();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_webview_activity);
        this.accountManager = UserManager.getInstance();


        // webContainer is assigned only in onContentReady, so that callback must already have run
        // for addView to work.
        webView = new ProgressWebView(this, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);
        // With caching off, every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new FileDownloadListener());
        webView.addJavascriptInterface(new JsBridge(), "elf");

        String url = getIntent().getExtras().getString("webview_url");
        Logger.logInfo("test_webview_url", "get_target_url = " + url);
        // pageUrl is seeded before the first load so early bridge calls are checked against the
        // requested URL; onPageStarted later replaces it with each new address.
        pageUrl = url;
        webView.loadUrl(url);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.logInfo("test_webview_url", "url = " + url);
                // Returning false lets the WebView load web URLs itself. Any other scheme becomes
                // an ACTION_VIEW intent, and true tells the WebView not to load it, even when
                // IntentUtils reports the start failed. If parsing or starting throws, false
                // leaves it to the WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    boolean result = IntentUtils.startActivity(TitleWebViewActivity.this, intent);
                    Logger.logInfo("test_webview_url", "result:" + result);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Updating here on every page start makes isOwnPage judge the page currently
                // loading rather than the first URL.
                pageUrl = s;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                String title = webView.getTitle();
                Logger.logInfo("test_webview_url", "加载完成 title:" + title);
                // An empty title leaves the previous title in place.
                if (!StringUtils2.isEmpty(title)) {
                    titleView.setTitle(webView.getTitle());
                }
            }
        };
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets a secure page load
        // some insecure sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //下面的设置支持网页手势缩放
        webSettings.setBuiltInZoomControls(true);
        // Zoom controls were just switched on, overriding the earlier false. With the wide
        // viewport and overview mode, the page is laid out at its declared width and scaled out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }


    /**
     * 应用自己的页面：占位域名(*.example)及服务器设置所指的主机
     */
    private boolean isOwnPage() {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.endsWith(".example") || host.equals(Uri.parse(ServerUrls.baseUrl).getHost()));
    }

    /**
     * 包含一个Java对象的内部类，Android的调用对象，只应答应用自己的页面
     */
    public class JsBridge {

        @JavascriptInterface
        public void jsCallJavaToLogin() {
            // Bridge methods run on a WebView background thread rather than the UI thread; pageUrl
            // is volatile so they see the latest value written by the WebViewClient.
            if (!isOwnPage()) return;
            accountManager.startSignInGuide(TitleWebViewActivity.this);
        }

        /**
         * 通过JS来进行Java数据的获取
         * 【JS调用Java】
         *
         * @return 返回JSON数据
         */
        @JavascriptInterface
        public String jsCallJavaGetUserInfo() {
            // Null is returned both for other pages and when no user info exists, so the page
            // cannot tell these cases apart.
            if (!isOwnPage()) return null;
            JsonBean data = accountManager.getUserInfo();
            if (data != null) {
                return data.toJSONString();
            }
            return null;
        }

        @JavascriptInterface
        public String jsCallJavaGetAuth() {
            if (!isOwnPage()) return null;
            // Returns the shared HttpUtil.authorization value as-is; a null or empty value both
            // come back as null.
            String auth = HttpUtil.authorization;
            if (!StringUtils2.isEmpty(auth)) {
                return auth;
            }

            return null;
        }


        @JavascriptInterface
        public void downloadCodeUrl(String url) {
            if (!isOwnPage()) return;
            downloadFile(url);
        }

        @JavascriptInterface
        public void downloadGame(String url) {
            if (!isOwnPage()) return;
            AdActionLauncher.downloadApk(url);
        }

        @JavascriptInterface
        public void toExchangeCodePage() {
            if (!isOwnPage()) return;
            Intent intent = new Intent(TitleWebViewActivity.this, MembershipRedeemActivity.class);
            intent.putExtra("showExchange", true);
            TitleWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void jsCallJavaToPay() {
            if (!isOwnPage()) return;
            accountManager.startPay(TitleWebViewActivity.this);
        }

        @JavascriptInterface
        public void jsCallJavaToFeedBack() {
            if (!isOwnPage()) return;
            // Nothing happens when AppConfig returns an empty number.
            String qq = AppConfig.getInstance().getCallShowNum();
            if (!StringUtils2.isEmpty(qq)) {
                AppConfig.openQQChat(TitleWebViewActivity.this, 3, qq);
            }
        }
    }

    private void downloadFile(String url) {
        if (StringUtils2.isEmpty(url)) return;
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        File file = new File(AppDirectories.getDcimDir(), fileName);

        // This runs on the bridge thread, so showing the loading indicator is posted to the main
        // thread.
        BaseApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        TaskScheduler.executeTask(new AsyncCallback<Boolean>() {
            @Override
            public Boolean call() throws InterruptedException {
                // The download runs as a TaskScheduler task; a null or false result counts as
                // failure in onResult.
                return HttpUtil.downloadToPathWithProgress(url, file.getAbsolutePath(), null);
            }

            @Override
            public void onResult(Boolean result) {
                dismissLoading();
                if (result == null || !result) {
                    ToastUtils.show("保存失败!");
                    return;
                }
                ToastUtils.show("保存成功!");
                // After saving, a media scan registers the file so gallery apps can list it; the
                // MIME type is derived from the file name.
                AppIntentUtils.scanFile(TitleWebViewActivity.this, file.getAbsolutePath(), ImageUtils.getMimeType(fileName), new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.logInfo("test_refresh", "刷新结果:" + path);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // The error message is shown and the loading indicator closed before the base
                // class handles the error.
                ToastUtils.show(e.getLocalizedMessage());
                dismissLoading();
                super.onError(e);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy, the page is blanked and loading
        // stopped, and both clients are cleared so no further callbacks reach this activity. The
        // field is then nulled.
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home first step back in web history; only when there is no history does the
        // default key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            Logger.logInfo("test_back", "clickBack");
            boolean result = goBackInWebView();
            Logger.logInfo("test_back", "result :" + result);
            return result ? result : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        titleView = findViewById(R.id.titleView);
        webContainer = findViewById(R.id.wv);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
    }

    @Override
    protected boolean onBackIntercepted() {
        // Consumes the back action while the WebView has history, and returns false when there is
        // none.
        return goBackInWebView();
    }

    private boolean goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads started by the page are not handled in-app; the URL is handed to any
            // browsable activity that can view it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            IntentUtils.startActivity(TitleWebViewActivity.this, intent);
        }
    }
}
