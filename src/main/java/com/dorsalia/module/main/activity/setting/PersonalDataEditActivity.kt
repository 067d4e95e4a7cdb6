/*
 * Lets a user edit their profile (avatar, background card, nickname, memo, gender) and bind a
 * phone, QQ or WX account. It runs either as the setup step after registration or as an edit of an
 * existing profile. A picked image is checked for WebP, cropped with UCrop, shown from the local
 * file, then uploaded. Every server reply comes back as an event whose type code is routed by
 * onEventReceived. Saving sends the update; its reply triggers a full-info fetch, and that fetch's
 * reply is stored, broadcast and closes the screen. The editingAvatar flag, set by each tap,
 * decides whether the crop and upload go to the avatar or the background.
 */
package com.dorsalia.module.main.activity.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.TabMainActivity
import com.dorsalia.module.main.activity.tabMine.PersonalAccountDeleteActivity
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.bean.user.ReportUserImgDetailBean
import com.dorsalia.module.main.callback.LoginCallback
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.QQLoginHelper
import com.dorsalia.module.main.manager.WXLoginManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.util.WebpUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.visible
import com.meituan.android.walle.WalleChannelReader
import com.yalantis.ucrop.UCrop
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_personal_data_edit.*
import java.io.File
import java.io.FileInputStream
import java.io.IOException

@SuppressLint("AutoDispose", "CheckResult")
class PersonalDataEditActivity : TakePhotoBaseActivity(), LoginCallback {
  /**
   * Bind flags choose which show*Bound or show*Unbound helper runs and stop a second bind of an
   * already bound account.
   */
  private var phoneBound = false
  private var qqBound = false
  private var wxBound = false
  /**
   * True when the screen was opened from an existing profile; when false, a successful save also
   * opens TabMainActivity.
   */
  private var notFirstSet = false
  /**
   * Set by the avatar or background tap before the picker opens, and read later in onSuccess and
   * onActivityResult to pick aspect ratio and upload target.
   */
  private var editingAvatar = true
  private val disposables = CompositeDisposable()
  /**
   * Holds either a local cropped file path or, after the upload event arrives, the URL from the
   * server reply; bgUrl follows the same pattern.
   */
  private var avatarUrl = ""
  /**
   * "0" means nothing chosen yet, and validateInput rejects it; the radio listener or the loaded
   * profile replaces it.
   */
  private var gender: String = "0" //1 男 2 女
  private var bgUrl = ""
  private var qqOpenId = ""
  private var wxOpenId = ""
  /**
   * Request code passed to the account-delete screen; an OK result for it closes this screen too.
   */
  private val deleteRequestCode = 0x01
  /**
   * Profile snapshot taken in onCreate; initViews fills the form from it and isInfoChanged
   * compares the form against it.
   */
  private var userInfo: NewElfUserInfoDetailBean? = null
  private lateinit var eventBus: EventDispatcher
  private lateinit var elfUserManager: UserManager
  private lateinit var qqLoginManager: QQLoginHelper

