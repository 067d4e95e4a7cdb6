/*
 * Hosts a web page under a title bar: onCreate builds a ProgressWebView inside the layout's
 * container, loads the URL from the "webview_url" extra, and copies each finished page's title
 * into the TitleView. Page scripts reach the app through a JsBridge object registered as "elf".
 * Every bridge method first checks isOwnPage against pageUrl, which onCreate and onPageStarted
 * keep current, and does nothing or returns null for other hosts. Links with non-http schemes and
 * downloads the page starts are handed to other apps through ACTION_VIEW intents. Back and Home
 * key presses step back through the WebView history before leaving the screen.
 */
package com.dorsalia.module.main.activity;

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
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.DIYWallpaperDownloadHelper;
import com.dorsalia.module.main.manager.ad.GameDownloader;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.FileNameUtils;
import com.dorsalia.module.main.view.ProgressWebView;

import java.io.File;

/**
 * 含有标题栏的WebView容器
 */
public class TitleWebViewActivity extends BaseActivity {

    private RelativeLayout webContainer;
    private WebView webView;

    //标题栏
    private TitleView titleView;
    private UserManager userManager;
    // 当前页面地址，桥只应答应用自己的页面
    private volatile String pageUrl;

    public TitleWebViewActivity() {
        new DIYWallpaperDownloadHelper();
    }

