package com.dorsalia.module.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityFeedBackBinding

/**
 * 用户反馈: the help and feedback page (the FAQ that the bubble screen's help also opens) in a
 * WebView under a title bar. The title's back button walks back through the page history first.
 */
class FeedBackActivity : BaseActivity() {
  private lateinit var binding: ActivityFeedBackBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityFeedBackBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.titleView.setTitle("用户反馈")
    binding.webView.webViewClient = WebViewClient()
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.settings.domStorageEnabled = true
    binding.webView.loadUrl(FEEDBACK_URL)
  }

  override fun onBackIntercepted(): Boolean {
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
      return true
    }
    return false
  }

  override fun onDestroy() {
    binding.webView.destroy()
    super.onDestroy()
  }

  companion object {
    private const val FEEDBACK_URL = "https://help.example/docs/faq/index.html"

    fun launch(context: Context) {
      IntentUtils.startActivity(context, Intent(context, FeedBackActivity::class.java))
    }
  }
}
