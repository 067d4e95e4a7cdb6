package com.zalvifen.classic.manager;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.NewElfUserAllInfoBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.bean.user.UserWorkBean;

/**
 * Signed-in user of the classic layer. Every event its screens receive passes through
 * dispatchEvent, which sends the user to sign in again when a request failed because the sign-in
 * timed out. The signed-in user is the "user_info" JSON of the main config, the store that
 * module.main's UserManager keeps too.
 */
public class UserManager {
    private static volatile UserManager instance;

    private final ConfigEditor<String> cache = ConfigCenter.getMainConfig();
    private volatile UserWorkBean userWork;

    public static UserManager getInstance() {
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * event.target carries the request's error, if any (a Throwable or null); its message is the
     * server's result code.
     */
    public static void dispatchEvent(Event event, Context context) {
        Throwable error = (Throwable) event.target;
        if (error == null) {
            return;
        }
        if (BaseResultBean.isSignInTimeOut(error.getMessage())) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zalvifen.classic.activity.SignInActivity");
            IntentUtils.startActivity(context, intent);
        }
    }

    /**
     * The stored user, parsed on each call; null when nobody is signed in.
     */
    public synchronized NewElfUserInfoDetailBean getUserInfo() {
        String info = cache.getString("user_info", null);
        return null == info ? null : JsonUtils.readString(info, NewElfUserInfoDetailBean.class);
    }

    public boolean isLogin() {
        return null != getUserInfo();
    }

    /**
     * Opens the sign-in screen when nobody is signed in, so callers only need to stop on false.
     */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.zalvifen.classic.activity.SignInActivity");
        IntentUtils.startActivity(context, intent);
        return false;
    }

    /**
     * info must be non-null, because it is stored as its JSON.
     */
    public synchronized void saveUserInfo(NewElfUserInfoDetailBean info) {
        cache.putString("user_info", info.toString());
    }

    /**
     * Stores the user part of a sign-in or profile reply; a reply without it signs the user out.
     */
    public synchronized void saveUserAllInfo(NewElfUserAllInfoBean bean) {
        NewElfUserInfoDetailBean info = null == bean ? null : bean.getUserInfo();
        if (null == info) {
            clearUserInfo();
        } else {
            saveUserInfo(info);
        }
    }

    public synchronized void clearUserInfo() {
        cache.remove("user_info");
        userWork = null;
    }

    /**
     * The signed-in user's author info and work counts, as the personal centre last loaded them.
     */
    public void saveAuthorInfo(UserWorkBean bean) {
        userWork = bean;
    }

    /**
     * What saveAuthorInfo kept; null before the personal centre has loaded it.
     */
    public UserWorkBean getUserWorkBean() {
        return userWork;
    }

    /**
     * The signed-in user's collected avatars (type 0) between the start and end indexes.
     */
    public void loadCollectedAvatars(int start, int end, EventCodedBeanCallback callback) {
        requestCollection(0, start, end, callback);
    }

    public void requestWallpapers(int start, int end, EventCodedBeanCallback callback) {
        requestCollection(1, start, end, callback);
    }

    public void loadCollectedSets(int start, int end, EventCodedBeanCallback callback) {
        requestCollection(2, start, end, callback);
    }

    private void requestCollection(int type, int start, int end, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/collection/list/");
        builder.appendPathLong(type);
        builder.appendPathLong(start);
        builder.appendPathLong(end);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * Whether forum pictures open at their original size instead of the preview size.
     */
    public boolean isLoadOriginalImage() {
        return cache.getBoolean("load_original_image", false);
    }
}