  @SuppressLint("AutoDispose", "SetTextI18n")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_personal_data_edit)
    // Registered before any request is sent so coded reply events reach onEventReceived;
    // unregistered in onDestroy.
    EventManager.register(this)
    eventBus = eventHelper
    elfUserManager = UserManager.getInstance()
    qqLoginManager = QQLoginHelper.create(this, this)
    // Read before initViews, because initViews fills every field from this snapshot.
    userInfo = elfUserManager.userInfo
    initViews()
    initClickEvent()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventManager.unregister(this)
    // Disposes the click subscriptions made in initClickEvent so they no longer hold this
    // activity.
    disposables.dispose()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?) =
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      isInfoChanged()
      super.onKeyDown(keyCode, event)
    }
    else {
      super.onKeyDown(keyCode, event)
    }

  override fun onResume() {
    super.onResume()
    // Re-reads the phone binding on each return, for example after the phone bind screen closes,
    // and clears a loading state left by a QQ or WX flow.
    refreshBindStatus()
    dismissLoading()
  }


  override fun onEventReceived(event: Event?) {
    super.onEventReceived(event)
    event ?: return
    // Each code matches the one given to an EventCodedBeanCallback below, so changing a code in
    // one place means changing it in both.
    when (event.type) {
      834 -> onBindQqResult(event)
      1044 -> onBindWxResult(event)
      33 -> onSaveInfoResult(event)
      // A null bean or null url returns early and keeps the current bgUrl.
      1576 -> bgUrl = (event.data as ReportUserImgDetailBean?)?.url ?: return
      25 -> onAvatarUploaded(event)
      32 -> onFetchAllInfoResult(event)
      else -> Unit
    }
  }

  override fun onLoginSuccess(info: LoginRepoUserInfo?) {
    // A null info only clears loading; otherwise bindQqAccount shows loading again and sends the
    // bind request.
    if (info == null) { //QQ授权成功，返回用户信息为空
      dismissLoading()
      return
    }
    val openid = info.openId
    bindQqAccount(openid)
  }

  override fun onLoginFailed() {
    dismissLoading()
  }


  override fun onBackIntercepted(): Boolean {
    isInfoChanged()
    return super.onBackIntercepted()
  }

  override fun onRightButtonIntercepted(): Boolean {
    if (validateInput()) saveUserInfo()
    return super.onRightButtonIntercepted()
  }

  override fun isImmersionEnabled() = true

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {

    // Deletion confirmed on the account-delete screen, so this screen closes as well.
    if (requestCode == deleteRequestCode && resultCode == Activity.RESULT_OK) {
      finish()
    }
    else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      if (data != null) {
        val resultUri = UCrop.getOutput(data)
        Logger.logInfo("test_ucrop", "resultUri:[$resultUri]")
        if (resultUri != null) {
          // The cropped file is shown at once from its local path, and the upload reply later
          // swaps in the server URL.
          if (editingAvatar) {
            avatarUrl = resultUri.path.orEmpty()
            GlideImageLoader.load(this, avatarUrl, imgAvatar)
            uploadAvatar()
          }
          else {
            bgUrl = resultUri.path.orEmpty()
            GlideImageLoader.loadUrl(this, bgUrl, iv_bg)
            uploadBackground()
          }
          Logger.logInfo("test_ucrop", "resultPath:[$resultUri.path]")
        }
      }
    }
    else if (resultCode == UCrop.RESULT_ERROR) {
      if (data != null) {
        val cropError = UCrop.getError(data)
        Logger.logInfo("test_ucrop", "裁图失败  = ${cropError!!.message}")
        ToastUtils.show(R.string.change_picture)
      }
    }
    else {
      // Results that are neither crop nor delete go to the base class and to the QQ helper, which
      // needs them to finish its login.
      super.onActivityResult(requestCode, resultCode, data)
      qqLoginManager.handleActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onSuccess(result: TakePhotoResult?) {
    super.onSuccess(result)
    val tImage = result?.image
    val path = tImage?.path
    val file = path?.let { File(it) }
    try {
      if (tImage != null && path != null && file != null && FileExUtils.isReadable(file)) {
        // WebP sources are refused with a toast and never reach the cropper; the stream is closed
        // after the check.
        if (FileInputStream(file).use { WebpUtils.isWebp(it) }) {
          ToastUtils.show(R.string.change_picture)
        }
        else {
          // The source file is normalized before cropping, and the crop writes to a temporary
          // JPEG.
          val sourceUri = Uri.fromFile(BitmapResource(file).normalize())
          val destUri = createTempJpegUri()
          val option = getCropOptions()
          Logger.logInfo("test_ucrop", "dest:[$destUri]  sour:[$sourceUri]")
          // Nothing starts if the crop options or the destination is null. Avatars crop at 1:1,
          // backgrounds at 3:2; for example a background crop 900 px wide comes out 600 px high.
          if (null != option && null != destUri && null != sourceUri) UCrop.of(sourceUri, destUri)
            .withAspectRatio(if (editingAvatar) 1.0f else 3.0f, if (editingAvatar) 1.0f else 2.0f)
            .withOptions(option)
            .start(this)
        }
      }
    } catch (e: IOException) {
      e.printStackTrace()
      ToastUtils.show(R.string.change_picture)
    }
  }


  fun initViews() {

    // Only the first Launcher overload sets this extra; the second leaves it false, so the edit
    // branch runs.
    val isFirstSet = intent.getBooleanExtra("data_set_is_first_set", false)
    if (!isFirstSet) { //已存在资料基础上编辑(个人中心)
      // Inside apply, bare avatarUrl, bgUrl and gender mean the userInfo fields; the activity
      // fields need this@PersonalDataEditActivity.
      userInfo?.apply {
        if (!avatarUrl.isNullOrEmpty()) this@PersonalDataEditActivity.avatarUrl = avatarUrl
        if (!bgUrl.isNullOrEmpty()) {
          this@PersonalDataEditActivity.bgUrl = bgUrl
          Logger.logVerbose("test_card_bg", "card-it.bg->$bgUrl")
        }
        GlideImageLoader.load(this@PersonalDataEditActivity, avatarUrl, imgAvatar)
        // Background URLs containing "default" are not loaded into iv_bg.
        if (!bgUrl.contains("default")) {
          GlideImageLoader.loadUrl(this@PersonalDataEditActivity, bgUrl, iv_bg)
        }
        etUserName.setText(nickName)
        etMemo.setText(describe)
        qqOpenId = qq_openid ?: ""
        wxOpenId = wx_openid ?: ""
        this@PersonalDataEditActivity.gender = gender
        phoneBound = this.phone.isNotEmpty()
        qqBound = qq_openid.isNotEmpty()
        wxBound = wx_openid.isNotEmpty()
        if (phoneBound) showPhoneNumber(phone) else showUnboundPhone()
        if (qqBound) showQqBound() else showQqUnbound()
        if (wxBound) showWxBound() else showWxUnbound()
        if (gender == "2") cb_girl.isChecked = true else cb_boy.isChecked = true
      }

      titleView.setTitle(intent.getStringExtra("title"))
      // A true edit_user_info_type hides the profile fields and leaves the bind section. Otherwise
      // the bind section and the title's right button are hidden, so only the profile fields show.
      if (intent.getBooleanExtra("edit_user_info_type", false)) group_user_info.gone()
      else {
        titleView.setRightVisibility(View.GONE)
        group_bind.gone()
      }
    }
    else { //注册引导用户资料设置
      titleView.setTitle("账号资料")
      group_bind.visible()
      group_user_info.gone()
      showUnboundPhone()
      showQqUnbound()
      showWxUnbound()
    }
    notFirstSet = !isFirstSet
    WalleChannelReader.getChannel(this)
  }

  private fun initClickEvent() {
    disposables.add(
      cslAvatar.clicks().subscribe {
        // Set before the picker opens, because the later onSuccess and crop result read it.
        editingAvatar = true
        if (!PermissionChecker.checkSdCardPermission(this, true)) {
          // Without storage permission only the request is made; the user must tap again to pick.
          PermissionChecker.requestStoragePermission(this)
        }
        else takePhotoProxy.pickMultiple(1)
      })
    // Any change to the group sets gender to "1" or "2", so validateInput's unset check passes
    // from then on.
    radioGander.setOnCheckedChangeListener { _, _ -> gender = if (cb_boy.isChecked) "1" else "2" }
    disposables.add(
      cslbg.clicks().subscribe {
        editingAvatar = false
        if (!PermissionChecker.checkSdCardPermission(this, true)) {
          PermissionChecker.requestStoragePermission(this)
        }
        else takePhotoProxy.pickMultiple(1)
      }
    )
    disposables.add(
      cslBindPhone.clicks().subscribe {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
          MonitorData.Builder().setReportKey("bind_mobile_click").build())
        if (phoneBound) {
          showLongToast(R.string.binded)
          return@subscribe
        }
        // The screen is refreshed by refreshBindStatus in onResume when the user comes back.
        startActivity(Intent(this, AccountBindOperateActivity::class.java))
      }
    )
    disposables.add(
      cslBindQQ.clicks().subscribe {
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
          MonitorData.Builder().setReportKey("bind_qq_click").build())
        if (qqBound) {
          showLongToast(R.string.binded)
          return@subscribe
        }
        showLoading()
        qqLoginManager.login()
      }
    )
    disposables.add(
      cslBindWX.clicks().subscribe {
        // The flag is stored before the bound check, so it is set even when the tap only shows the
        // already-bound toast.
        ConfigCenter.getMainConfig().putBoolean("isFromBind", true)
        MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().setReportKey("bind_wx_click").build())
        if (wxBound) {
          showLongToast(R.string.binded)
          return@subscribe
        }
        showLoading()
        // The listener is set before login so a successful WX authorisation feeds its openId into
        // bindWxAccount.
        WXLoginManager.setLoginSuccessListener { openId -> bindWxAccount(openId) }
        // The lambda passed to login shows the not-installed toast and clears the loading it
        // follows.
        WXLoginManager.login {
          showShortToast(R.string.not_installed_wx)
          dismissLoading()
        }
      }
    )

    disposables.add(
      tvDeleteAccount.clicks().subscribe {
        PersonalAccountDeleteActivity.startActivity(this, deleteRequestCode)
      }
    )

  }

  //QQ账号绑定
  private fun bindQqAccount(openid: String) {
    showLoading()
    // Kept so onBindQqResult can store the openid after the server confirms the bind.
    qqOpenId = openid
    elfUserManager.bindAccount(openid, null, 0,
      EventCodedBeanCallback(BaseResultBean::class.java, eventHelper, 834))
  }

  //微信账号绑定
  private fun bindWxAccount(openId: String) {
    showLoading()
    wxOpenId = openId
    // The request body is a JSON string holding the openid and an empty city; the reply arrives as
    // event 1044.
    elfUserManager.bindWechat(
      "{\"openid\":\"$openId\",\"city\":\"\"}",
      EventCodedBeanCallback(BaseResultBean::class.java, eventHelper, 1044)
    )
  }

  private fun uploadBackground() {
    UserManager.getInstance().uploadCard(bgUrl,
      EventCodedBeanCallback(ReportUserImgDetailBean::class.java, eventHelper, 1576))
  }

  private fun uploadAvatar() {
    // eventBus and eventHelper are the same object here, assigned in onCreate.
    elfUserManager.uploadAvatar(avatarUrl, EventCodedBeanCallback(ReportUserImgDetailBean::class.java, eventBus, 25))
  }

  private fun saveUserInfo() {
    // If nothing differs from the snapshot, or userInfo is null, no request is sent and only the
    // success toast shows.
    if (isInfoChanged()) {
      // The reply is delivered as event 32, handled by onFetchAllInfoResult, which goes on to
      // fetch the full profile.
      val gander = if (cb_boy.isChecked) 1 else 2
      val userName = etUserName.text.toString()
      val memo = etMemo.text.toString()
      elfUserManager.updateUserInfo(gander, userName, memo, avatarUrl, bgUrl,
        EventCodedBeanCallback(BaseResultBean::class.java, eventBus, 32))
    }
    else showShortToast(R.string.data_set_user_info_repo_success)
  }

  private fun showPhoneNumber(phone: String) {
    tvPhoneNumber.text = phone
    (tvPhoneNumber.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(20f)
      tvPhoneNumber.layoutParams = this
    }
    img2.visibility = View.GONE
  }

  private fun showUnboundPhone() {
    tvPhoneNumber.text = getString(R.string.account_bind_status_not_binded)
    (tvPhoneNumber.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(9f)
      tvPhoneNumber.layoutParams = this
    }
    img2.visibility = View.VISIBLE
  }

  private fun showQqBound() {
    tvBindQQHint.text = getString(R.string.account_bind_status_binded)
    (tvBindQQHint.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(20f)
      tvBindQQHint.layoutParams = this
    }
    img3.visibility = View.GONE
  }

  private fun showQqUnbound() {
    tvBindQQHint.text = getString(R.string.account_bind_status_not_binded)
    (tvBindQQHint.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(9f)
      tvBindQQHint.layoutParams = this
    }
    img3.visibility = View.VISIBLE
  }

  private fun showWxBound() {
    tvBindWXHint.text = getString(R.string.account_bind_status_binded)
    (tvBindWXHint.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(20f)
      tvBindWXHint.layoutParams = this
    }
    img4.visibility = View.GONE
  }

  private fun showWxUnbound() {
    tvBindWXHint.text = getString(R.string.account_bind_status_not_binded)
    (tvBindWXHint.layoutParams as ConstraintLayout.LayoutParams).apply {
      marginEnd = DensityUtils.dpToPx(9f)
      tvBindWXHint.layoutParams = this

    }
    img4.visibility = View.VISIBLE
  }

  /**
   * Only the phone state is refreshed here; the QQ and WX states change only through their bind
   * results. A null userInfo yields Unit.
   */
  private fun refreshBindStatus() = userInfo?.run {
    phoneBound = phone.isNotEmpty()
    if (phoneBound) showPhoneNumber(phone) else showUnboundPhone()
  } ?: Unit

  /**
   * Checks run in order and stop at the first failure, so only one toast shows; an empty name is
   * reported even when the avatar is also missing.
   */
  private fun validateInput(): Boolean = when {
    etUserName.text.toString().isEmpty() -> {
      ToastUtils.show(R.string.username_empty_hint)
      false
    }
    avatarUrl.isEmpty() -> {
      ToastUtils.show("请设置头像")
      false
    }
    bgUrl.isEmpty() -> {
      ToastUtils.show("请设置背景")
      false
    }
    etMemo.text.toString().isEmpty() -> {
      ToastUtils.show("请设置个性签名")
      false
    }
    "0" == gender -> {
      ToastUtils.show("请选择性别")
      false
    }
    else -> true
  }

  /**
   * Inside run, bare names are the snapshot's fields and the this@ names are the form's. For
   * example, a changed memo alone returns true; a null userInfo returns false.
   */
  private fun isInfoChanged() = userInfo?.run {
    avatarUrl != this@PersonalDataEditActivity.avatarUrl
      || etUserName.text.toString() != nickName
      || etMemo.text.toString() != describe
      || bgUrl != this@PersonalDataEditActivity.bgUrl
      || gender != this@PersonalDataEditActivity.gender
  } ?: false


  private fun onBindQqResult(event: Event) {
    dismissLoading()
    // Any non-null reply counts as a successful bind; a null reply only clears loading and leaves
    // the account shown as unbound.
    if (event.data != null) {
      MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
        MonitorData.Builder().setMapKey("key_bind_qq_request_result").setMapValue("succ")
          .setReportKey("bind_qq_req_result").build())
      showShortToastText(resources.getString(R.string.bind_suc))
      if (qqOpenId.isNotEmpty()) elfUserManager.setQqOpenId(qqOpenId)
      qqBound = true
      showQqBound()
    }
  }

  private fun onBindWxResult(event: Event) {
    dismissLoading()
    if (event.data != null) {
      MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
        MonitorData.Builder().setMapKey("key_bind_wx_request_result").setMapValue("succ")
          .setReportKey("bind_wx_req_result").build())
      showShortToastText(resources.getString(R.string.bind_suc))
      if (wxOpenId.isNotEmpty()) elfUserManager.setWxOpenId(wxOpenId)
      wxBound = true
      showWxBound()
    }
  }

  private fun onSaveInfoResult(event: Event) {
    dismissLoading()
    // A null data only clears loading. Otherwise the bean must be a NewElfUserAllInfoBean: it is
    // saved, posted as event 1568, and the screen finishes after posting event 81.
    event.data?.apply {
      val info = this as NewElfUserAllInfoBean
      Logger.logInfo("test_req_info", "value:[$info]")
      elfUserManager.saveUserAllInfo(info)
      Event.obtain().also {
        it.type = 1568
        it.data = info
        EventManager.post(it)
      }
      ToastUtils.show(R.string.data_set_user_info_repo_success)
      // Only in first setup is the main tab screen opened before this one closes.
      if (!notFirstSet) IntentUtils.startActivity(this@PersonalDataEditActivity, Intent(
        this@PersonalDataEditActivity, TabMainActivity::class.java
      ))
      EventManager.post(Event.obtain(81))
      finish()
    }
  }

  private fun onAvatarUploaded(event: Event) {
    // Replaces the local crop path with the uploaded avatar's URL, which is what a later save
    // sends.
    event.data?.apply { avatarUrl = (this as ReportUserImgDetailBean).url }
  }

  private fun onFetchAllInfoResult(event: Event?) {
    // Only arg1 == 0 goes on to request the full profile, whose reply comes back as event 33 to
    // onSaveInfoResult.
    if (event?.arg1 == 0) { //获取用户全量资料
      elfUserManager.requestUserAllInfo(EventCodedBeanCallback(NewElfUserAllInfoBean::class.java, eventBus, 33))
      showLoading()
    }
  }

  /**
   * The two overloads set disjoint extras: the first picks first-setup or edit mode, the second
   * sets edit mode with a title and which section to show.
   */
  companion object Launcher {
    fun startActivity(
      context: Context,
      isFirstJoinUserInfoSetting: Boolean
    ) = context.startActivity(
      Intent(context, PersonalDataEditActivity::class.java).apply {
        putExtra("data_set_is_first_set", isFirstJoinUserInfoSetting)
      })

    fun startActivity(
      context: Context,
      isUserInfoEditType: Boolean,
      title: String
    ) = context.startActivity(
      Intent(context, PersonalDataEditActivity::class.java).apply {
        putExtra("edit_user_info_type", isUserInfoEditType)
        putExtra("title", title)
      })
  }
}
