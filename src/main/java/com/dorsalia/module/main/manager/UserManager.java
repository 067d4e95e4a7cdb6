/*
 * Keeps the signed-in user's state and fronts the account API. The user profile lives in the main
 * config store under user_info as the bean's string form, with an in-memory copy in userInfo.
 * saveUserAllInfo, checkLoginStatus and saveUserInfo write both, clearUserCache wipes both, and
 * getUserInfo reads the copy first and falls back to parsing the store, so every signed-in test
 * rests on that key. Most other methods forward to AccountApi, whose results reach the caller's
 * callback. The check methods open the sign-in guide or a dialog and return false when the user
 * must act first.
 */
package com.dorsalia.module.main.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.StreamCallback;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.activity.setting.AccountBindOperateActivity;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.api.AccountApi;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.bean.user.NewElfUserBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.user.NewElfVipInfoDetailBean;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.dialog.HintDialog;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Pattern;

import kotlin.io.FilesKt;
import okhttp3.HttpUrl;

public class UserManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to threads that skip the lock.
     */
    private static volatile UserManager instance;
    /**
     * Main config store from ConfigCenter. It holds the user JSON, the forum status, the unread
     * flags and counts, and the new-user and export-id settings.
     */
    private final ConfigEditor<String> cache;
    private final AccountApi api;
    /**
     * In-memory copy of the user profile, written and cleared under this object's lock. It is null
     * after clearUserCache, and getUserInfo does not refill it from the store, so until the next
     * save each read parses the stored JSON again.
     */
    private NewElfUserInfoDetailBean userInfo;
    private PendingAction pendingAction;
    /**
     * Single static slot shared with LoginGuard, which parks a listener here while the sign-in
     * guide is open and clears it after a successful result.
     */
    public static LoginGuard.LoginListener loginCallback;

    public UserManager() {
        // The account API targets ServerUrls.authUrl and uses the client from
        // ApiClient.getInstance().
        this.api = new AccountApi(HttpUrl.parse(ServerUrls.authUrl), ApiClient.getInstance());
        this.cache = ConfigCenter.getMainConfig();
    }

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

    private PendingAction getPendingAction() {
        return pendingAction;
    }

    private void clearPendingAction() {
        pendingAction = null;
    }

    public void startSignInGuide(Context context) {
        Intent intent = new Intent(context, SignInGuideActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * event.target must be a Throwable or null. A null target does nothing; otherwise the sign-in
     * guide opens only when BaseResultBean.isSignInTimeOut accepts the exception message.
     */
    public static void redirectToSignInIfTimeout(Event event, Context context) {
        Throwable e = (Throwable) event.target;
        if (e == null) {
            return;
        }
        if (BaseResultBean.isSignInTimeOut(e.getMessage())) {
            Intent intent = new Intent(context, SignInGuideActivity.class);
            IntentUtils.startActivity(context, intent);
        }
    }

    public final void requestAuthorCardInfo(@NonNull String userId, @NonNull EventCodedBeanCallback<? extends Bean> eventCodedBeanCallback) {
        this.api.getAuthorCardInfo(userId, eventCodedBeanCallback);
    }

    public final void requestHintInfo(@NonNull EventCodedBeanCallback<? extends Bean> eventCodedBeanCallback) {
        this.api.getHintInfo(eventCodedBeanCallback);
    }

    public final void requestLogout(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.logout(callback);
    }

    public final void deleteAccount(@NonNull String captcha, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.closeAccount(captcha, callback);
    }

    public final void saveThirdPartyInfo(@NonNull int type, @NonNull String infoJson, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.saveThirdPartyInfo(type, infoJson, callback);
    }

    public final void wxLogin(@NonNull int type, @NonNull String infoJson, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.wxLogin(type, infoJson, callback);
    }

    public final void bindAccount(@NonNull String number, String captcha, @NonNull int type, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.bindPhoneNumber(number, captcha, type, callback);
    }

    /**
     * Differs from resetPassword only in the final flag passed to the API (false
     * here, true there).
     */
    public final void signUp(@NonNull String code, @NonNull String password, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.signUpOrResetPassword(code, password, callback, false);
    }

    public final void resetPassword(@NonNull String code, @NonNull String password, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.signUpOrResetPassword(code, password, callback, true);
    }

    public final void deleteWork(@NonNull int type, @NonNull String id, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.deleteWork(type, id, callback);
    }

    /**
     * The three verify-code senders differ only in the code passed to sendSmsCode: 1 for sign-up,
     * 2 for login and 3 for password reset.
     */
    public final void sendSignUpVerifyCode(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.sendSmsCode(1, callback);
    }

    public final void sendLoginVerifyCode(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.sendSmsCode(2, callback);
    }

    public final void sendResetPasswordVerifyCode(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.sendSmsCode(3, callback);
    }

    public final void sendSms(@NonNull String mobile, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.sendSms(mobile, callback);
    }

    public final void bindWechat(@NonNull String baseInfo, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.bindWechat(baseInfo, callback);
    }

    /**
     * Collection lists are chosen by type: avatars 0, wallpapers 1, sets 2 and live papers 3.
     * start and end pass through unchanged.
     */
    public final void getCollectedWallpaperWorks(int start, int end, CodedBeanCallback<? extends Bean> callback) {
        this.api.fetchCollectionList(1, callback, start, end);
    }

    public final void getCollectedSetWorks(int start, int end, CodedBeanCallback<? extends Bean> callback) {
        this.api.fetchCollectionList(2, callback, start, end);
    }

    public final void getCollectedAvatarWorks(int start, int end, CodedBeanCallback<? extends Bean> callback) {
        this.api.fetchCollectionList(0, callback, start, end);
    }

    /** The signed-in user's collected live wallpapers (type 3), items start..end. */
    public final void getCollectedLivePaperWorks(int start, int end, CodedBeanCallback<? extends Bean> callback) {
        this.api.fetchCollectionList(3, callback, start, end);
    }

    public final void followUser(@NonNull String uid, @NonNull boolean isFollow, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.follow(uid, isFollow, callback);
    }

    public final void fetchFollowerList(@NonNull String uid, @NonNull EventCodedBeanCallback<? extends Bean> callback, @NonNull int page) {
        this.api.fetchFollowerList(uid, callback, page);
    }

    public final void fetchFollowList(@NonNull String uid, @NonNull EventCodedBeanCallback<? extends Bean> callback, @NonNull int page) {
        this.api.fetchFollowList(uid, callback, page);
    }

    public final void checkBindNumber(@NonNull String mobile, @NonNull int type, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.checkBindNumber(mobile, type, callback);
    }

    /**
     * Hands the number to the API with no callback; checkPhoneInput calls this once a number
     * passes its check.
     */
    public final void setUserName(String mobile) {
        this.api.setUserName(mobile);
    }

    /** The picture at path is sent in base64, as up/pic takes it (so is up/card's below). */
    public final void uploadAvatar(@NonNull String path, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // The whole file is read into memory on the caller's thread before the request starts, so
        // a missing or unreadable file throws here and no request is sent. NO_WRAP keeps the
        // encoded text on one line.
        this.api.uploadPic(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), callback);
    }

    public final void uploadCard(@NonNull String path, EventCodedBeanCallback<? extends Bean> callback) {
        this.api.uploadCard(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), callback);
    }

    public final void updateUserInfo(@NonNull int gender, @NonNull String nickname, @NonNull String describe, @NonNull String avatar, @NonNull String card, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.saveInfo(gender, nickname, describe, avatar, card, callback);
    }

    public final void fetchAuthorDetail(@NonNull String authorId, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.fetchAuthorDetail(authorId, callback);
    }

    /**
     * Login type 2 carries only the password; type 3 below carries only the verify code. The other
     * credential is null.
     */
    public final void loginByPassword(@NonNull String password, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.login(2, null, password, callback);
    }

    public final void loginByVerifyCode(@NonNull String code, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.login(3, code, null, callback);
    }

    public final void requestUserAllInfo(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.uploadDeviceToken(callback);
    }

    public final void fetchNotifications(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        this.api.fetchNotifications(callback);
    }

    /**
     * Replaces the stored session with bean under this object's lock. The old user, forum status
     * and rater data are cleared first. A null bean, or a bean missing either its user part or its
     * VIP part, therefore leaves the user signed out, though in the latter case bbs_status is
     * still written.
     */
    public void saveUserAllInfo(NewElfUserAllInfoBean bean) {
        synchronized (this) {
            clearUserCache();
            if (null == bean) {
                return;
            }
            NewElfUserInfoDetailBean userDetailInfo = bean.getUserInfo();
            NewElfVipInfoDetailBean vipInfo = bean.getVipInfo();
            // VIP fields are copied onto the user bean before it is stored, so later isVip and
            // isVipExpired calls read them from user_info alone.
            if (null != vipInfo && null != userDetailInfo) {
                userDetailInfo.setVip(vipInfo.isVip());
                userDetailInfo.setVipStartTime(vipInfo.getStart());
                userDetailInfo.setVipEndTime(vipInfo.getEnd());
                userDetailInfo.setPayType(vipInfo.getType());
                userDetailInfo.setInviteeCode(vipInfo.getInviteeCode());
                cache.putString("user_info", userDetailInfo.toString());
                userInfo = userDetailInfo;
            }
            saveBbsStatus(bean);
            PendingAction pendingAction = getPendingAction();
            if (null == pendingAction) {
                clearPendingAction();
                return;
            }
            // A pending action is never set, so this path always fails
            pendingAction.getState();
            throw new NullPointerException();
        }
    }

    /**
     * bean must be non-null. Its string form is stored as-is under bbs_status, and clearUserCache
     * removes it.
     */
    public void saveBbsStatus(NewElfUserAllInfoBean bean) {
        cache.putString("bbs_status", bean.toString());
    }

    /**
     * Both tests go through getUserInfo, so they may take its lock and parse the stored JSON. A
     * stored string that parses to a bean counts as signed in even while userInfo is null.
     */
    public final boolean isLoggedIn() {
        return null != getUserInfo();
    }

    public final boolean isLoggedOut() {
        return null == getUserInfo();
    }

    /**
     * Returns true for a signed-in user. Otherwise it opens the sign-in guide and returns false,
     * so callers stop and the user can retry after signing in.
     */
    public final boolean ensureLoggedIn(Context context) {
        if (null == getUserInfo()) {
            startSignInGuide(context);
            return false;
        }
        return true;
    }
    /**
     * The web page's pay bridge: opens the membership payment page, or the sign-in guide for a
     * signed-out user.
     */
    public void startPay(Activity activity) {
        if (ensureLoggedIn(activity)) {
            IntentUtils.startActivity(activity, new Intent(activity, MembershipPaymentActivity.class));
        }
    }

    /**
     * Passes only a signed-in user who has both a phone and a WeChat open id. If either is empty,
     * it shows a dialog with msg as HTML text and returns false at once without waiting. The
     * confirm button opens the personal data editor, the note button only closes the dialog, and a
     * touch outside also dismisses it.
     */
    public boolean checkBindingAndPrompt(final Activity activity, String msg) {
        if (!ensureLoggedIn(activity)) {
            return false;
        }
        NewElfUserInfoDetailBean userInfo = getUserInfo();
        // The empty defaults mean that a user bean which vanished between the two reads is treated
        // as unbound.
        String phone = "";
        String wx_openid = "";
        if (null != userInfo) {
            phone = userInfo.getPhone();
            wx_openid = userInfo.getWx_openid();
        }
        if (StringUtils2.isEmpty(phone) || StringUtils2.isEmpty(wx_openid)) {
            ElfDialog dialog = ElfDialog.create(activity);
            dialog.setType(0);
            dialog.setTitle("提示");
            dialog.setDescription(msg);
            dialog.setHtmlDescription(true);
            dialog.setConfirmButton("去绑定", () -> IntentUtils.startActivity(activity, new Intent(activity, PersonalDataEditActivity.class)));
            dialog.setNoteButton("关闭", () -> {
            });
            dialog.setCancelableOnTouchOutside(true);
            dialog.show();
            return false;
        }
        return true;
    }

    public boolean checkPhoneBound(final Activity activity) {
        if (!ensureLoggedIn(activity)) {
            return false;
        }
        int login_type = -1;
        String phone = "";
        NewElfUserInfoDetailBean userInfo = getUserInfo();
        if (null != userInfo) {
            login_type = userInfo.getLogin_type();
            phone = userInfo.getPhone();
        }
        // Only login types 0 and 1 need a phone. Other types pass even with no phone, and so does
        // the -1 default used when no bean is read.
        if ((login_type == 0 || login_type == 1) && StringUtils2.isEmpty(phone)) {
            HintDialog.create(activity, "需要绑定手机号才能投稿哦,现在去绑定", () -> IntentUtils.startActivity(activity, new Intent(activity, AccountBindOperateActivity.class))).show();
            return false;
        }
        return true;
    }

    public boolean isVip() {
        NewElfUserInfoDetailBean user = getUserInfo();
        if (null != user && user.isVip()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts as expired only when the stored end time is above 100000 and already behind
     * TimeUtils.now(); an end of 0, or any value up to 100000, never counts. For example, an end
     * of 5000000 with now at 6000000 is expired, while now at 4000000 is not.
     */
    public boolean isVipExpired() {
        boolean expired = false;
        NewElfUserInfoDetailBean user = getUserInfo();
        if (null != user) {
            long currentTime = TimeUtils.now();
            long vipEndTime = user.getVipEndTime();
            if (vipEndTime > 100000 && currentTime > vipEndTime) {
                expired = true;
            }
        }
        return expired;
    }

    public void saveIsNewUser(boolean value) {
        cache.putBoolean("isNewUser", value);
    }

    /**
     * Defaults to false when saveIsNewUser was never called.
     */
    public boolean isNewUser() {
        return cache.getBoolean("isNewUser", false);
    }

    /**
     * Whether forum pictures open at their original size instead of the preview size.
     */
    public boolean isOriginalImageMode() {
        return cache.getBoolean("load_original_image", false);
    }

    public void saveHasUnreadNotify(boolean has) {
        cache.putBoolean("is_has_un_read_notify", has);
    }

    public void saveHasUnreadWorkPass(boolean has) {
        cache.putBoolean("is_has_un_read_work_pass_notify", has);
    }

    public void saveUnreadTotalCount(int count) {
        cache.putInt("un_read_notify_total_count", count);
    }

    public void saveUnreadSystemNewsCount(int count) {
        cache.putInt("un_read_notify_system_news_count", count);
    }

    public void saveUnreadCommentCount(int count) {
        cache.putInt("un_read_notify_comment_count", count);
    }

    public void saveUnreadPostCount(int count) {
        cache.putInt("un_read_notify_post_count", count);
    }

    public void saveExportUserId(int exportUserId) {
        cache.putInt("exportUserId", exportUserId);
    }

    /**
     * Returns -1 when no export user id has been saved.
     */
    public int getExportUserId() {
        return cache.getInt("exportUserId", -1);
    }

    /**
     * This is the only place user_rater_info is removed. Because user_info and the in-memory copy
     * both go, isLoggedIn stays false until the next save.
     */
    public synchronized void clearUserCache() {
        cache.remove("user_info");
        cache.remove("bbs_status");
        cache.remove("user_rater_info");
        userInfo = null;
    }

    /**
     * Unlike getUserInfo, this ignores the in-memory copy and returns whatever JsonUtils parses
     * from the stored string, or null when nothing is stored.
     */
    public synchronized NewElfUserInfoDetailBean readUserInfoFromCache() {
        String infoBean = cache.getString("user_info", null);
        if (null == infoBean) {
            return null;
        } else {
            return JsonUtils.readString(infoBean, NewElfUserInfoDetailBean.class);
        }
    }

    /**
     * Returns the in-memory copy when it is set. Otherwise it parses user_info without keeping the
     * result, so callers that edit the returned bean must pass it to saveUserInfo, as setPhone and
     * the open-id setters do.
     */
    public synchronized NewElfUserInfoDetailBean getUserInfo() {
        if (null != userInfo) {
            return userInfo;
        } else {
            String infoBean = cache.getString("user_info", null);
            if (null == infoBean) {
                return null;
            } else {
                return JsonUtils.readString(infoBean, NewElfUserInfoDetailBean.class);
            }
        }
    }

    /**
     * info must be non-null. Its toString output is what getUserInfo later parses with JsonUtils,
     * so the bean's string form has to be JSON that reads back into the same class.
     */
    public synchronized void saveUserInfo(NewElfUserInfoDetailBean info) {
        cache.putString("user_info", info.toString());
        userInfo = info;
    }

    /**
     * Asks the server for the current user and, when the reply parses, refreshes the stored
     * session the way saveUserAllInfo does, but without clearing it first. A timeout code then
     * calls onTimeout, a failed reply clears the cache and calls onFailure with the server
     * message, and a good reply calls onSuccess, each posted to the main thread. A null result or
     * one that fails to parse returns silently and calls nothing.
     */
    public final void checkLoginStatus(LoginCallback callback) {
        if (null == api) {
            return;
        }
        api.fetchSelf(new StringCallback() {
            @Override
            public void onResult(String result, Throwable throwable) {
                Logger.logInfo("test_login_error", "请求登录是否超时结果," + result);
                if (null == result) {
                    return;
                }
                NewElfUserBean newElfUserBean = JsonUtils.readString(result, NewElfUserBean.class);
                if (null == newElfUserBean) {
                    return;
                }
                NewElfUserAllInfoBean bean = newElfUserBean.getData();
                if (null != bean) {
                    NewElfUserInfoDetailBean userDetailInfo = bean.getUserInfo();
                    NewElfVipInfoDetailBean vipInfo = bean.getVipInfo();
                    if (null != vipInfo && null != userDetailInfo) {
                        userDetailInfo.setVip(vipInfo.isVip());
                        userDetailInfo.setVipStartTime(vipInfo.getStart());
                        userDetailInfo.setVipEndTime(vipInfo.getEnd());
                        userDetailInfo.setPayType(vipInfo.getType());
                        userDetailInfo.setInviteeCode(vipInfo.getInviteeCode());
                        // Taking this object's lock keeps the store write and the field update
                        // together against getUserInfo, saveUserInfo and clearUserCache.
                        synchronized (UserManager.this) {
                            cache.putString("user_info", userDetailInfo.toString());
                            userInfo = userDetailInfo;
                        }
                    }
                    saveBbsStatus(bean);
                }
                // The numeric code is turned into a string so that the same timeout test used on
                // exception messages can be applied to it.
                boolean isTimeOut = BaseResultBean.isSignInTimeOut(newElfUserBean.getCode() + "");
                if (isTimeOut) {
                    if (null != callback) {
                        BaseApplication.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTimeout();
                            }
                        });
                    }
                } else {
                    boolean requestIsSuc = newElfUserBean.requestIsSuc();
                    if (!requestIsSuc) {
                        clearUserCache();
                        if (null != callback) {
                            BaseApplication.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(newElfUserBean.getMsg());
                                }
                            });
                        }
                    } else {
                        if (null != callback) {
                            BaseApplication.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Decodes the captcha on the thread that delivers the stream, then posts the result to the
     * main thread. decodeStream gives null for undecodable data, so onBitmapLoaded can receive
     * null. A null stream goes to onError with the throwable's message instead.
     */
    public final void loadCaptchaBitmap(@NonNull BitmapCallback callback) {
        api.getCaptcha(new StreamCallback() {
            @Override
            public void onResult(InputStream is, Throwable throwable) {
                if (null != is) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    BaseApplication.postToMainThread(() -> {
                        callback.onBitmapLoaded(bitmap);
                    });
                } else {
                    BaseApplication.postToMainThread(() -> {
                        callback.onError(throwable.getMessage());
                    });
                }
            }
        });
    }

    /**
     * Each setter edits a bean obtained from getUserInfo and saves it back through saveUserInfo;
     * for a signed-out user nothing is stored.
     */
    public void setPhone(String phone) {
        NewElfUserInfoDetailBean userInfo = getUserInfo();
        if (null != userInfo) {
            userInfo.setPhone(phone);
            saveUserInfo(userInfo);
        }
    }

    public void setQqOpenId(String value) {
        NewElfUserInfoDetailBean userInfo = getUserInfo();
        if (null != userInfo) {
            userInfo.setQq_openid(value);
            saveUserInfo(userInfo);
        }
    }

    public void setWxOpenId(String value) {
        NewElfUserInfoDetailBean userInfo = getUserInfo();
        if (null != userInfo) {
            userInfo.setWx_openid(value);
            saveUserInfo(userInfo);
        }
    }

    /**
     * The trimmed text must be numeric and exactly 11 characters long. For example, " 12345678901
     * " passes and is also handed to setUserName, while "1234567890" shows the phone error toast
     * and returns false.
     */
    public boolean checkPhoneInput(EditText editText) {
        CharSequence phoneNumber = StringUtils2.trim(editText.getText().toString());
        if (StringUtils2.isNumeric(phoneNumber) && phoneNumber.length() == 11) {
            setUserName(phoneNumber.toString());
            return true;
        } else {
            ToastUtils.show(R.string.sign_in_error_phone);
            return false;
        }
    }

    /**
     * Runs three checks in turn, each showing the same password error toast: empty input, a length
     * outside 6 to 16, then the regex. The regex also rejects text holding a line terminator,
     * since '.' does not match one. For example, a 5-character entry fails the length check, while
     * 8 characters with a newline fail only the regex.
     */
    public boolean validatePassword(CharSequence editText) {
        if (StringUtils2.isEmpty(editText)) {
            ToastUtils.show(R.string.sign_in_error_pwd);
            return false;
        } else {
            int len = editText.toString().length();
            if (len < 6 || len > 16) {
                ToastUtils.show(R.string.sign_in_error_pwd);
                return false;
            } else {
                String regex = "^.{6,16}$";
                if (!Pattern.matches(regex, editText)) {
                    ToastUtils.show(R.string.sign_in_error_pwd);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Checks only that the trimmed text is numeric; its length is not checked here.
     */
    public boolean verifyCode(EditText editText) {
        CharSequence captcha = StringUtils2.trim(editText.getText().toString());
        if (StringUtils2.isNumeric(captcha)) {
            return true;
        } else {
            ToastUtils.show(R.string.sign_in_error_verify_code);
            return false;
        }
    }

    /**
     * checkLoginStatus posts exactly one of these to the main thread for each reply that parses,
     * and none for a null or unparsable reply.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure(String message);

        void onTimeout();
    }

    public class PendingAction {
        public int getState() {
            throw new NullPointerException();
        }
    }

    /**
     * loadCaptchaBitmap calls one of these on the main thread; the bitmap may be null when the
     * stream could not be decoded.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onError(String message);
    }
}
