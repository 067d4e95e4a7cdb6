/*
 * Shared IUiListener that parses a completed login result as JSON and passes it to
 * TencentManager.handleLoginResponse; errors and cancellation are ignored.
 */
package com.dorsalia.module.main.utils.tencent;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 登录返回监听器
 */
class LoginResponseListener implements IUiListener {

    private LoginResponseListener() {
    }

    private static IUiListener instance;

    synchronized static IUiListener getInstance() {
        if (instance == null) {
            instance = new LoginResponseListener();
        }
        return instance;
    }

    @Override
    public void onComplete(Object arg0) {
        try {
            // The result is parsed from its string form. If that is not valid JSON, the exception
            // is swallowed and no login state changes.
            JSONObject jsonObject = new JSONObject((arg0.toString()));
            TencentManager.handleLoginResponse(jsonObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onError(UiError arg0) {

    }

    @Override
    public void onCancel() {

    }
}
