/*
 * Hosts a membership code screen that switches between a web page and a native code-entry form,
 * and also shows the user's own shareable code. onCreate binds the layout, reads the
 * "showExchange" extra, sets up the input watcher and the web view, then picks the visible view
 * and requests the user's code. Network results come back through onEventReceived, keyed by the
 * event type given to each EventBeanCallback: 1058 for the user's code and 1030 for a redemption.
 * The web page calls back through the "elf" JavaScript bridge, which can open the entry form or
 * save a file into the DCIM directory.
 */
package com.dorsalia.module.main.activity.tabMine.vip;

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

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.ActiveCodeBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.user.VipActiveCodeBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.MembershipRedeemActivityBinding;
import com.dorsalia.module.main.manager.ContentManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class MembershipRedeemActivity extends BaseActivity implements View.OnClickListener {

    private MembershipRedeemActivityBinding binding;
    private ContentManager codeManager;
    private WebView webView;
    /**
     * Set once from the "showExchange" extra. When true, back always leaves the screen; when
     * false, back first closes the entry form and returns to the web page.
     */
    private boolean showExchangePage = true;

    /**
     * Saves the file at url into the DCIM directory, named after the last path segment of the URL,
     * so ".../a/b/code.png" is saved as code.png. It is reached from the JavaScript bridge, which
     * Android calls off the main thread, so the loading indicator is posted to the main thread.
     */
    private void downloadFile(final String url) {
        if (StringUtils2.isEmpty(url)) return;
        // A url ending in "/" gives an empty name and the method returns without saving. A url
        // with no "/" makes lastIndexOf return -1, so the whole url becomes the name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (StringUtils2.isEmpty(fileName)) return;
        final File file = new File(AppDirectories.getDcimDir(), fileName);
        // Stops when the name resolves to somewhere other than directly inside the DCIM directory,
        // for example "..".
        if (!staysInParentDir(file)) return;
        BaseApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // The download itself runs in call() on the scheduler. onResult and onError both dismiss
        // the loading indicator shown above.
        TaskScheduler.executeTask(new AsyncCallback<Boolean>() {

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(t.getLocalizedMessage());
                dismissLoading();
                super.onError(t);
            }

            @Override
            public Boolean call() throws InterruptedException {
                return HttpUtil.downloadToPathWithProgress(url, file.getAbsolutePath(), null);
            }

            @Override
            public void onResult(Boolean result) {
                dismissLoading();
                // A null or false result from the download is treated as a failed save.
                if (result == null || !result) {
                    ToastUtils.show("保存失败!");
                    return;
                }
                ToastUtils.show("保存成功!");
                // After a successful save, the file is handed to the media scanner with a MIME
                // type derived from the file name, so it is added to the media store. The scan
                // result is only logged.
                AppIntentUtils.scanFile(MembershipRedeemActivity.this, file.getAbsolutePath(), ImageUtils.getMimeType(fileName), new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.logInfo("test_refresh", "刷新结果:" + path);
                    }
                });
            }
        });
    }

    /**
     * Compares the canonical form of the file's parent with the parent of the file's canonical
     * form; they differ when resolving the name moves it. For DCIM/"..", the canonical file is the
     * parent of DCIM, whose parent is one level higher, so false is returned. A missing parent or
     * an IOException during canonicalisation also gives false.
     */
    private static boolean staysInParentDir(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null) return false;
        try {
            return parent.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Also fetches the ContentManager that requestVipCode and exchangeCode use, so it must run
     * before them, as onCreate arranges. The submit button starts disabled and is enabled and
     * activated only while the input holds more than two characters: "ab" keeps it off, "abc"
     * turns it on.
     */
    private void initInputWatcher() {
        codeManager = ContentManager.getInstance();
        binding.contentBinding.submitButton.setEnabled(false);
        binding.contentBinding.redeemCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    binding.contentBinding.submitButton.setActivated(true);
                    binding.contentBinding.submitButton.setEnabled(true);
                } else {
                    binding.contentBinding.submitButton.setActivated(false);
                    binding.contentBinding.submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the web view, hides the entry form, registers the bridge under the name "elf" and
     * loads the page without the cache. The loading indicator follows the page's start and finish
     * callbacks.
     */
    private void initWebView() {
        binding.codeExchangeScrollView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new WebJsBridge(), "elf");
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logInfo("test_pay", "url = " + url);
                // 如果url不是http或https开头的，就进行重定向操作
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        // The activity closes once another app has taken the URL. If starting the
                        // activity throws, false is returned and the web view handles the URL
                        // itself.
                        finish();
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                // http and https URLs stay inside the web view.
                return false;
            }
        };
        webView.setWebViewClient(mWebViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; the mode used here never loads HTTP
        // resources into an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The load starts only after the client and settings above are in place, so the first page
        // load already drives the loading callbacks.
        webView.loadUrl("https://web.example/weeds/html/android/invite_code.html");
    }

    /**
     * 显示兑换码的输入页面
     */
    private void showExchangeInput() {
        // Focus is turned back on here because hideExchangeInput turns it off. The field must hold
        // focus before the soft keyboard is requested for it.
        binding.contentBinding.redeemCodeInput.setFocusable(true);
        binding.contentBinding.redeemCodeInput.setFocusableInTouchMode(true);
        binding.contentBinding.redeemCodeInput.requestFocus();
        webView.setVisibility(View.GONE);
        binding.codeExchangeScrollView.setVisibility(View.VISIBLE);
        ViewUtils.showSoftInput(binding.contentBinding.redeemCodeInput);
    }

    /**
     * 隐藏兑换码的输入页面
     */
    private void hideExchangeInput() {
        binding.contentBinding.redeemCodeInput.setFocusable(false);
        binding.contentBinding.redeemCodeInput.setFocusableInTouchMode(false);
        webView.setVisibility(View.VISIBLE);
        binding.codeExchangeScrollView.setVisibility(View.GONE);
        ViewUtils.hideSoftInput(binding.contentBinding.redeemCodeInput);
    }

    /**
     * The result arrives in onEventReceived as event type 1058.
     */
    public void requestVipCode() {
        codeManager.requestWithCallback(new EventBeanCallback<>(VipActiveCodeBean.class, getEventHelper(), 1058));
    }

    public void exchangeCode(String code) {
        // Sends the code exactly as typed, without trimming. The result arrives as event type
        // 1030.
        codeManager.requestWithKey(new EventBeanCallback<>(ActiveCodeBean.class, getEventHelper(), 1030), code);
    }

    @Override
    public void onBackPressed() {
        if (showExchangePage) {
            super.onBackPressed();
        } else {
            if (webView.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            } else {
                binding.codeExchangeScrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // imageView works as the back control; the keyboard is hidden before going back.
        if (v == binding.imageView) {
            ViewUtils.hideSoftInput(binding.contentBinding.redeemCodeInput);
            onBackPressed();
        } else if (v == binding.contentBinding.submitButton) {
            exchangeCode(binding.contentBinding.redeemCodeInput.getText().toString());
        } else if (v == binding.contentBinding.cancelButton) {
            // cancelButton shows the user's own code, set under event 1058, so tapping it copies
            // that text to the clipboard with an empty label.
            AndroidUtils.copyToClipboard(this, "", binding.contentBinding.cancelButton.getText());
            showLongToastText("复制成功");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.membership_redeem_activity);
        binding.setHandler(this);
        binding.contentBinding.setContentHandler(this);

        webView = binding.webview;
        // Defaults to true when the extra is absent.
        showExchangePage = getIntent().getBooleanExtra("showExchange", true);
        initInputWatcher();
        initWebView();
        // The result is ignored here. The bridge's toExchangeCodePage checks it before opening the
        // form.
        UserManager.getInstance().ensureLoggedIn(this);
        // initWebView has just shown the web page, so this branch sets which view is finally
        // visible.
        if (showExchangePage) {
            showExchangeInput();
        } else {
            hideExchangeInput();
        }
        requestVipCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideSoftInput(binding.contentBinding.redeemCodeInput);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.hideSoftInput(binding.contentBinding.redeemCodeInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case 1058:
                VipActiveCodeBean codeBean = (VipActiveCodeBean) event.data;
                // A missing response or payload hides the code container. A non-zero response code
                // below does the same.
                if (codeBean == null || codeBean.getData() == null) {
                    binding.contentBinding.vipCodeContainer.setVisibility(View.GONE);
                } else {
                    if (codeBean.getCode() == 0) {
                        binding.contentBinding.vipCodeContainer.setVisibility(View.VISIBLE);
                        binding.contentBinding.cancelButton.setText(codeBean.getData().getCode());
                        // The tip text depends on whether the code is still enabled.
                        if (codeBean.getData().getEnable()) {
                            binding.contentBinding.tipsText.setText("点击兑换码，即可复制，快去分享给好友吧");
                        } else {
                            binding.contentBinding.tipsText.setText("兑换码已经使用，分享无效哦");
                        }
                    } else {
                        binding.contentBinding.vipCodeContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 1030:
                ActiveCodeBean bean = (ActiveCodeBean) event.data;
                if (bean != null) {
                    // A response code of 0 means success. The stored user info gets the new VIP
                    // end time, the VIP flag and pay type 1, and is saved before event type 34 is
                    // posted for other listeners. Any other code shows the server's message.
                    if (bean.getCode() == 0) {
                        NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
                        userInfo.setVipEndTime(bean.getData().getEnd());
                        userInfo.setVip(true);
                        userInfo.setPayType(1);
                        UserManager.getInstance().saveUserInfo(userInfo);
                        ToastUtils.show("恭喜你获得了" + bean.getData().getExtendDays() + "天VIP试用权。");
                        EventManager.post(Event.obtain(34));
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                } else {
                    // With no response bean, the text of event.target is shown instead.
                    ToastUtils.show(event.target.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    private class WebJsBridge {

        @JavascriptInterface
        public void toExchangeCodePage() {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the entry form only when ensureLoggedIn returns true.
                    if (UserManager.getInstance().ensureLoggedIn(MembershipRedeemActivity.this)) {
                        showExchangeInput();
                    }
                }
            });
        }

        @JavascriptInterface
        public void downloadCodeUrl(String url) {
            downloadFile(url);
        }
    }
}
