/*
 * Shows a web page from ShanHuAdManager in the Tencent X5 WebView. Page scripts can call JsBridge,
 * and console output is logged. Non-web links go to other apps, taps on links load in the same
 * view, and each finished page sets the TitleView title. Back first steps through page history.
 */
package com.dorsalia.module.main.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.ShanHuAdManager
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * ShanHu 广告页
 */
class ShanHuAdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shan_hu_ad)
        initWebView()
    }

    private fun initWebView() {
        // The same view is looked up by id each time; the settings and clients are all set before
        // the homepage load at the end.
        findViewById<WebView>(R.id.webview).settings.apply {
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
        findViewById<WebView>(R.id.webview).apply {
            webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.run {
                        // The title always follows the last page that finished loading.
                        this@ShanHuAdActivity.findViewById<TitleView>(R.id.titleView).setTitle(this.title)
                    }
                }

                // Non-web schemes go to an external app; true is returned even when no app handles
                // them (the error is logged), so the WebView never loads them. For http and https,
                // a tap on a link anchor is loaded in this view; otherwise false lets the WebView
                // go on. A null view falls through to the default.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.run {
                        val hitTestResult=view.hitTestResult
                        if (!url!!.startsWith("http:") && !url.startsWith("https:")) {
                            try {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                        .addCategory(Intent.CATEGORY_BROWSABLE)
                                )
                                return true
                            } catch (e: Exception) {
                                Logger.logDebug("ShanHuAd", "no handler for url $url: ${e.message}")
                            }
                            return true
                        } else {
                            // True only when the last touch hit a plain link anchor.
                            val isJumpTypeUrl =
                                hitTestResult.type != WebView.HitTestResult.UNKNOWN_TYPE && hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                            if (isJumpTypeUrl){
                                view.loadUrl(url)
                                return true
                            }
                            return false
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            webChromeClient = ConsoleLogChromeClient()
            // Registered under the class's simple name, which is the object name page scripts use.
            addJavascriptInterface(JsBridge(this@ShanHuAdActivity), JsBridge::class.java.simpleName)
        }
        findViewById<WebView>(R.id.webview).loadUrl(ShanHuAdManager.getHomepageUrl())
    }

    override fun onBackPressed() {
        // Back goes to the previous page while history exists, and closes the activity only on the
        // first page.
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Logs each console message under "ShanHuAd" and keeps the default handling.
     */
    private class ConsoleLogChromeClient : WebChromeClient() {
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            Logger.logDebug(
                "ShanHuAd",
                "onConsoleMessage ${message?.message()}"
            )
            return super.onConsoleMessage(message)
        }
    }
}
