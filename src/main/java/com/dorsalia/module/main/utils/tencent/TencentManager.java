/*
 * Holds the process-wide application, SDK instance and callback dispatcher, all set by init. init
 * must run before the getters return non-null values and before ShareDispatcher can be used.
 * Activity results go through onActivityResult to the shared login listener, which calls
 * handleLoginResponse. That method stores the session on the SDK instance and requests user info.
 */
package com.dorsalia.module.main.utils.tencent;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;

import com.tencent.tauth.Tencent;

import com.tencent.connect.UserInfo;

/**
 * 腾讯管理器
 */
public class TencentManager {

    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static TencentCallbackDispatcher callbackDispatcher;
    private static Tencent tencent;
    private static UserInfo userInfo;

    public synchronized static Application getApplication() {
        return application;
    }

    public synchronized static TencentCallbackDispatcher getCallbackDispatcher() {
        return callbackDispatcher;
    }

    public synchronized static Tencent getTencent() {
        return tencent;
    }

    /**
     * Calling again replaces all three fields with new objects.
     */
    public synchronized static void init(Application application) {
        TencentManager.application = application;
        TencentManager.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", application);
        TencentManager.callbackDispatcher = new TencentCallbackDispatcher();
    }

    static void handleLoginResponse(JSONObject object) {
        String token;
        String expires;
        String openId;
        // A missing ret defaults to -1, so only an explicit 0 counts as success.
        int ret = object.optInt("ret", -1);

        if (ret == 0) {
            token = object.optString("access_token", null);
            expires = object.optString("expires_in", null);
            openId = object.optString("openid", null);

            // All three fields are required; if any one is missing, the SDK session is left
            // untouched.
            if (openId == null || token == null || expires == null) {
                return;
            }
            // Null if init has not run, in which case the calls below throw.
            Tencent tencent = TencentManager.getTencent();

            tencent.setOpenId(openId);
            tencent.setAccessToken(token, expires);

            // Locked on the class, like init and the synchronized getters, so reading application
            // and writing userInfo do not interleave with init.
            synchronized (TencentManager.class) {
                userInfo = new UserInfo(application, tencent.getQQToken());
                // The response goes to the no-op listener, so the fetched profile is not kept
                // here.
                userInfo.getUserInfo(EmptyTencentListener.getInstance());
            }
        }

    }

    /**
     * 返回Activity回调
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the SDK's own boolean; results the SDK recognises are reported to the shared
        // login listener.
        return Tencent.onActivityResultData(requestCode, resultCode, data, LoginResponseListener.getInstance());
    }

}
