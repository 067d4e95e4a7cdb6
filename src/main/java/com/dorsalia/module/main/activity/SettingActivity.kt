/*
 * Builds the settings screen with entries for profile editing, account binding, two web pages, an
 * update check and logout. The profile and account entries open their page only after the login
 * check passes. The update check compares the installed version code with the one held in app
 * config. Logout shows the loader and sends a request whose reply arrives as event 55 in
 * handleResult, which clears the login info and returns to home. onResume shows the logout button
 * only while the user is logged in.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.module.main.utils.CommonUtils
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ConfirmDialog
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.AppConfig as CommonConfigManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.visible
import com.meituan.android.walle.WalleChannelReader

/**
 * 设置
 */
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
    }

    /***********************************************控件初始化****************************************************/
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_person_info)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //未登录跳转登录页面
                    if (UserManager.getInstance().checkLogin(this@SettingActivity)) {
                        PersonalDataEditActivity.start(this@SettingActivity, true, "个人信息")
                    }
                }

            })
        findViewById<TextView>(R.id.tv_account_info)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the same activity as the personal info entry, but with false and a
                    // different title.
                    if (UserManager.getInstance().checkLogin(this@SettingActivity)) {
                        PersonalDataEditActivity.start(this@SettingActivity, false, "账号和绑定")
                    }
                }

            })
        findViewById<TextView>(R.id.tv_privacy_agreement)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CommonUtils.openWebPage(
                        this@SettingActivity,
                        "https://static.example/weeds/html/privacy.html"
                    )
                }

            })
        findViewById<TextView>(R.id.tv_user_privacy)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CommonUtils.openWebPage(
                        this@SettingActivity,
                        "https://static.example/weeds/html/agreement.html"
                    )
                }

            })
        findViewById<RelativeLayout>(R.id.tv_check_update)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val manager = CommonConfigManager.getInstance()
                    val versionCodeBean = manager.getVersionCodeBean()
                    // If no version info has been loaded, tapping does nothing, with no toast
                    // either.
                    if (null != versionCodeBean) {
                        // Prompts only when the installed code is strictly lower; for example,
                        // installed 400 against vc 401 prompts, while 401 against 401 shows the
                        // latest-version toast.
                        if (CommonUtils.getVersionCode(this@SettingActivity) < versionCodeBean.vc) {
                            ConfirmDialog.create(
                                this@SettingActivity,
                                "当前版本不是最新,是否更新到最新版本?",
                                object : ConfirmDialog.ConfirmCallback {
                                    override fun onConfirm() {
                                        // Opens the market page for this app's own package.
                                        CommonUtils.openAppMarket(
                                            this@SettingActivity,
                                            getPackageName()
                                        )
                                    }
                                }).showDialog()
                        } else {
                            ToastUtils.show("已是最新版本")
                        }
                    }
                }

            })
        findViewById<TextView>(R.id.tvLogout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This loader is dismissed in handleResult when event 55 arrives.
                showLoadingRatio()
                UserManager.getInstance().logout(
                    EventCodedBeanCallback(
                        BaseResultBean::class.java,
                        observer(),
                        55
                    )
                )
            }

        })
        val channel = WalleChannelReader.getChannel(this)
        val tvChannel = findViewById<TextView>(R.id.tv_channel)!!
        // The label is the fixed version text, a hyphen, then the channel read from the APK by
        // Walle.
        val str = "5.4.0.400-" + channel
        tvChannel.text = str
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the button updates after returning from the login or edit
        // pages.
        if (UserManager.getInstance().isLogin()) {
            visible(findViewById(R.id.tvLogout))
        } else {
            gone(findViewById(R.id.tvLogout))
        }
    }

    override fun handleResult(result: Event?) {
        // Base handling runs first, for every event including null.
        super.handleResult(result)
        val code = result?.type
        when {
            // Handling null first lets the later branches use result as non-null.
            result == null -> {
                return
            }
            //退出登录
            code == 55 -> {
                dismissLoadingRatio()
                // When data is null, only the loader is dismissed and the local login info stays
                // as it was.
                if (null != result.data) {
                    UserManager.getInstance().clearLoginInfo()
                    showToast(R.string.logout_success)
                    // Finishing after going home keeps the user from returning to settings as a
                    // logged-out user.
                    SplashActivity.launchHome(this)
                    finish()
                }
            }
        }
    }
}
