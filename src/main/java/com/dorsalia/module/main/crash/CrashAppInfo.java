/*
 * Holds the build and user fields that crash logs and the extra-info JSON embed, as one immutable
 * snapshot that is replaced whole. A placeholder built with a null context exists from class load,
 * so the static getters return values even before init runs. init then swaps in a snapshot whose
 * channel is read from the application. User id and nickname are captured when a snapshot is
 * built, so a later login or logout shows up only after init runs again. Every getter is
 * synchronized on the class like init, so a reader sees the old or the new snapshot, never a mix.
 */
package com.dorsalia.module.main.crash;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.manager.UserManager;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Crash日志中增加包名等信息
 */
public class CrashAppInfo {

    /**
     * Reassigned only by init, and both the initializer and init store a new object, so this is
     * never null.
     */
    @NonNull
    private static CrashAppInfo instance = new CrashAppInfo(null);

    private final String applicationId;
    private final long versionCode;
    private final String versionName;
    private final String packageName;
    private final String channel;
    private final String serviceType;
    private final String nickName;
    private final String uid;
    private final String buildTime;

    private CrashAppInfo(Context context) {
        //添加用户信息
        NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
        // Placeholder for when no user is logged in; the same text fills both uid and nickname.
        String uid = "未登录";
        String name = "未登录";
        if (userInfo != null) {
            uid = userInfo.getUid();
            name = userInfo.getNickName();
        }
        //构建信息进行添加
        applicationId = "com.zalvifen.classic";
        versionCode = 546000L;
        versionName = "5.4.6.000";
        packageName = "com.dorsalia.module.main";
        // When no channel is found in the installed package, the fallback "unknown" is returned.
        channel = WalleChannelReader.getChannel(context, "unknown");
        nickName = name;
        this.uid = uid;
        serviceType = "正式服";
        buildTime = "2022-09-20 14:34";
    }

    public static synchronized void init(Application application) {
        instance = new CrashAppInfo(application);
    }

    @NonNull
    public static synchronized String getApplicationId() {
        return instance.applicationId;
    }

    @NonNull
    public static synchronized String getPackageName() {
        return instance.packageName;
    }

    @NonNull
    public static synchronized String getBuildTime() {
        return instance.buildTime;
    }

    @NonNull
    public static synchronized String getUid() {
        return instance.uid;
    }

    @NonNull
    public static synchronized String getNickName() {
        return instance.nickName;
    }

    @NonNull
    public static synchronized String getChannel() {
        return instance.channel;
    }

    @NonNull
    public static synchronized String getServiceType() {
        return instance.serviceType;
    }

    public static synchronized long getVersionCode() {
        return instance.versionCode;
    }

    @NonNull
    public static synchronized String getVersionName() {
        return instance.versionName;
    }
}
