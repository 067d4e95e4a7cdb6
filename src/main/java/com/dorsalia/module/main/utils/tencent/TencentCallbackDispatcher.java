/*
 * Forwards each request, with its intent, bundle and listener, to a static method of
 * TencentCallbackActivity: login goes to shareToQzone, share to shareToQQ and upload to
 * publishToQzone.
 */
package com.dorsalia.module.main.utils.tencent;

import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.module.main.thridLib.tencent.activity.TencentCallbackActivity;
import com.tencent.tauth.IUiListener;

/**
 * 腾讯回调分发器
 */
public class TencentCallbackDispatcher {

    /**
     * Package-private, so instances are created within this package; TencentManager.init creates
     * the one that ShareDispatcher uses.
     */
    TencentCallbackDispatcher() {
    }

    public void dispatchLogin(Intent intent, Bundle bundle, IUiListener listener) {
        TencentCallbackActivity.shareToQzone(intent, bundle, listener);
    }

    public void dispatchShare(Intent intent, Bundle bundle, IUiListener listener) {
        TencentCallbackActivity.shareToQQ(intent, bundle, listener);
    }

    public void dispatchUpload(Intent intent, Bundle bundle, IUiListener listener) {
        TencentCallbackActivity.publishToQzone(intent, bundle, listener);
    }

}
