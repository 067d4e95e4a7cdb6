package com.dorsalia.module.main.callback;

import com.dorsalia.module.main.bean.user.LoginRepoUserInfo;

/**
 * Login state listener: success carries the user info, and a failed or cancelled login carries
 * nothing.
 */
public interface LoginCallback {
    void onLoginSuccess(LoginRepoUserInfo info);
    void onLoginFailed();
}
