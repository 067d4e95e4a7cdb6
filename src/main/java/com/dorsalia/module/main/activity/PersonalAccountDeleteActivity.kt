/*
 * Runs the account deletion screen. It loads a captcha image and lets the user refresh it or
 * submit, asks for confirmation, and then sends the deletion request with the typed code. The
 * result comes back as an event of type 1040 on the activity's event dispatcher, and onEvent
 * routes it to handleDeleteResult. Success clears the user, opens home through SplashActivity and
 * returns RESULT_OK; any other result requests a new captcha. onCreate must set the manager and
 * the dispatcher before any of this runs.
 */
package com.dorsalia.module.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.manager.UserManager
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 注销账号页。输入验证码后确认注销，成功后清除用户并跳转 Splash、关闭当前页。
 */
class PersonalAccountDeleteActivity : BaseActivity() {

    /** 用户管理：验证码、注销与清除用户 */
    private lateinit var mElfUserManager: UserManager
    /**
     * Holds both click subscriptions made in bindClickListeners.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private lateinit var mEventBus: EventDispatcher

    /**
     * 处理注销结果：失败则刷新验证码；成功则清除用户并跳转 Splash。
     */
    private fun handleDeleteResult(eventBusMsg: Event) {
        // Loading was shown in submitDeletion, so it is dismissed before either branch runs.
        dismissLoading()
        // An arg1 of 0 takes the success path; every other code is treated as failure and requests
        // a fresh captcha.
        when (eventBusMsg.arg1) {
            0 -> {
                mElfUserManager.clearUser()
                ToastUtils.show("注销成功")
                SplashActivity.launchHome(this)
                setResult(RESULT_OK, Intent())
                finish()
            }
            else -> refreshCaptcha()
        }
    }

    /**
     * 绑定验证码图片与提交按钮的点击（间隔 1 秒），提交前弹出确认框。
     */
    private fun bindClickListeners() {
        var imgCaptcha = findViewById<ImageView>(R.id.imgCaptcha)
        // throttleFirst lets the first click through and drops further clicks for one second, so
        // rapid taps do not send repeated requests.
        disposables.add(
            imgCaptcha.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Unit> {
                override fun accept(value: Unit) {
                    refreshCaptcha()
                }
            })
        )
        var tvSubmit = findViewById<TextView>(R.id.tvSubmit)
        disposables.add(
            tvSubmit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Unit> {
                override fun accept(value: Unit) {
                    var dialog = ElfBaseDialog.newInstance(this@PersonalAccountDeleteActivity)
                    dialog.title("注销账号提示")
                    dialog.message("注销账号后将不能使用")
                    // Deletion is submitted only from this confirm button; the cancel button just
                    // closes the dialog through the shared no-op listener.
                    dialog.positiveButton("确认注销", object : ElfBaseDialog.ConfirmListener {
                        override fun onClick() {
                            submitDeletion()
                        }
                    })
                    dialog.negativeButton("取消", CancelDialogListener.instance)
                    dialog.show()
                }
            })
        )
    }

    /**
     * 页面初始化时加载注销验证码
     */
    private fun loadCaptcha() {
        refreshCaptcha()
    }

    /**
     * 请求验证码图片并展示。
     */
    private fun refreshCaptcha() {
        mElfUserManager.requestCaptcha(object : UserManager.CaptchaCallback {
            // A null bitmap leaves the current captcha image unchanged.
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val image = findViewById<ImageView>(R.id.imgCaptcha)
                    image.setImageBitmap(bitmap)
                }
            }

            override fun onError(s: String?) {
                ToastUtils.show(s)
            }
        })
    }

    /**
     * 提交注销：校验验证码非空后调用 mElfUserManager.deleteAccount(code)，结果经 onEvent 回调处理。
     */
    private fun submitDeletion() {
        val captchaEdit = findViewById<EditText>(R.id.edCaptcha)
        // An empty code returns here, before loading is shown, so there is nothing to dismiss.
        if (captchaEdit.text.toString().isEmpty()) {
            ToastUtils.show("请输入验证码")
            return
        }
        showLoading()
        val codeEdit = findViewById<EditText>(R.id.edCaptcha)
        val verificationCode = codeEdit.text.toString()
        // The 1040 passed here is the same value onEvent filters on, and the two must stay in step
        // for the result to reach handleDeleteResult.
        mElfUserManager.deleteAccount(verificationCode, EventCodedBeanCallback(BaseResultBean::class.java, mEventBus, 1040))
    }

    override fun onEvent(eventBusMsg: Event?) {
        super.onEvent(eventBusMsg)
        if (eventBusMsg != null && eventBusMsg.type == 1040) {
            handleDeleteResult(eventBusMsg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_account_delete)
        // Both fields are lateinit, so they must be set before loadCaptcha and any click handler
        // read them.
        mElfUserManager = UserManager.getInstance()
        mEventBus = eventHelper
        loadCaptcha()
        bindClickListeners()
    }

    /**
     * 跳转注销账号页。
     *
     * @param context      上下文
     * @param requestCode  请求码，用于 startActivityForResult
     */
    companion object {
        /**
         * The context is cast to Activity for startActivityForResult, so any other kind of context
         * throws ClassCastException.
         */
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, PersonalAccountDeleteActivity::class.java)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    override fun useImmersiveMode(): Boolean {
        return true
    }
}
