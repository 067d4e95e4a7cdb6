// Stand-in for the QQ open SDK's Tencent: answers as the SDK does when the QQ app is absent:
// login and shares report an error on the main Looper, mini apps do not start, and no activity
// result is ever QQ's. The session (open id, access token) is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private static final int ERROR_QQ_ABSENT = -6;
    private static final int MINI_APP_ID_EMPTY = -1;
    private static final int MINI_APP_ID_NOT_DIGIT = -4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportQQAbsent(listener);
        return ERROR_QQ_ABSENT;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportQQAbsent(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportQQAbsent(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportQQAbsent(listener);
    }

    public int startMiniApp(Activity activity, String miniAppId, String miniAppPath, String miniAppType) {
        if (TextUtils.isEmpty(miniAppId)) {
            return MINI_APP_ID_EMPTY;
        }
        if (!TextUtils.isDigitsOnly(miniAppId)) {
            return MINI_APP_ID_NOT_DIGIT;
        }
        return ERROR_QQ_ABSENT;
    }

    /**
     * Nothing is ever started for QQ, so no activity result is QQ's to handle.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    private void reportQQAbsent(final IUiListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onError(new UiError(ERROR_QQ_ABSENT, "QQ is not installed", null)));
        }
    }
}