    /**
     * Shared by interceptBackPress and onKeyDown. It steps back one page in the WebView history
     * and reports true, or reports false on the first page so the caller falls back to its default
     * handling.
     */
    private boolean handleBackPress() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    private void downloadFile(final String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        final String fileName = url.substring(url.lastIndexOf("/") + 1);

        final File targetFile = new File(AppDirectories.getDownloadDir(), fileName);
        //开始下载
        BaseApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                TitleWebViewActivity.this.showLoading();
            }
        });
        // TaskScheduler runs call(), which returns HttpUtil's Boolean. onResult treats null and
        // false alike as a failed save.
        TaskScheduler.executeRunnable(new AsyncCallback<Boolean>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getLocalizedMessage());
                TitleWebViewActivity.this.dismissLoading();
                super.onError(throwable);
            }

            @Override
            public Boolean call() throws InterruptedException {
                return HttpUtil.downloadToPathWithProgress(url, targetFile.getAbsolutePath(), null);
            }

            @Override
            public void onResult(Boolean result) {
                TitleWebViewActivity.this.dismissLoading();
                if (result == null || !result) {
                    ToastUtils.show("保存失败!");
                    return;
                }
                ToastUtils.show("保存成功!");
                // After a successful save, the file goes to the media scanner with a MIME type
                // derived from its name so gallery apps can list it. The scan callback only logs
                // the path.
                AppIntentUtils.scanFile(TitleWebViewActivity.this, targetFile.getAbsolutePath(),
                        FileNameUtils.getMimeType(fileName), new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Logger.logInfo("test_refresh", "刷新结果:" + path);
                            }
                        });
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // onCreate adds the WebView into webContainer right after setContentView, so it relies on
        // this lookup having happened by then.
        this.titleView = this.findViewById(R.id.titleView);
        this.webContainer = this.findViewById(R.id.wv);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
    }

    @Override
    protected boolean interceptBackPress() {
        return handleBackPress();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_webview_activity);
        this.userManager = UserManager.getInstance();
        // The WebView is built in code rather than declared in the layout, and it is sized to fill
        // the container (-1 is MATCH_PARENT for both width and height).
        this.webView = new ProgressWebView(this, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.webView.setLayoutParams(params);
        this.webContainer.addView(this.webView);
        // Pages are fetched from the network each time instead of from the WebView cache.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setDownloadListener(new TitleWebViewActivity.ExternalDownloadListener());
        // Page scripts see the bridge as window.elf. Its methods run on a WebView background
        // thread, not the main thread.
        this.webView.addJavascriptInterface(new JsBridge(), "elf");

        // The starting Intent must carry extras. The "webview_url" string is loaded as is and also
        // seeds pageUrl, so the bridge can judge the first page before onPageStarted fires.
        String targetUrl = this.getIntent().getExtras().getString("webview_url");
        Logger.logInfo("test_webview_url", "get_target_url = " + targetUrl);
        pageUrl = targetUrl;
        this.webView.loadUrl(targetUrl);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A null or empty title leaves the previous title on the bar.
                String title = webView.getTitle();
                Logger.logInfo("test_webview_url", "加载完成 title:" + title);
                if (!StringUtils2.isEmpty(title)) {
                    TitleWebViewActivity.this.titleView.setTitle(webView.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                pageUrl = s;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logInfo("test_webview_url", "url = " + url);
                // Only http and https URLs stay in the WebView. Any other scheme, such as a "tel:"
                // link, goes to the system as ACTION_VIEW, and returning true stops the WebView
                // from loading it. If building or starting the intent throws, returning false lets
                // the WebView try the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Logger.logInfo("test_webview_url",
                                "result:" + IntentUtils.startActivity(TitleWebViewActivity.this, intent));
                        //宿主程序就处理
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                }
                return false;
            }
        };
        this.webView.setWebViewClient(webViewClient);
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on for the bridge to be callable. DOM storage lets pages use
        // localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        // Mixed-content mode exists only from API 21. Compatibility mode lets an https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBuiltInZoomControls(true); //支持缩放
        // Wide viewport plus overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy(), then blanked and stopped.
        // Nulling the field afterwards keeps the destroyed instance from being touched again.
        if (this.webView != null) {
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.loadUrl("about:blank");
            this.webView.stopLoading();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both BACK and HOME go through handleBackPress. The key is consumed only when the WebView
        // moved back; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            Logger.logInfo("test_back", "clickBack");
            boolean result = handleBackPress();
            Logger.logInfo("test_back", "result :" + result);
            return !result ? super.onKeyDown(keyCode, event) : true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The WebView does not fetch downloads the page starts. Instead, the URL is opened with a
     * BROWSABLE ACTION_VIEW intent so another app handles it, and the user agent, MIME type and
     * length are ignored.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            IntentUtils.startActivity(TitleWebViewActivity.this, intent);
        }
    }

    /**
     * 应用自己的页面：占位域名(*.example)及服务器设置所指的主机
     */
    private boolean isOwnPage() {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.endsWith(".example") || host.equals(Uri.parse(ServerUrls.baseUrl).getHost()));
    }

    /**
     * These methods are exposed to page script. Each returns early, or returns null, unless
     * isOwnPage holds at the moment of the call.
     */
    public class JsBridge {

        @JavascriptInterface
        public void downloadCodeUrl(String codeUrl) {
            if (!isOwnPage()) return;
            // Saves the file into the app download directory and then scans it into the media
            // store.
            downloadFile(codeUrl);
        }

        @JavascriptInterface
        public void downloadGame(String url) {
            if (!isOwnPage()) return;
            GameDownloader.download(url);
        }

        @JavascriptInterface
        public String jsCallJavaGetAuth() {
            if (!isOwnPage()) return null;
            String auth = HttpUtil.authorization;
            // An empty token is returned as null, so the page needs only one check for absence.
            return !StringUtils2.isEmpty(auth) ? auth : null;
        }

        @JavascriptInterface
        public String jsCallJavaGetUserInfo() {
            if (!isOwnPage()) return null;
            JsonBean jsonBean = userManager.getUserInfo();
            // The user info is serialized to a JSON string, or null is returned when UserManager
            // holds none.
            return jsonBean != null ? jsonBean.toJSONString() : null;
        }

        @JavascriptInterface
        public void jsCallJavaToFeedBack() {
            if (!isOwnPage()) return;
            String feedbackContent = FeedbackManager.getInstance().getContent();
            // The feedback screen opens only when FeedbackManager holds non-empty content.
            if (!StringUtils2.isEmpty(feedbackContent)) {
                FeedbackManager.startFeedback(TitleWebViewActivity.this, 3, feedbackContent);
            }
        }

        @JavascriptInterface
        public void jsCallJavaToLogin() {
            if (!isOwnPage()) return;
            userManager.login(TitleWebViewActivity.this);
        }

        @JavascriptInterface
        public void jsCallJavaToPay() {
            if (!isOwnPage()) return;
            userManager.pay(TitleWebViewActivity.this);
        }

        @JavascriptInterface
        public void toExchangeCodePage() {
            if (!isOwnPage()) return;
            Intent intent = new Intent(TitleWebViewActivity.this, MembershipRedeemActivity.class);
            intent.putExtra("showExchange", true);
            TitleWebViewActivity.this.startActivity(intent);
        }
    }
}
