package com.zalvifen.classic.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.zalvifen.classic.R;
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

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;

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
    /**
     * The phone number checkAccount last accepted; the code, sign-in, sign-up and reset requests
     * are sent for it.
     */
    private volatile String account;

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
    /**
     * Set ids show in the review to administrators.
     */
    public boolean canShowSetId() {
        NewElfUserInfoDetailBean info = getUserInfo();
        return info != null && info.isAdmin();
    }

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

    /**
     * The trimmed text must be numeric and exactly 11 characters long. On success the number is
     * kept as the account the following requests are sent for.
     */
    public boolean checkAccount(EditText editText) {
        CharSequence phoneNumber = StringUtils2.trim(editText.getText().toString());
        if (StringUtils2.isNumeric(phoneNumber) && phoneNumber.length() == 11) {
            account = phoneNumber.toString();
            return true;
        }
        ToastUtils.show(R.string.sign_in_error_phone);
        return false;
    }

    /**
     * Accepts 6 to 16 characters on one line.
     */
    public boolean checkPassword(EditText editText) {
        CharSequence password = editText.getText();
        if (StringUtils2.isEmpty(password) || !Pattern.matches("^.{6,16}$", password)) {
            ToastUtils.show(R.string.sign_in_error_pwd);
            return false;
        }
        return true;
    }

    /**
     * Only checks that the trimmed text is numeric; no length is enforced.
     */
    public boolean checkCode(CharSequence code) {
        if (StringUtils2.isNumeric(StringUtils2.trim(code.toString()))) {
            return true;
        }
        ToastUtils.show(R.string.sign_in_error_verify_code);
        return false;
    }

    public void sendSignUpCode(EventCodedBeanCallback callback) {
        sendSmsCode(1, callback);
    }

    public void sendLoginCode(EventCodedBeanCallback callback) {
        sendSmsCode(2, callback);
    }

    public void sendResetCode(EventCodedBeanCallback callback) {
        sendSmsCode(3, callback);
    }

    private void sendSmsCode(int type, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl, HttpMethod.POST);
        builder.appendPath("get/sms/code");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("user", account);
        params.putInt("type", type);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public void loginWithPassword(String password, EventCodedBeanCallback callback) {
        login(2, "pwd", password, callback);
    }

    public void loginWithCode(String code, EventCodedBeanCallback callback) {
        login(3, "code", code, callback);
    }

    private void login(int type, String key, String value, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl, HttpMethod.POST);
        builder.appendPath("login");
        builder.putBodyObject("user", account);
        builder.putBodyInt("type", type);
        builder.putBodyObject(key, value);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public void signUp(String code, String password, EventCodedBeanCallback callback) {
        signUpOrResetPassword(code, password, callback, false);
    }

    public void resetPassword(String code, String password, EventCodedBeanCallback callback) {
        signUpOrResetPassword(code, password, callback, true);
    }

    private void signUpOrResetPassword(String code, String password, EventCodedBeanCallback callback, boolean isResetPassword) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl, HttpMethod.POST);
        builder.appendPath(isResetPassword ? "reset/pwd" : "signup");
        String sign = Md5Util.md5HexOfString("YOUR_SIGN_PREFIX" + code + Md5Util.md5HexOfString(account + password + "YOUR_SIGN_SALT"));
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("user", account);
        params.putString("code", code);
        params.putString("pwd", password);
        params.putString("rePwd", password);
        params.putInt("type", 1);
        params.putString("sign", sign);
        if (!isResetPassword) {
            params.putString("imeiCode", DeviceConfig.getDeviceIdForGeneral(BaseApplication.getInstance()));
        }
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * The signed-in user's full info (NewElfUserAllInfoBean), sent with the device token.
     */
    public void fetchUserInfo(EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl);
        builder.putQueryString("device_token", AuthStore.INSTANCE.getAuthInfo());
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public void requestUserAllInfo(EventCodedBeanCallback callback) {
        fetchUserInfo(callback);
    }

    /**
     * Ends the session on the server; the screen clears the stored user once it succeeded.
     */
    public void logout(EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl);
        builder.appendPath("logout");
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * Signs out locally (after a password reset the user signs in again).
     */
    public void logout() {
        clearUserInfo();
    }

    /**
     * Uploads the avatar file as base64; the reply JSON (ReportAvatarBean) arrives as the data of
     * event eventType, null when the file can't be read or the request fails.
     */
    public void uploadAvatar(String path, EventDispatcher dispatcher, int eventType) {
        StringCallback callback = new StringCallback() {
            @Override
            public void onResult(String value, Throwable error) {
                Event event = Event.obtain(eventType);
                event.data = value;
                event.target = error;
                dispatcher.post(event);
            }
        };
        String pic;
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            pic = Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            callback.onResult(null, e);
            return;
        }
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl, HttpMethod.POST);
        builder.appendPath("up/pic");
        builder.putBodyObject("pic", pic);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public void updateUserInfo(int gender, String nickname, String avatarUrl, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.authUrl, HttpMethod.POST);
        builder.appendPath("save/info");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("nickname", nickname);
        params.putInt("gender", gender);
        params.putString("avatar", avatarUrl);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }
}
