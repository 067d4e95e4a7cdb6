/*
 * Loads a payment URL in a WebView and closes itself after handing the user off to an external
 * payment app. onCreate reads the "pay_req_url" extra, turns off caching, enables JavaScript and
 * installs a client. That client sends any URL that is not http or https to another app and sets
 * externalAppOpened. When the user returns, onRestart or onResume sees the flag and finishes the
 * activity.
 */
package com.dorsalia.module.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;

public class PayWebViewActivity extends BaseActivity {
    /**
     * Set only after startActivity succeeds for a non-web URL; a failed hand-off leaves it false,
     * so the page stays open.
     */
    private boolean externalAppOpened;

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug("test_pay:", "PayWebViewActivity  onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logDebug("test_pay:", "PayWebViewActivity  onRestart");
        // onRestart runs when the activity comes back from being stopped, which is what happens
        // after the external app is shown.
        if (externalAppOpened) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("test_pay:", "PayWebViewActivity  onResume");
        // Also checked here, covering a return where the activity was only paused and onRestart
        // did not run.
        if (externalAppOpened) {
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = 8)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        WebView wb = (WebView) findViewById(R.id.wb);
        // Turns off caching so every payment page is fetched fresh.
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String stringExtra = getIntent().getExtras().getString("pay_req_url");
        Logger.logDebug("test_pay", "get_target_url = " + stringExtra);
        wb.setWebViewClient(new WebViewClient() {

            // non-http schemes (payment apps) are handed to the system; the page finishes on return
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logDebug("test_pay", "url = " + url);
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the intent to resolve only by
                        // action, category and URI, not by a named target.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        externalAppOpened = true;
                        return true;
                    } catch (Exception e) {
                        Logger.logDebug("test_pay", "no app to open url = " + url + ", " + e);
                        Toast.makeText(PayWebViewActivity.this, R.string.vip_not_install_alipay, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // false lets the WebView load http and https pages itself.
                return false;
            }
        });
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl(stringExtra);
    }
}
