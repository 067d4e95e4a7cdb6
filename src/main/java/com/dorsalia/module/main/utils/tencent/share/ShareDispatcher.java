/*
 * Static entry points that forward each share call to the dispatcher held by TencentManager. They
 * throw if TencentManager.init has not run, because the getter then returns null.
 */
package com.dorsalia.module.main.utils.tencent.share;

import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.module.main.utils.tencent.TencentManager;
import com.tencent.tauth.IUiListener;

/**
 * 分享分发器
 */
public class ShareDispatcher {

    public static void dispatchLogin(Intent intent, Bundle bundle, IUiListener listener) {
        TencentManager.getCallbackDispatcher().dispatchLogin(intent, bundle, listener);
    }

    public static void dispatchShare(Intent intent, Bundle bundle, IUiListener listener) {
        TencentManager.getCallbackDispatcher().dispatchShare(intent, bundle, listener);
    }

    public static void dispatchUpload(Intent intent, Bundle bundle, IUiListener listener) {
        TencentManager.getCallbackDispatcher().dispatchUpload(intent, bundle, listener);
    }

}
