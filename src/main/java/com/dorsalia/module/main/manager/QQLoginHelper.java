/*
 * Runs a QQ login in two stages through the QQ SDK and reports one outcome to a LoginCallback.
 * login() starts authorization with this object as the listener, and the hosting activity must
 * pass its results to handleActivityResult, which routes them back to onComplete, onCancel or
 * onError. On success, handleTokenResponse stores the token and openid on the SDK object and
 * starts a new LoginRepoUserInfo. fetchUserInfo then requests the profile and fills that same
 * object before onLoginSuccess. Every cancel, error and JSON parse failure calls onLoginFailed,
 * guarded against a null callback.
 */
package com.dorsalia.module.main.manager;

import android.app.Activity;
import android.content.Intent;

import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo;
import com.dorsalia.module.main.callback.LoginCallback;
import com.dorsalia.module.main.utils.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录帮助类
 */
public class QQLoginHelper implements IUiListener {

    private Activity activity;
    private LoginCallback callback;
    /**
     * Created per helper with the application context; handleTokenResponse sets its token and
     * openid, and fetchUserInfo reads them back through getQQToken.
     */
    private Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
    /**
     * Null until a token response parses; the profile step writes into this same object.
     */
    private LoginRepoUserInfo userInfo;

    /**
     * Private so instances come from create; the activity is kept for the SDK login, the profile
     * request and toast text.
     */
    private QQLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 新建QQ登录实例帮助类
     */
    public static QQLoginHelper create(Activity activity, LoginCallback callback) {
        return new QQLoginHelper(activity, callback);
    }

    /**
     * 获取QQ用户信息
     */
    private void fetchUserInfo() {
        // Relies on setAccessToken and setOpenId from handleTokenResponse, so this runs only after
        // that method returned true.
        com.tencent.connect.auth.QQToken token = tencent.getQQToken();
        com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(this.activity, token);

        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // getString throws if any of the six keys is missing. The exception is printed
                // and the caller gets the failure callback instead.
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String nickname = jsonObject.getString("nickname");
                    String gender = jsonObject.getString("gender");
                    String iconurl = jsonObject.getString("figureurl_qq");
                    String city = jsonObject.getString("city");
                    String province = jsonObject.getString("province");
                    String year = jsonObject.getString("year");

                    Logger.logInfo("test_login_result:", "昵称:" + nickname + "性别:" + gender + "头像:" + iconurl);
                    // userInfo already holds the openid, so the success callback receives the
                    // openid and the profile together.
                    QQLoginHelper.this.userInfo.setNickname(nickname);
                    QQLoginHelper.this.userInfo.setAvatarUrl(iconurl);
                    QQLoginHelper.this.userInfo.setGender(gender);
                    QQLoginHelper.this.userInfo.setCity(city);
                    QQLoginHelper.this.userInfo.setProvince(province);
                    QQLoginHelper.this.userInfo.setYear(year);
                    if (callback != null) {
                        callback.onLoginSuccess(QQLoginHelper.this.userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onLoginFailed();
                }
                Logger.logInfo("test_getuserInfo:", "取消获取用户QQ信息");
            }

            @Override
            public void onError(UiError uiError) {
                if (callback != null) {
                    callback.onLoginFailed();
                }
                // The toast text is loaded through the stored activity.
                ToastUtils.show(activity.getString(R.string.get_qq_userinfo_fail));
            }
        });
    }

    /**
     * 处理授权响应
     */
    private boolean handleTokenResponse(JSONObject resp) {
        // A missing key throws before userInfo is replaced, so userInfo stays as it was, none
        // of the values are set and the caller gets the failure callback.
        try {
            String openId = resp.getString("openid");
            String accessToken = resp.getString("access_token");
            String expires = resp.getString("expires_in");

            // Each successful authorization starts a fresh object that holds only this login's
            // openid.
            userInfo = new LoginRepoUserInfo();
            userInfo.setOpenId(openId);

            // expires_in is passed on as the string read from the response.
            tencent.setAccessToken(accessToken, expires);
            tencent.setOpenId(openId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginFailed();
            }
            return false;
        }
    }

    /**
     * QQ登录授权
     */
    public void login() {
        if (CommonUtils.isQQInstalled(this.activity)) {
            // "all" is the requested permission scope; the results come back through this
            // instance's listener methods once the activity result is forwarded.
            this.tencent.login(activity, "all", this);
        } else {
            // Without the QQ app no SDK call is made: the caller fails at once and the user sees a
            // toast.
            if (callback != null) {
                callback.onLoginFailed();
            }
            ToastUtils.show(R.string.not_installed_qq);
        }
    }

    /**
     * 授权回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Static SDK call that reads the result and dispatches it to this instance as the
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }


    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onLoginFailed();
        }
        Logger.logInfo("test_cancel:", "授权失败");
    }

    @Override
    public void onComplete(Object response) {
        // The profile fetch starts only when all three token keys were present; the false path has
        // already reported the failure.
        if (handleTokenResponse((JSONObject) response)) {
            fetchUserInfo();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (callback != null) {
            callback.onLoginFailed();
        }
        // The toast appends the SDK's error message to the localized prefix.
        ToastUtils.show(activity.getString(R.string.authorize_fail_msg) + uiError.errorMessage);
    }
}
