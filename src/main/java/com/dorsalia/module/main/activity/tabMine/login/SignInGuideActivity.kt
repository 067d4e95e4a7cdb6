/*
 * Runs a sign-in screen offering WeChat, QQ and two routes into SignInByPasswordActivity, each
 * gated on a policy check box being selected. The QQ path calls qqLoginManager.login and gets
 * onLoginSuccess back through LoginCallback. It then sends the profile with requestLogin and
 * continues through events 832 and 833, which onEventReceived routes to onUserInfoResult and
 * onUserAllInfoResult. The WeChat path resumes in onNewIntent, which stores the intent's tokens in
 * companion fields; SignInHandler then chains token check, refresh and profile fetch before
 * handing the profile JSON to WXLoginManager.requestLogin. Those companion fields are shared by
 * every instance and by the handler, so onCreate must set handler and internalEventBus before a
 * WeChat intent arrives.
 */
package com.dorsalia.module.main.activity.tabMine.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean
import com.dorsalia.module.main.bean.user.UserInfoRepoResult
import com.dorsalia.module.main.callback.LoginCallback
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.QQLoginHelper
import com.dorsalia.module.main.manager.WXLoginManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.umeng.commonsdk.statistics.common.DeviceConfig
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class SignInGuideActivity : BaseActivity(), LoginCallback {
  /**
   * Set from the 832 result and read when 833 arrives, deciding whether the profile editor opens
   * after sign-in.
   */
  private var isNewUser = false
  /**
   * 0 for QQ, 1 for WeChat; set when a login starts and read only to choose which report key
   * onUserInfoResult sends.
   */
  private var loginType = 0
  private lateinit var elfUserManager: UserManager
  private lateinit var qqLoginManager: QQLoginHelper
  /**
   * One listener serves every view wired in onContentReady, switching on the view id.
   */
  private val onClickListener: View.OnClickListener = object : View.OnClickListener {
    override fun onClick(v: View) {
      when (v.id) {
        R.id.iv_wx_login -> {
          if (checkPolicyAgreed()) {
            // Loading is shown before the login call starts; onResume dismisses it when the screen
            // comes back to the front.
            showLoading()
            startWxLogin()
            MonitorTracker.getInstance().reportToUmeng(this@SignInGuideActivity, MonitorData.Builder()
                    .setReportKey("wx_login_click")
                    .build())
          }
        }
        R.id.iv_qq_login -> {
          if (checkPolicyAgreed()) {
            showLoading()
            startQqLogin()
            MonitorTracker.getInstance().reportToUmeng(this@SignInGuideActivity, MonitorData.Builder()
                    .setReportKey("qq_login_click")
                    .build())
          }
        }
        R.id.tv_policy -> CommonUtils.openWebPage(this@SignInGuideActivity, "https://static.app-host.example/html/privacy.html")
        R.id.tv_agreement -> CommonUtils.openWebPage(this@SignInGuideActivity, "https://static.app-host.example/html/agreement.html")
        R.id.iv_close -> finish()
        // This branch and the next open the same activity with request code 101; only the
        // verify-code extra differs, true here and false below.
        R.id.tv_login_verify_code -> {
          if (checkPolicyAgreed()) {
            val intent = Intent(this@SignInGuideActivity, SignInByPasswordActivity::class.java)
            intent.putExtra("sign_up_page_is_forget_pwd", false)
            intent.putExtra("sign_up_page_by_verify_code", true)
            this@SignInGuideActivity.startActivityForResult(intent, 101)
          }
        }
        R.id.tv_login_account -> {
          if (checkPolicyAgreed()) {
            val intent = Intent(this@SignInGuideActivity, SignInByPasswordActivity::class.java)
            intent.putExtra("sign_up_page_is_forget_pwd", false)
            intent.putExtra("sign_up_page_by_verify_code", false)
            this@SignInGuideActivity.startActivityForResult(intent, 101)
          }
        }
        // The selected state of this image is the only record of agreement; checkPolicyAgreed
        // reads it back from the view.
        R.id.imgPolicyCheck -> {
          val imgPolicyCheck = findViewById<AppCompatImageView>(R.id.imgPolicyCheck)
          imgPolicyCheck.isSelected = !imgPolicyCheck.isSelected
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout is chosen by screen length before any view lookup happens.
    initContentView()
    EventManager.register(this)
    // The handler and internalEventBus live in the companion, so each new instance overwrites
    // them; onNewIntent and SignInHandler rely on both being set here first.
    handler = SignInHandler(this)
    Logger.logVerbose("SignInGuideActivityV2", "onCreate")
    internalEventBus = eventHelper
    qqLoginManager = QQLoginHelper.create(this, this)
    elfUserManager = UserManager.getInstance()
    // Cached user data is cleared each time this screen is created, before any login result can
    // save new info.
    elfUserManager.clearUserCache()
    if (!PermissionChecker.hasPhoneStatePermission(this)) {
      PermissionChecker.requestPhoneStatePermission(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventManager.unregister(this)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    Logger.logVerbose("SignInGuideActivityV2", "onNewIntent")
    setIntent(intent)
    try {
      // A missing extra gives null for a non-null String field, so the assignment throws and the
      // catch below shows the same failure toast.
      openId = intent.getStringExtra("openId")
      accessToken = intent.getStringExtra("accessToken")
      refreshToken = intent.getStringExtra("refreshToken")
      scope = intent.getStringExtra("scope")
      Logger.logVerbose("SignInGuideActivityV2", "openId:$openId")
      // Both openId and accessToken must be non-empty; the outcome of the check is delivered to
      // handler, not returned here.
      if (openId.length > 0 && accessToken.length > 0) {
        WXLoginManager.checkAccessToken(handler, accessToken, openId)
      } else {
        showLongToastText("登录授权失败")
        return
      }
    } catch (e: Exception) {
      showLongToastText("登录授权失败")
    }
  }

  override fun onResume() {
    super.onResume()
    dismissLoading()
    Logger.logVerbose("SignInGuideActivityV2", "onResume")
  }

  override fun onContentReady() {
    findViewById<View>(R.id.iv_wx_login).setOnClickListener(onClickListener)
    findViewById<View>(R.id.iv_qq_login).setOnClickListener(onClickListener)
    findViewById<TextView>(R.id.tv_agreement).setOnClickListener(onClickListener)
    findViewById<TextView>(R.id.tv_policy).setOnClickListener(onClickListener)
    findViewById<ImageView>(R.id.iv_close).setOnClickListener(onClickListener)
    findViewById<TextView>(R.id.tv_login_verify_code).setOnClickListener(onClickListener)
    findViewById<TextView>(R.id.tv_login_account).setOnClickListener(onClickListener)
    findViewById<AppCompatImageView>(R.id.imgPolicyCheck).setOnClickListener(onClickListener)
  }

  override fun onEventReceived(event: Event?) {
    super.onEventReceived(event)
    // Only these four types are acted on; any other type is left to the base class call above.
    when (event!!.type) {
      64 -> showLoading()
      65 -> dismissLoading()
      833 -> onUserAllInfoResult(event)
      832 -> onUserInfoResult(event)
    }
  }

  private fun onUserInfoResult(event: Event) {
    // A payload that is not a UserInfoRepoResult, including null, takes the failure branch.
    val result = event.data as? UserInfoRepoResult
    val map: MutableMap<String, String?> = HashMap()
    if (result != null) {
      if (loginType == 0) {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("key_qq_login_request_result")
                .setMapValue("succ")
                .setReportKey("qq_login_req_result")
                .build())
      } else {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("key_wx_login_request_result")
                .setMapValue("succ")
                .setReportKey("qq_login_req_result")
                .build())
      }
      isNewUser = result.isNew
      showLoading()
      // Success here only starts the second request; the screen stays open until event 833
      // arrives.
      requestUserAllInfo()
    } else {
      if (loginType == 0) {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("key_qq_login_request_result")
                .setMapValue("fail")
                .setReportKey("qq_login_req_result")
                .build())
      } else {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("key_wx_login_request_result")
                .setMapValue("fail")
                .setReportKey("wx_login_req_result")
                .build())
      }
      dismissLoading()
    }
  }

  private fun onUserAllInfoResult(event: Event) {
    dismissLoading()
    // As with 832, a missing or mistyped payload skips saving and finishing, leaving the user on
    // this screen.
    val bean = event.data as? NewElfUserAllInfoBean
    Logger.logInfo("test_user_info", "value:[$bean]")
    if (bean != null) {
      elfUserManager.saveUserAllInfo(bean)
      if (isNewUser) {
        PersonalDataEditActivity.startActivity(this, true)
      }
      // The listener and toast run before finish; events 89 and 34 are posted afterwards, while
      // the activity is finishing.
      UserManager.loginCallback?.onLoginResult()
      ToastUtils.show(R.string.sign_in_sign_in_success)
      finish()
      val accountEvent = Event.obtain<Event>(34)
      EventManager.post(Event.obtain(89))
      EventManager.post(accountEvent)
      WidgetDisplayPresenter.get(this).handleLoginStatusChange()
    }
    dismissLoading()
  }

  private fun initContentView() {
    if (CommonUtils.isLongScreen(this)) {
      setContentView(R.layout.activity_sign_in_guide_v2)
    } else {
      setContentView(R.layout.activity_sign_in_guide_v2_short)
    }
  }

  private fun startQqLogin() {
    // loginType is set before the SDK call so the later 832 result is reported under the QQ keys.
    loginType = 0
    qqLoginManager.login()
  }

  private fun startWxLogin() {
    loginType = 1
    // called when WeChat is not installed
    WXLoginManager.login {
      showShortToast(R.string.not_installed_wx)
      dismissLoading()
    }
  }

  /**
   * The response arrives as event 832 on eventHelper and is handled in onUserInfoResult.
   */
  private fun requestLogin(type: Int, infoJson: String) {
    // EventCodedBeanCallback parses the response as UserInfoRepoResult and posts it as event 832
    // on eventHelper.
    elfUserManager.saveThirdPartyInfo(type, infoJson,
            EventCodedBeanCallback(UserInfoRepoResult::class.java, eventHelper, 832))
  }

  private fun requestUserAllInfo() {
    // The response is parsed as NewElfUserAllInfoBean and posted as event 833, which
    // onUserAllInfoResult handles.
    elfUserManager.requestUserAllInfo(
            EventCodedBeanCallback(NewElfUserAllInfoBean::class.java, eventHelper, 833))
  }

  override fun onLoginFailed() {
    dismissLoading()
  }

  override fun onLoginSuccess(loginRepoUserInfo: LoginRepoUserInfo) {
    // The device id is attached before serialization so the JSON sent by requestLogin carries it;
    // type 0 marks the QQ path.
    loginRepoUserInfo.setImeiCode(DeviceConfig.getDeviceIdForGeneral(BaseApplication.getInstance()))
    val infoJson: String = JsonUtils.toJson(loginRepoUserInfo)
    requestLogin(0, infoJson)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Logger.logInfo("SignInGuideActivityV2", "requestCode:[$requestCode] resultCode:[$resultCode] data:[$data]")
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 101 belongs to SignInByPasswordActivity; every other code is passed on to the
    // QQ helper.
    if (requestCode != 101) {
      qqLoginManager.handleActivityResult(requestCode, resultCode, data)
    } else if (resultCode == 100) {
      WidgetDisplayPresenter.get(this).handleLoginStatusChange()
      finish()
    }
  }

  override fun isImmersionEnabled(): Boolean {
    return true
  }

  /**
   * Runs the WeChat steps on the thread that created it; each step passes the companion handler to
   * the next WXLoginManager call, so replies come back to handleMessage.
   */
  private class SignInHandler(activity: SignInGuideActivity) : Handler() {
    private val mActivity: WeakReference<SignInGuideActivity>

    init {
      mActivity = WeakReference(activity)
    }

    /**
     * Returns the first charset in the list whose encode-then-decode round trip reproduces text,
     * or an empty string if none does; an ASCII-only nickname round-trips in GB2312, so GB2312 is
     * returned.
     */
    private fun detectCharset(text: String): String {
      val charsetList = arrayOf("GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP")
      for (i in charsetList.indices) {
        try {
          val charset = Charset.forName(charsetList[i])
          val encodedBytes = text.toByteArray(charset)
          val decodedText = String(encodedBytes, Charset.forName(charsetList[i]))

          // 如果转换后的文本与原始文本相同，则使用该字符集解码
          if (text == decodedText) {
            return charsetList[i]
          }
        } catch (e: Exception) {
          // charset not usable here, try the next one
        }
      }
      return ""
    }

    override fun handleMessage(msg: Message) {
      val what = msg.what
      val bundle = msg.data
      // Message 2 carries JSON with an errcode: 0 fetches user info with the current tokens, and
      // any other code refreshes the token using refreshToken.
      if (what == 2) {
        try {
          val errorCode = JSONObject(bundle.getString("result"))
          if (errorCode.getInt("errcode") == 0) {
            WXLoginManager.getUserInfo(handler, accessToken, openId)
          } else {
            WXLoginManager.refreshAccessToken(handler, refreshToken)
          }
        } catch (e: JSONException) {
          Log.e("SignInGuideActivityV2", e.message)
        }
      } else if (what == 3) {
        // Message 3 replaces all four companion token fields from the JSON, then fetches user info
        // with the new values.
        try {
          val json = JSONObject(bundle.getString("result"))
          openId = json.getString("openid")
          accessToken = json.getString("access_token")
          refreshToken = json.getString("refresh_token")
          scope = json.getString("scope")
          WXLoginManager.getUserInfo(handler, accessToken, openId)
        } catch (e: JSONException) {
          Log.e("SignInGuideActivityV2", e.message)
        }
      } else if (what == 4) {
        try {
          val json = JSONObject(bundle.getString("result"))
          // A sex value of 0 maps to 男, and any other value maps to 女.
          val gender: String = if (json.getInt("sex") == 0) "男" else "女"
          val province = json.getString("province")
          val city = json.getString("city")
          val country = json.getString("country")
          val headimgurl = json.getString("headimgurl")
          // 检测字符串的字符集
          val charset = detectCharset(json.getString("nickname"))
          val openid = json.getString("openid")
          val unionId = json.getString("unionid")
          // 将字符串从指定字符集转换为 UTF-8
          val convertedText = String(json.getString("nickname").toByteArray(Charset.forName(charset)), StandardCharsets.UTF_8)
          val name = convertedText

          val loginRepoUserInfo = LoginRepoUserInfo()
          loginRepoUserInfo.nickname = name
          loginRepoUserInfo.avatarUrl = headimgurl
          loginRepoUserInfo.gender = gender
          loginRepoUserInfo.city = city
          loginRepoUserInfo.province = province
          // The year is always "2000"; no birth year is read from the response.
          loginRepoUserInfo.year = "2000"
          loginRepoUserInfo.openId = openid
          loginRepoUserInfo.unionid = unionId
          Logger.logVerbose("SignInGuideActivityV2", "mLoginRepoUserInfo:" + JsonUtils.toJson(loginRepoUserInfo))
          val infoJson: String = JsonUtils.toJson(loginRepoUserInfo)
          // internalEventBus is the eventHelper stored in onCreate, the same dispatcher the QQ
          // path uses for event 832.
          WXLoginManager.requestLogin(infoJson, internalEventBus)
        } catch (e: JSONException) {
          // A missing key ends the chain with only a log entry; no toast is shown and loading is
          // not dismissed here.
          Log.e("SignInGuideActivityV2", e.message)
        } catch (e: UnsupportedEncodingException) {
          Log.e("SignInGuideActivityV2", e.message)
        }
      }
    }
  }

  companion object {
    /**
     * Static state shared by all instances and by SignInHandler: onNewIntent and message 3 write
     * the tokens, and messages 2 to 4 read them.
     */
    private lateinit var internalEventBus: EventDispatcher
    private var openId: String = ""
    private var accessToken: String = ""
    private var refreshToken: String = ""
    private var scope: String = ""
    private lateinit var handler: SignInHandler
  }

  private fun checkPolicyAgreed(): Boolean {
    // The check box's selected state is read fresh on each call, so a toggle takes effect on the
    // next click.
    val isAgreed = findViewById<AppCompatImageView>(R.id.imgPolicyCheck).isSelected
    if (!isAgreed) {
      ToastUtils.show("请先勾选同意《用户协议》和《隐私条款》")
    }
    return isAgreed
  }
}
