package com.dorsalia.module.main.callback;

import com.dorsalia.module.main.bean.user.LoginRepoUserInfo;

/**
 * Login state listener: success carries the user info, and logout carries nothing.
 */
public interface LoginCallback {
    void onLoginSuccess(LoginRepoUserInfo info);
    void onLogout();
}
