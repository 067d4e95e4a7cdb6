/*
 * Runs a sign-in screen offering WeChat, QQ, and in-app verification-code or account sign-in.
 * WeChat authorization arrives through onNewIntent. The tokens then pass through SignInHandler,
 * which chains the token check, an optional refresh and the user-info fetch by message codes 2, 3
 * and 4, then hands a JSON profile to WXLoginManager.loginToServer. QQ goes through
 * QqLoginManager, which calls back onLoginInfoReady and then requestLogin. Server results come
 * back as events 832 (login) and 833 (full profile), and only a successful 832 triggers the 833
 * request. Tokens, the handler and the event bus sit in the companion object, so onCreate must run
 * before any handler message is sent.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.module.main.utils.CommonUtils
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean
import com.dorsalia.module.main.bean.user.UserInfoRepoResult
import com.dorsalia.module.main.callback.LoginCallback
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.QqLoginManager
import com.dorsalia.module.main.manager.UserInfoNotifier
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.WXLoginManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.ui.activity.task.CoralTaskConfig
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * Implements LoginCallback so QqLoginManager, created with this activity as its callback, can
 * deliver the QQ profile through onLoginInfoReady and clear the dialog through dismissLoading.
 */
class SignInGuideActivityV2 : BaseActivity(), LoginCallback {
    /**
     * 0 means QQ and 1 means WeChat; loginWithQQ or loginWithWX sets it before a flow starts, and
     * handleLoginResult reads it only to choose which monitor key and event id to report.
     */
    private var loginType = 0
    private lateinit var qqLoginManager: QqLoginManager
    private lateinit var elfUserManager: UserManager
    /**
     * Copied from the login result and read once the profile arrives; the order holds because
     * requestUserInfo is only called after a successful login result.
     */
    private var isNewUser = false
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        EventManager.register(this)
        // Stored in the companion, so a newer instance replaces the handler used by every
        // WXLoginManager call that follows.
        handler = SignInHandler(this)
        Logger.logDebug("SignInGuideActivityV2", "onCreate")
        // The nested handler cannot reach this instance's eventHelper, so the bus is published
        // through the companion for loginToServer.
        internalEventBus = eventHelper
        qqLoginManager = QqLoginManager.getInstance(this, this)
        elfUserManager = UserManager.getInstance()
        elfUserManager.init()
    }

    private fun initContentView() {
        // Both layouts must contain all seven view ids that initListeners looks up, because each
        // findViewById result is used directly.
        if (CommonUtils.isLongScreen(this)) {
            setContentView(R.layout.activity_sign_in_guide_v2)
        } else {
            setContentView(R.layout.activity_sign_in_guide_v2_short)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.logDebug("SignInGuideActivityV2", "onNewIntent")
        // Replacing the stored intent makes later getIntent calls see this authorization result
        // rather than the one that created the activity.
        this.intent = intent
        try {
            // The tokens go into companion fields because the handler branches for messages 2 and
            // 3 read them from there.
            openId = intent.getStringExtra("openId")
            accessToken = intent.getStringExtra("accessToken")
            refreshToken = intent.getStringExtra("refreshToken")
            scope = intent.getStringExtra("scope")
            Logger.logDebug("SignInGuideActivityV2",
                    "openId:" + openId)
            // An empty openId or access token, or any exception while reading the extras, shows
            // the same failure message and starts no token check.
            if (openId.isNotEmpty() && accessToken.isNotEmpty()) {
                WXLoginManager.checkAccessToken(handler, accessToken, openId)
            } else {
                showMessage("登录授权失败")
            }
        } catch (e: Exception) {
            showMessage("登录授权失败")
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any loading dialog still showing when the screen returns to the foreground.
        dismissLoadingDialog()
        Logger.logDebug("SignInGuideActivityV2", "onResume")
    }

    /**
     * The two login buttons show the dialog before starting, so the error paths and result
     * handlers must dismiss it. Both SignInActivity entries use request code 101 and differ only
     * in the verify-code flag; onActivityResult handles their result.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_wx_login -> {
                showLoadingDialog()
                loginWithWX()
                MonitorManager.InstanceHolder.getInstance().report(this, MonitorData.Builder().setEventId(
                        "wx_login_click").build())
            }
            R.id.iv_qq_login -> {
                showLoadingDialog()
                loginWithQQ()
                MonitorManager.InstanceHolder.getInstance().report(this, MonitorData.Builder().setEventId(
                        "qq_login_click").build())
            }
            R.id.tv_policy -> CommonUtils.openWebPage(this, "https://static.example/weeds/html/privacy.html")
            R.id.tv_agreement -> CommonUtils.openWebPage(this, "https://static.example/weeds/html/agreement.html")
            R.id.iv_close -> finish()
            R.id.tv_login_verify_code -> {
                val intent = Intent(this, SignInActivity::class.java)
                intent.putExtra("sign_up_page_is_forget_pwd", false)
                intent.putExtra("sign_up_page_by_verify_code", true)
                startActivityForResult(intent, 101)
            }
            R.id.tv_login_account -> {
                val intent = Intent(this, SignInActivity::class.java)
                intent.putExtra("sign_up_page_is_forget_pwd", false)
                intent.putExtra("sign_up_page_by_verify_code", false)
                startActivityForResult(intent, 101)
            }
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_wx_login).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_qq_login).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_policy).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_login_verify_code).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_login_account).setOnClickListener(clickListener)
    }

    /**
     * Types 64 and 65 toggle the loading dialog. Types 832 and 833 are the codes requestLogin and
     * requestUserInfo give their callbacks. Every other type is ignored here after the base class
     * has handled it.
     */
    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        when (event!!.type) {
            64 -> showLoadingDialog()
            65 -> dismissLoadingDialog()
            832 -> handleLoginResult(event)
            833 -> handleUserInfoResult(event)
        }
    }

    /**
     * Success means the event data is a UserInfoRepoResult; null or any other type fails the as?
     * cast and counts as failure. On success the dialog stays up and the flow continues to the
     * profile request. On failure the dialog is dismissed and the flow stops.
     */
    private fun handleLoginResult(event: Event) {
        val result = event.data as? UserInfoRepoResult
        val map: MutableMap<String, String> = HashMap()
        if (result != null) {
            if (loginType == 0) {
                MonitorManager.InstanceHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setKey(
                        "key_qq_login_request_result").setValue("succ").setEventId(
                        "qq_login_req_result").build())
            } else {
                MonitorManager.InstanceHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setKey(
                        "key_wx_login_request_result").setValue("succ").setEventId(
                        "wx_login_req_result").build())
            }
            isNewUser = result.isNew
            showLoadingDialog()
            requestUserInfo()
        } else {
            if (loginType == 0) {
                MonitorManager.InstanceHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setKey(
                        "key_qq_login_request_result").setValue("fail").setEventId(
                        "qq_login_req_result").build())
            } else {
                MonitorManager.InstanceHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setKey(
                        "key_wx_login_request_result").setValue("fail").setEventId(
                        "wx_login_req_result").build())
            }
            dismissLoadingDialog()
        }
    }

    /**
     * Runs only after a successful login, because requestUserInfo is called from nowhere else.
     */
    private fun handleUserInfoResult(event: Event) {
        dismissLoadingDialog()
        val bean = event.data as? NewElfUserAllInfoBean
        Logger.logInfo("test_user_info", "value:[" + bean + "]")
        if (bean != null) {
            // Saving comes first because the listener notification and the three task checks below
            // read elfUserManager.userInfo.
            elfUserManager.saveUserAllInfo(bean)
            if (isNewUser) {
                PersonalDataEditActivity.start(this)
            }
            val infoListener: UserInfoNotifier.UserInfoListener? = UserManager.userInfoListener
            infoListener?.onUserInfoUpdated()
            // A state of 0 means the coral task has not been completed yet
            val config = CoralTaskConfig.getTaskStates()
            // Each of the three checks rereads the task states and reports its own task only if
            // that slot is 0. Slot 0 needs a stored user, slot 1 a non-empty wx_openid and slot 2
            // a non-empty phone. For example, states [1, 0, 0] with a WeChat id and an empty phone
            // report only 2002. Any task that succeeds sends the same broadcast, and failures are
            // ignored.
            if (config[0].toInt() == 0) {
                if (elfUserManager.userInfo != null) {
                    val coralAdManager = CoralAdManager(this)
                    coralAdManager.reportTask("2001", object : CoralAdManager.TaskCallback {
                        override fun onSuccess() {
                            sendBroadcast(Intent("com.dorsalia.module.main.coraltask.receiver"))
                        }

                        override fun onFail() {}
                    })
                }
            }

            val config2 = CoralTaskConfig.getTaskStates()
            if (config2[1].toInt() == 0) {
                val elfUserInfo = elfUserManager.userInfo
                val wxOpenId = elfUserInfo.wx_openid
                if (wxOpenId.isNotEmpty()) {
                    val coralAdManager = CoralAdManager(this)
                    coralAdManager.reportTask("2002", object : CoralAdManager.TaskCallback {
                        override fun onSuccess() {
                            sendBroadcast(Intent("com.dorsalia.module.main.coraltask.receiver"))
                        }

                        override fun onFail() {}
                    })
                }
            }

            val config3 = CoralTaskConfig.getTaskStates()
            if (config3[2].toInt() == 0) {
                val elfUserInfo = elfUserManager.userInfo
                val phone = elfUserInfo.phone
                if (phone.isNotEmpty()) {
                    val coralAdManager = CoralAdManager(this)
                    coralAdManager.reportTask("2003", object : CoralAdManager.TaskCallback {
                        override fun onSuccess() {
                            sendBroadcast(Intent("com.dorsalia.module.main.coraltask.receiver"))
                        }

                        override fun onFail() {}
                    })
                }
            }

            // finish only schedules the close, so the events posted after it and the widget
            // refresh still run in this call.
            ToastUtils.show(R.string.sign_in_sign_in_success)
            finish()
            val refreshSignInStatusEvent = Event.obtain<Event>(34)
            EventManager.post(Event.obtain(89))
            EventManager.post(refreshSignInStatusEvent)
            WidgetDisplayPresenter.get(this).refreshIfDue()
        }
        // This dismiss also covers a profile that is null or of another type; in that case the
        // screen stays open with no success toast.
        dismissLoadingDialog()
    }

    /**
     * The callback parses the response into NewElfUserAllInfoBean and posts it through eventHelper
     * as event 833.
     */
    private fun requestUserInfo() {
        elfUserManager.requestUserAllInfo(EventCodedBeanCallback<NewElfUserAllInfoBean>(
                NewElfUserAllInfoBean::class.java,
                eventHelper,
                833
        ))
    }

    /**
     * The response parsed as UserInfoRepoResult comes back through eventHelper as event 832 and
     * reaches handleLoginResult.
     */
    private fun requestLogin(loginType: Int, string: String) {
        elfUserManager.login(loginType, string, EventCodedBeanCallback<UserInfoRepoResult>(
                UserInfoRepoResult::class.java,
                eventHelper,
                832
        ))
    }

    /**
     * LoginCallback hook that lets QqLoginManager close this screen's loading dialog.
     */
    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Request code 101 belongs to the SignInActivity launches, and result code 100 from there
     * means sign-in finished, so the widget is refreshed and this screen closes. Other result
     * codes for 101 leave the screen open. Every other request code is forwarded to QqLoginManager
     * for its QQ authorization result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logInfo("SignInGuideActivityV2",
                "requestCode:[" + requestCode + "] resultCode:[" + resultCode + "] data:[" + data + "]")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 101) {
            qqLoginManager.onActivityResult(requestCode, resultCode, data)
        } else {
            if (resultCode == 100) {
                WidgetDisplayPresenter.get(this).refreshIfDue()
                finish()
            }
        }
    }

    /**
     * The block passed to login shows the not-installed toast and removes the dialog the click
     * opened; otherwise the flow continues when authorization data reaches onNewIntent.
     */
    private fun loginWithWX() {
        loginType = 1
        WXLoginManager.login {
            showToast(R.string.not_installed_wx)
            dismissLoadingDialog()
        }
    }

    /**
     * Only the QQ path reaches here, so the login type is fixed at 0. That matches loginType,
     * which loginWithQQ set, so the monitor keys stay consistent.
     */
    override fun onLoginInfoReady(info: LoginRepoUserInfo) {
        val string = JsonUtils.toJson(info)
        requestLogin(0, string)
    }

    private fun loginWithQQ() {
        loginType = 0
        qqLoginManager.login()
    }

    /**
     * Created in onCreate with the default constructor, so it runs on that thread's looper. It
     * reads and writes the companion tokens directly.
     */
    private class SignInHandler(guideActivity: SignInGuideActivityV2) : Handler() {
        private val weakReference: WeakReference<SignInGuideActivityV2> = WeakReference(guideActivity)

        // 2: token check result, 3: refreshed token, 4: WeChat user info
        override fun handleMessage(msg: Message) {
            val what = msg.what
            val data = msg.data
            // An errcode of 0 means the stored access token is still valid, so the user info is
            // fetched with it. Any other value asks for a refresh with refreshToken, whose result
            // comes back as message 3. Each branch returns, so a message runs at most one branch,
            // and any other what value is ignored.
            if (what == 2) {
                try {
                    val result = JSONObject(data.getString("result"))
                    val errcode = result.getInt("errcode")
                    if (errcode == 0) {
                        WXLoginManager.requestWxUserInfo(handler, accessToken, openId)
                    } else {
                        WXLoginManager.refreshAccessToken(handler, refreshToken)
                    }
                } catch (e: JSONException) {
                    Log.e("SignInGuideActivityV2", e.message)
                }
                return
            }
            if (what == 3) {
                try {
                    val jsonObject = JSONObject(data.getString("result"))
                    // The refreshed values overwrite the shared tokens, so the user-info request
                    // below and any later token check use them.
                    openId = jsonObject.getString("openid")
                    accessToken = jsonObject.getString("access_token")
                    refreshToken = jsonObject.getString("refresh_token")
                    scope = jsonObject.getString("scope")
                    WXLoginManager.requestWxUserInfo(handler, accessToken, openId)
                } catch (e: JSONException) {
                    Log.e("SignInGuideActivityV2", e.message)
                }
                return
            }
            if (what == 4) {
                try {
                    val result = JSONObject(data.getString("result"))
                    val str_sex = if (result.getInt("sex") == 0) "男" else "女"
                    val str_province = result.getString("province")
                    val str_city = result.getString("city")
                    val str_country = result.getString("country")
                    val str_headimgurl = result.getString("headimgurl")
                    val str_nickname = result.getString("nickname")
                    // The nickname is encoded in the detected charset and the bytes are decoded as
                    // UTF-8. For "abc", GB2312 is detected, the ASCII bytes read the same in
                    // UTF-8, and the name is unchanged.
                    val charset = detectCharset(str_nickname)
                    val str_openid = result.getString("openid")
                    val str_unionid = result.getString("unionid")
                    val str_nickname_ = result.getString("nickname")
                    val str_nickname_06 = String(str_nickname_.toByteArray(Charset.forName(charset)), StandardCharsets.UTF_8)
                    val loginRepoUserInfo = LoginRepoUserInfo()
                    loginRepoUserInfo.nickname = str_nickname_06
                    loginRepoUserInfo.avatarUrl = str_headimgurl
                    loginRepoUserInfo.gender = str_sex
                    loginRepoUserInfo.city = str_city
                    loginRepoUserInfo.province = str_province
                    loginRepoUserInfo.year = "2000"
                    loginRepoUserInfo.openId = str_openid
                    loginRepoUserInfo.unionid = str_unionid
                    Logger.logDebug("SignInGuideActivityV2",
                            "mLoginRepoUserInfo:" + JsonUtils.toJson(loginRepoUserInfo))
                    val str = JsonUtils.toJson(loginRepoUserInfo)
                    // Sends the profile JSON with the shared event bus captured in onCreate.
                    WXLoginManager.loginToServer(str, internalEventBus)
                } catch (e: JSONException) {
                    Log.e("SignInGuideActivityV2", e.message)
                } catch (e: UnsupportedEncodingException) {
                    Log.e("SignInGuideActivityV2", e.message)
                }
                return
            }
        }

        // Returns the first listed charset in which the nickname survives an encode/decode round trip
        private fun detectCharset(nickname: String): String {
            // The order matters because the first charset that round-trips wins; for example,
            // "abc" already matches GB2312 on the first pass. A charset name that cannot be used
            // throws, is skipped, and the loop continues; if none match, the result is an empty
            // string.
            val charsets = arrayOf("GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP")
            for (charsetName in charsets) {
                try {
                    val bytes = nickname.toByteArray(Charset.forName(charsetName))
                    val str = String(bytes, Charset.forName(charsetName))
                    if (nickname == str) {
                        return charsetName
                    }
                } catch (ignored: Exception) {
                }
            }
            return ""
        }

    }

    /**
     * These fields belong to the class, not to an instance, so they outlive any single activity.
     * Reading handler or internalEventBus before the first onCreate throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        private var accessToken = ""
        private var openId = ""
        private var refreshToken = ""
        private var scope = ""
        private lateinit var handler: SignInHandler
        private lateinit var internalEventBus: EventManager
    }
}
