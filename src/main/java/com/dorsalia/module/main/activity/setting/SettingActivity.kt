/*
 * Settings screen: the layout is set in onCreate, and onContentReady wires each row to its screen,
 * web page, update check or logout request. onResume shows or hides the logout entry from the
 * UserManager login state. Logout is asynchronous. The tap shows a loading state and sends the
 * request with event code 55. The result comes back through onEventReceived, which passes type 55
 * to handleLogoutResult to clear the session and leave the screen.
 */
package com.dorsalia.module.main.activity.setting

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.SplashActivity
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.HintDialog
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.CommonUtils
import com.meituan.android.walle.WalleChannelReader

/**
 *描述：设置页面
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
    }

    /**
     * Visibility is checked again on every resume, so returning from a login prompt updates the
     * logout entry without recreating the screen.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isLoggedIn) {
            findViewById<TextView>(R.id.tvLogout).showView()
        } else {
            findViewById<TextView>(R.id.tvLogout).hideView()
        }
    }

    override fun onContentReady() {
        super.onContentReady()
        //个人信息
        findViewById<TextView>(R.id.tv_person_info).setOnClickListener {
            // The edit screen opens only when ensureLoggedIn returns true. This row and the
            // account row below both open PersonalDataEditActivity, told apart by the boolean and
            // the title.
            if (UserManager.getInstance().ensureLoggedIn(this))
                PersonalDataEditActivity.startActivity(this, true, "个人信息")
        }
        //账号和绑定
        findViewById<TextView>(R.id.tv_account_info).setOnClickListener {
            if (UserManager.getInstance().ensureLoggedIn(this))
                PersonalDataEditActivity.startActivity(this, false, "账号和绑定")
        }

        //勋章
        findViewById<TextView>(R.id.tv_person_badge).setOnClickListener {
            if (UserManager.getInstance().ensureLoggedIn(this)) {
                val userInfo = UserManager.getInstance().userInfo
                // Passes the current user's nickname, avatar, uid and true to the badge screen.
                BadgeActivity.start(this, userInfo.nickName, userInfo.avatarUrl, userInfo.uid, true)
            }
        }

        //隐私协议
        findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener {
            CommonUtils.openWebPage(this, "https://static.app.example/weeds/html/privacy.html")
        }
        //用户协议
        findViewById<TextView>(R.id.tv_user_privacy).setOnClickListener {
            CommonUtils.openWebPage(this, "https://static.app.example/weeds/html/agreement.html")
        }

        //检查更新
        findViewById<RelativeLayout>(R.id.tv_check_update).setOnClickListener {
            // If AppConfig holds no update info, the tap does nothing.
            val versionUpdate = AppConfig.getInstance().versionUpdate ?: return@setOnClickListener
            val vc = CommonUtils.getVersionCode(this)
            // The installed version code is compared with the remote vc. For example, local 120
            // against remote 121 shows the dialog, while 121 against 121 falls through to the
            // toast.
            if (vc < versionUpdate.vc) {
                HintDialog.create(this, "当前版本不是最新,是否更新到最新版本?", object : HintDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // Confirming opens the app market for this app's own package name.
                        CommonUtils.openAppMarket(this@SettingActivity, packageName)
                    }
                }).show()
            } else {
                // 当前已是最新版本
                ToastUtils.show("已是最新版本")
            }
        }

        //退出登录
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // The loading state stays up until handleLogoutResult dismisses it. The 55 passed to
            // the callback must match the branch in onEventReceived, or the result is never
            // handled.
            showLoading()
            UserManager.getInstance().requestLogout(
                EventCodedBeanCallback(BaseResultBean::class.java, getEventHelper(), 55)
            )
        }

        //渠道显示
        val channel = WalleChannelReader.getChannel(this)
        // The label is a fixed prefix joined with the channel that WalleChannelReader reads. A
        // null channel renders as the text "null" through the string template.
        findViewById<TextView>(R.id.tv_channel).text = "5.4.6.000-${channel}"
    }

    /**
     * Loading is dismissed for any result. Only non-null data clears the cached user, shows the
     * toast, goes home through SplashActivity and finishes. With null data the user stays on this
     * screen.
     */
    private fun handleLogoutResult(event: Event) {
        dismissLoading()
        if (event.data != null) {
            //退出登录结果
            UserManager.getInstance().clearUserCache()
            showLongToast(R.string.logout_success)
            SplashActivity.launchHome(this)
            finish()
        }
    }

    /**
     * Only type 55 is handled here; other events get just the base class handling.
     */
    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        if (event != null) {
            when (event.type) {
                55 -> handleLogoutResult(event)
            }
        }

    }
}
