/*
 * Account deletion screen. It loads a captcha image through UserManager and lets the user reload
 * the captcha or confirm deletion through a dialog. On confirmation it sends the typed captcha
 * with deleteAccount. The result comes back asynchronously as event type 1040 through the event
 * dispatcher. Success clears the user cache and goes home, while failure reloads the captcha. Both
 * clicks are throttled, and their subscriptions are kept in one CompositeDisposable.
 */
package com.dorsalia.module.main.activity.tabMine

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
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.SplashActivity
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.manager.UserManager
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 注销账号页
 */
class PersonalAccountDeleteActivity : BaseActivity() {
  private lateinit var mElfUserManager: UserManager
  private lateinit var mEventBus: EventDispatcher
  private val mDisposable: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_personal_account_delete)
    mElfUserManager = UserManager.getInstance()
    // This must be set before any deletion is submitted, because the result callback posts its
    // event to this dispatcher.
    mEventBus = eventHelper
    initCaptcha()
    bindClickListeners()
  }

  private fun initCaptcha() {
    this.refreshCaptcha()
  }

  private fun bindClickListeners() {
    // 绑定刷新验证码点击事件
    val imgCaptcha: ImageView = findViewById(R.id.imgCaptcha)
    // throttleFirst keeps only the first tap in each one-second window, so rapid taps trigger one
    // reload or one dialog.
    mDisposable.add(imgCaptcha.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(io.reactivex.functions.Consumer<Unit> {
      refreshCaptcha()
    }))
    // 绑定确认注销点击事件
    val tvSubmit: TextView = findViewById(R.id.tvSubmit)
    mDisposable.add(tvSubmit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(io.reactivex.functions.Consumer<Unit> {
      val elfDialog: ElfDialog = ElfDialog.create(this)
      elfDialog.setTitle("注销账号提示")
      elfDialog.setDescription("注销账号后将不能使用")
      elfDialog.setConfirmButton("确认注销", object: ElfDialog.OnConfirmClickListener {
        override fun onClick() {
          submitDeletion()
        }
      })
      elfDialog.setNoteButton("取消", CancelClickListener)
      elfDialog.show()
    }))
  }

  override fun isImmersionEnabled(): Boolean {
    return true
  }

  private fun refreshCaptcha() {
    mElfUserManager.loadCaptchaBitmap(object: UserManager.BitmapCallback {
      override fun onBitmapLoaded(bitmap: Bitmap?) {
        // A null bitmap is ignored, so the previous captcha image stays on screen.
        if (bitmap != null) {
          findViewById<ImageView>(R.id.imgCaptcha).setImageBitmap(bitmap)
        }
      }

      override fun onError(errorMsg: String) {
        ToastUtils.show(errorMsg)
      }
    })
  }

  override fun onEventReceived(event: Event?) {
    super.onEventReceived(event)
    when (event?.type) {
      // 1040 matches the code handed to EventCodedBeanCallback in submitDeletion, and no other
      // event type is handled here.
      1040 -> this.handleDeleteResult(event)
      else -> {
      }
    }
  }

  private fun handleDeleteResult(event: Event) {
    // This closes the loading shown by showLoading, on both outcomes.
    dismissLoading()
    // A nonzero arg1 is treated as failure, and a new captcha is fetched for the retry. Only 0
    // leads to the success branch.
    if (event.arg1 != 0) {
      refreshCaptcha()
    } else {
      mElfUserManager.clearUserCache()
      ToastUtils.show("注销成功")
      SplashActivity.launchHome(this)
      // RESULT_OK lets the caller that used startActivityForResult react to the deletion.
      setResult(Activity.RESULT_OK, Intent())
      finish()
    }
  }

  // 提交注销
  private fun submitDeletion() {
    val etCaptcha: EditText = findViewById(R.id.edCaptcha)
    // An empty entry returns here before showLoading, so no loading indicator is left waiting for
    // a 1040 event.
    if (etCaptcha.text.toString().length == 0) {
      ToastUtils.show("请输入验证码")
      return
    }
    showLoading()
    mElfUserManager.deleteAccount(etCaptcha.text.toString(), EventCodedBeanCallback<BaseResultBean>(BaseResultBean::class.java, mEventBus, 1040))
  }

  companion object Starter {
    /**
     * 启动注销账号页
     */
    fun startActivity(context: Context, requestCode: Int) {
      // context must be an Activity, because the cast below throws ClassCastException for any
      // other Context.
      val intent: Intent = Intent(context, PersonalAccountDeleteActivity::class.java)
      (context as Activity).startActivityForResult(intent, requestCode)
    }
  }
}
