/*
 * Lets the user redeem a membership code or browse a web page, switching between a code-entry
 * panel and a WebView inside one activity. onCreate builds both views, picks the starting one from
 * the "showExchange" extra, and requests the user's own shareable code. Replies to that request
 * and to a redeem attempt come back through onEvent under the numbers passed to their callbacks.
 * Script in the page calls back through the bridge registered as "elf" to open the code panel or
 * to save an image into the download directory. The showExchange flag and the visibility of the
 * two views together decide what back does.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.ActiveCodeBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.user.VipActiveCodeBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.MembershipRedeemActivityBinding;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.MembershipOrderManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.FileNameUtils;

import java.io.File;
import java.io.IOException;

/**
 * 兑换码
 */
public class MembershipRedeemActivity extends BaseActivity implements View.OnClickListener {
  private MembershipRedeemActivityBinding binding;
  private MembershipOrderManager requestManager;
  private WebView webView;

  // true: 显示兑换码填写页, false: 显示web页
  private boolean showExchange = true;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.membership_redeem_activity);
    // Both the outer layout and the nested content panel use this activity as handler, so onClick
    // receives clicks from either.
    binding.setHandler(this);
    binding.content.setContentHandler(this);
    webView = binding.webView;
    // The code panel is the default when the extra is absent.
    showExchange = getIntent().getBooleanExtra("showExchange", true);
    initCodeInput();
    // initWebView hides the code panel and shows the page, so the branch below must run after it
    // to set the final visibility.
    initWebView();
    UserManager.getInstance().checkAccess(this);
    if (showExchange) {
      showExchangeView();
    } else {
      showWebView();
    }
    // Runs in both modes, so the user's own code box is filled in whichever view shows first.
    requestVipCode();
  }

  private void initCodeInput() {
    requestManager = MembershipOrderManager.getInstance();
    // Starts disabled to match an empty field, because the watcher below only updates the button
    // when the text changes.
    binding.content.exchangeButton.setEnabled(false);
    binding
        .content
        .codeInput
        .addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(
                  CharSequence charSequence, int start, int before, int count) {}

              @Override
              public void onTextChanged(
                  CharSequence charSequence, int start, int before, int count) {
                // The button is enabled only from three characters up: "AB" keeps it disabled,
                // "ABC" enables it. No other format check happens before exchangeCode sends the
                // text.
                if (charSequence.length() > 2) {
                  binding.content.exchangeButton.setActivated(true);
                  binding.content.exchangeButton.setEnabled(true);
                } else {
                  binding.content.exchangeButton.setActivated(false);
                  binding.content.exchangeButton.setEnabled(false);
                }
              }

              @Override
              public void afterTextChanged(Editable editable) {}
            });
  }

  private void initWebView() {
    binding.exchangeView.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
    WebSettings webSettings = webView.getSettings();
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Exposes WebJsBridge to page script as the global object "elf"; WebView calls its methods on
    // a background thread.
    webView.addJavascriptInterface(new WebJsBridge(), "elf");
    WebViewClient client =
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            dismissLoading();
          }

          // Pairs with onPageFinished, so each page load shows the loading indicator until that
          // page finishes.
          public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            showLoading();
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.logInfo("test_pay", "url = " + url);
            // Only http and https URLs stay in the WebView; any other scheme is handed to the
            // system as ACTION_VIEW. Returning false when startActivity throws lets the WebView
            // handle the URL itself.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
              try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Reached only when startActivity succeeds, because an exception skips it.
                finish();
              } catch (Exception e) {
                // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return false;
              }
              return true;
            }
            return false;
          }
        };
    webView.setWebViewClient(client);
    WebSettings webSettings2 = webView.getSettings();
    webSettings2.setJavaScriptEnabled(true);
    webSettings2.setDomStorageEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Blocks http resources inside https pages; the setting exists only from Lollipop on.
      webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    webView.loadUrl("https://static.example/weeds/html/android/invite_code.html");
  }

  private void showExchangeView() {
    // Restores the focusability that showWebView removes, then opens the keyboard on the field.
    binding.content.codeInput.setFocusable(true);
    binding.content.codeInput.setFocusableInTouchMode(true);
    binding.content.codeInput.requestFocus();
    webView.setVisibility(View.GONE);
    binding.exchangeView.setVisibility(View.VISIBLE);
    ViewUtils.showSoftInput(binding.content.codeInput);
  }

  private void showWebView() {
    // The hidden field is made unfocusable so it cannot take focus or keep the keyboard while the
    // page shows.
    binding.content.codeInput.setFocusable(false);
    binding.content.codeInput.setFocusableInTouchMode(false);
    webView.setVisibility(View.VISIBLE);
    binding.exchangeView.setVisibility(View.GONE);
    ViewUtils.hideSoftInput(binding.content.codeInput);
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  /** 接收回调函数 */
  @Override
  protected void onEvent(Event event) {
    super.onEvent(event);
    switch (event.type) {
      // Reply to exchangeCode, whose callback carries 1030. A code of 0 marks the cached user as
      // VIP with pay type 1 and the new end time, saves it and posts event 34; any other code
      // shows the server message, and a null bean shows event.target.
      case 1030:
        ActiveCodeBean activeCodeBean = (ActiveCodeBean) event.data;
        if (activeCodeBean != null) {
          if (activeCodeBean.getCode() == 0) {
            // No null check, so a successful redeem assumes user info is already cached.
            NewElfUserInfoDetailBean informationBean = UserManager.getInstance().getUserInfo();
            informationBean.setVipEndTime(activeCodeBean.getData().getEnd());
            informationBean.setVip(true);
            informationBean.setPayType(1);
            UserManager.getInstance().saveUserInfo(informationBean);
            ToastUtils.show("恭喜你获得了" + activeCodeBean.getData().getExtendDays() + "天VIP试用权。");
            EventManager.post(Event.obtain(34));
          } else {
            ToastUtils.show(activeCodeBean.getMsg());
          }
        } else {
          ToastUtils.show(event.target.toString());
        }
        break;
      // Reply to requestVipCode. The code box shows only when the bean and its data are present
      // and the code is 0; the tip then depends on whether the code is still enabled.
      case 1058:
        VipActiveCodeBean vipCodeBean = (VipActiveCodeBean) event.data;
        if (vipCodeBean != null && vipCodeBean.getData() != null) {
          if (vipCodeBean.getCode() == 0) {
            binding.content.codeLayout.setVisibility(View.VISIBLE);
            binding.content.codeText.setText(vipCodeBean.getData().getCode());
            if (vipCodeBean.getData().getEnable()) {
              binding.content.tipText.setText("点击兑换码，即可复制，快去分享给好友吧");
            } else {
              binding.content.tipText.setText("兑换码已经使用，分享无效哦");
            }
          } else {
            binding.content.codeLayout.setVisibility(View.GONE);
          }
        } else {
          binding.content.codeLayout.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Saves the image at url into the download directory under the URL's last path segment, so
   * ".../a/b/pic.png" becomes pic.png. An empty URL, or one ending in "/", returns before anything
   * is shown.
   */
  private void downloadImage(String url) {
    if (StringUtils2.isEmpty(url)) {
      return;
    }
    String fileName = url.substring(url.lastIndexOf("/") + 1);
    if (StringUtils2.isEmpty(fileName)) {
      return;
    }
    File file = new File(com.dorsalia.lib.instrument.AppDirectories.getDownloadDir(), fileName);
    // A segment such as ".." would resolve outside the download directory and is rejected here.
    if (!isDirectChild(file)) {
      return;
    }
    // Posted to the main thread because this method is reached from the script bridge, which runs
    // off the UI thread.
    BaseApplication.postToMainThread(
        new Runnable() {
          @Override
          public void run() {
            showLoading();
          }
        });
    TaskScheduler.executeRunnable(
        new AsyncCallback<Boolean>() {
          @Override
          public Boolean call() throws InterruptedException {
            // Runs on the scheduler's worker; null is passed where a progress listener would go.
            return HttpUtil.downloadToPathWithProgress(url, file.getAbsolutePath(), null);
          }

          @Override
          public void onError(Throwable t) {
            ToastUtils.show(t.getLocalizedMessage());
            dismissLoading();
            super.onError(t);
          }

          @Override
          public void onResult(Boolean result) {
            dismissLoading();
            // Both null and false count as a failed save.
            if (!Boolean.TRUE.equals(result)) {
              ToastUtils.show("保存失败");
              return;
            }
            ToastUtils.show("保存成功!");
            // Asks the media scanner to index the saved file so gallery apps see it; the scan
            // result is only logged.
            AppIntentUtils.scanFile(
                MembershipRedeemActivity.this,
                file.getAbsolutePath(),
                FileNameUtils.getMimeType(fileName),
                new MediaScannerConnection.OnScanCompletedListener() {
                  @Override
                  public void onScanCompleted(String path, Uri uri) {
                    Logger.logInfo("test_refresh", "刷新结果:" + path);
                  }
                });
          }
        });
  }

  /**
   * True only when the canonical file sits directly inside the canonical form of its stated
   * parent: download/pic.png passes, download/.. does not. A missing parent or an IOException
   * while resolving counts as false.
   */
  private static boolean isDirectChild(File file) {
    File parent = file.getParentFile();
    if (parent == null) {
      return false;
    }
    try {
      File canonicalParent = parent.getCanonicalFile();
      return canonicalParent.equals(file.getCanonicalFile().getParentFile());
    } catch (IOException e) {
      return false;
    }
  }

  public void requestVipCode() {
    // 1058 links this request to its case in onEvent, with the reply typed as VipActiveCodeBean.
    requestManager.request(new EventCodedBeanCallback<>(VipActiveCodeBean.class, getRequestTag(), 1058));
  }

  public void exchangeCode(String vipCode) {
    // 1030 links this request to its case in onEvent; the code text is sent as typed.
    requestManager.exchange(new EventCodedBeanCallback<>(ActiveCodeBean.class, getRequestTag(), 1030), vipCode);
  }

  @Override
  public void onBackPressed() {
    // Opened on the code panel, back leaves the activity. Opened on the page, back leaves only
    // while the page shows; otherwise it hides the code panel and returns to the page.
    if (showExchange) {
      super.onBackPressed();
    } else {
      if (webView.getVisibility() == View.VISIBLE) {
        super.onBackPressed();
      } else {
        binding.exchangeView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == binding.backButton) {
      // The keyboard is hidden first, since back may finish the activity while the field has
      // focus.
      ViewUtils.hideSoftInput(binding.content.codeInput);
      onBackPressed();
    } else if (v == binding.serviceButton) {
      String contact = FeedbackManager.getInstance().getContact();
      // With no contact the feedback page is not opened and a failure toast shows instead.
      if (!StringUtils2.isEmpty(contact)) {
        FeedbackManager.open(this, 2, contact);
      } else {
        ToastUtils.show("跳转失败");
      }
    } else if (v == binding.content.exchangeButton) {
      exchangeCode(binding.content.codeInput.getText().toString());
    } else if (v == binding.content.codeText) {
      // Copies the displayed code with an empty clip label.
      AndroidUtils.copyToClipboard(this, "", binding.content.codeText.getText());
      showToast("复制成功");
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    ViewUtils.hideSoftInput(binding.content.codeInput);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ViewUtils.hideSoftInput(binding.content.codeInput);
  }

  /**
   * WebView calls these methods on a background thread, so any UI work must be posted to the main
   * thread.
   */
  private class WebJsBridge {
    @JavascriptInterface
    public void toExchangeCodePage() {
      BaseApplication.postToMainThread(
          () -> {
            // The code panel opens only when checkAccess returns true.
            if (UserManager.getInstance().checkAccess(MembershipRedeemActivity.this)) {
              showExchangeView();
            }
          });
    }

    @JavascriptInterface
    public void downloadCodeUrl(String url) {
      // downloadImage validates the URL and posts its own UI updates, so nothing else is needed on
      // this thread.
      downloadImage(url);
    }
  }
}
