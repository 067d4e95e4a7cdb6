/*
 * Loads the payment URL passed in the "pay_req_url" extra into a WebView with caching off and
 * JavaScript on. Links with http or https schemes stay in the WebView. Any other scheme is handed
 * to the system as a browsable ACTION_VIEW intent. Once such an intent has started, the activity
 * finishes the next time it restarts or resumes, so the user comes back past it.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;

public class PayWebViewActivity extends BaseActivity {

    /**
     * Set only after startActivity returns without throwing. onRestart and onResume read it to
     * close the screen.
     */
    private boolean launchedExternalApp;

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        WebView wb = this.findViewById(R.id.wb);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The launching intent must carry extras containing "pay_req_url", because getExtras()
        // gives null when there are none.
        String targetUrl = this.getIntent().getExtras().getString("pay_req_url");
        Logger.logInfo("test_pay", "get_target_url = " + targetUrl);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.logInfo("test_pay", "url = " + url);

                // Returning false lets the WebView load http and https pages itself. Other
                // schemes, such as an app's own URI scheme, are routed to an Intent.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With CATEGORY_BROWSABLE and no explicit component, only activities that
                        // accept links from a browser can handle the intent.
                        intent.setComponent(null);
                        PayWebViewActivity.this.startActivity(intent);
                        launchedExternalApp = true;
                        return true;
                    } catch (Exception e) {
                        // If no activity handles the intent, the user is told and the WebView does
                        // not try to load the URL itself.
                        ToastUtils.show(R.string.vip_not_install_alipay);
                        return true;
                    }
                }
                return false;

            }
        });
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl(targetUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logInfo("test_pay:", "PayWebViewActivity  onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logInfo("test_pay:", "PayWebViewActivity  onRestart");
        if (launchedExternalApp) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("test_pay:", "PayWebViewActivity  onResume");
        // onResume also runs on the first start, but the flag is still false then, so the page
        // stays open until an external app has been launched.
        if (launchedExternalApp) {
            finish();
        }
    }
}
