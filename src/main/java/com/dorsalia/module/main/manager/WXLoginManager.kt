package com.dorsalia.module.main.manager

import android.os.Bundle
import android.os.Handler
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.http.ResponseCallback
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.user.UserInfoRepoResult
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException

/**
 * WeChat sign-in. login opens WeChat's authorisation; WXEntryActivity gets the code back. The
 * token steps ask WeChat's OAuth API and answer on the caller's handler with the reply JSON under
 * "result": what 1 the token for a code, 2 the token check, 3 the refreshed token, 4 the user info.
 * The app's own sign-in and account binding go through UserManager.
 */
object WXLoginManager {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
    private const val SNS_URL = "https://api.weixin.qq.com/sns/"

    /** For Java callers. */
    @JvmField
    val instance = this

    /**
     * Gets the openid once WeChat authorised a binding (WXEntryActivity calls bindAccount). Only
     * one listener is held; a later one replaces it.
     */
    private var loginSuccessListener: ((String) -> Unit)? = null

    fun setLoginSuccessListener(listener: (String) -> Unit) {
        loginSuccessListener = listener
    }

    /**
     * Asks WeChat for a sign-in code; notInstalled runs instead when WeChat is not installed.
     */
    fun login(notInstalled: () -> Unit) {
        val api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, false)
        if (!api.isWXAppInstalled) {
            notInstalled()
            return
        }
        api.registerApp(APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        api.sendReq(req)
    }

    fun requestAccessToken(handler: Handler, code: String) {
        requestSns(handler, 1, "oauth2/access_token?appid=$APP_ID&secret=$APP_SECRET&code=$code&grant_type=authorization_code")
    }

    fun checkAccessToken(handler: Handler, accessToken: String, openId: String) {
        requestSns(handler, 2, "auth?access_token=$accessToken&openid=$openId")
    }

    fun refreshAccessToken(handler: Handler, refreshToken: String) {
        requestSns(handler, 3, "oauth2/refresh_token?appid=$APP_ID&grant_type=refresh_token&refresh_token=$refreshToken")
    }

    fun getUserInfo(handler: Handler, accessToken: String, openId: String) {
        requestSns(handler, 4, "userinfo?access_token=$accessToken&openid=$openId")
    }

    /**
     * Signs in to the app with the WeChat user info (type 1); the result arrives as event 832 on
     * the given dispatcher, as the QQ sign-in's does.
     */
    fun requestLogin(infoJson: String, dispatcher: EventDispatcher) {
        UserManager.getInstance().wxLogin(1, infoJson,
            EventCodedBeanCallback(UserInfoRepoResult::class.java, dispatcher, 832))
    }

    /**
     * Hands the authorised user's openid to the binding screen's listener.
     */
    fun bindAccount(user: WxUserBean) {
        loginSuccessListener?.invoke(user.openId)
    }

    /**
     * A failed request only logs; the sign-in screen then stays as it is.
     */
    private fun requestSns(handler: Handler, what: Int, path: String) {
        HttpUtil.getAsync(SNS_URL + path, object : ResponseCallback<String> {
            override fun onSuccess(response: String) {
                val msg = handler.obtainMessage(what)
                msg.data = Bundle().apply { putString("result", response) }
                handler.sendMessage(msg)
            }

            override fun onFailure(e: IOException?) {
                Logger.logInfo("WXLoginManager", "request $what failed: ${e?.message}")
            }
        })
    }
}
