/*
 * Shows and edits the signed-in user's profile: avatar, background image, nickname and bio, plus
 * phone, QQ and WeChat account binding. onCreate reads the cached profile and fills the screen in
 * loadUserInfo; click handlers then start image picking or third-party login. A picked image goes
 * through onSuccess to a UCrop crop, then to onActivityResult, which shows it and uploads it.
 * Every server call passes an EventCodedBeanCallback tagged with a numeric type, and the answer
 * comes back through handleResponse, which dispatches on that type. Saving ends in a full profile
 * refetch, a cache update and finish().
 */
package com.dorsalia.module.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.bean.user.ReportUserImgDetailBean
import com.dorsalia.module.main.callback.LoginCallback
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.image.format.ImageFormatChecker
import com.dorsalia.module.main.manager.QqLoginManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.WXLoginManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.show
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.widget.ui.activity.task.CoralTaskConfig
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import com.yalantis.ucrop.UCrop
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_personal_data_edit.*
import java.io.File
import java.io.IOException

/**
 * Implements LoginCallback so that QQ login results from the QqLoginManager created in onCreate
 * come back to onLoginSuccess and onLoginFailed.
 */
class PersonalDataEditActivity : TakePhotoBaseActivity(), LoginCallback {
    companion object {
        /**
         * Opens the screen in the non-first-set flow with no edit flag and no title, so
         * loadUserInfo hides the right title button and shows only the binding group.
         */
        @JvmStatic
        fun start4(context: Context) {
            startForFirstSet(context, false)
        }

        /**
         * When isFirstSet is true, loadUserInfo ignores the cached profile, shows both groups with
         * every account marked unbound, and a successful save also starts TabMainActivity.
         */
        fun startForFirstSet(context: Context, isFirstSet: Boolean) {
            val intent = Intent(context, PersonalDataEditActivity::class.java)
            intent.putExtra("data_set_is_first_set", isFirstSet)
            context.startActivity(intent)
        }

        /**
         * Does not set the first-set extra, so it reads as false: isEdit true shows the profile
         * group, and false shows the binding group and hides the Done button.
         */
        fun startForEdit(context: Context, isEdit: Boolean, title: String) {
            val intent = Intent(context, PersonalDataEditActivity::class.java)
            intent.putExtra("edit_user_info_type", isEdit)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * Set at the end of loadUserInfo to the inverse of the first-set extra; onUserInfoSaved starts
     * TabMainActivity only while it is false.
     */
    private var notFirstSet: Boolean = false

    /**
     * Request code handed to PersonalAccountDeleteActivity; a RESULT_OK reply with this code
     * closes this screen too.
     */
    private val finishRequestCode = 1

    /**
     * These flags decide whether tapping a binding row shows the "already bound" tip or starts
     * binding. They come from the profile in loadUserInfo and become true in the bind-result
     * handlers.
     */
    private var phoneBound = false
    private var qqBound = false
    private var wxBound = false
    private lateinit var qqLoginManager: QqLoginManager

    /**
     * Holds every click subscription from bindClickListeners and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    //用户从相机或图库选中的头像
    private var avatarUrl: String = ""

    //用户从相机或图库选中的形象背景图片
    private var bgUrl: String = ""

    //是否正在编辑头像
    private var editingAvatar = true

    /**
     * Remembered when a bind request is sent, so a successful bind result can store the id in
     * UserManager; an empty id is never stored.
     */
    private var qqOpenId = ""
    private var wxOpenId = ""

    /**
     * Assigned from eventHelper in onCreate, so it reaches the same dispatcher that some callbacks
     * here use directly; lateinit means any use before onCreate throws.
     */
    private lateinit var eventBus: EventDispatcher

    private lateinit var elfUserManager: UserManager

    /**
     * Cached profile read in onCreate. When it is null, loadUserInfo fills nothing and
     * hasUnsavedChanges returns false.
     */
    private var userInfo: NewElfUserInfoDetailBean? = null

    /**
     * A null info ends the loading that the QQ row click started; otherwise bindQq keeps loading
     * shown until the event 834 result arrives.
     */
    override fun onLoginSuccess(info: LoginRepoUserInfo?) {
        if (info == null) {
            dismissLoading()
            return
        }
        val openId = info.openId
        bindQq(openId)
    }

    override fun onLoginFailed() {
        dismissLoading()
    }

    /**
     * Checks run in this order: deletion result, successful crop, crop error (for any request
     * code), then everything else. Only that last branch goes to super and the QQ manager, so QQ
     * SDK results still reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == finishRequestCode && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                val resultUri = UCrop.getOutput(data)
                Logger.logDebug("test_ucrop", "resultUri:[$resultUri]")
                if (resultUri != null) {
                    val resultPath = resultUri.path
                    // editingAvatar was set by whichever row was tapped, and it decides which
                    // field and view receive the cropped file.
                    if (editingAvatar) {
                        // The local crop path is stored first; the upload reply, event 25 for the
                        // avatar and 1576 for the background, replaces it with the server URL.
                        avatarUrl = resultPath ?: ""
                        GlideImageLoader.load(this, avatarUrl, imgAvatar)
                        //请求上传头像
                        uploadAvatar()
                    } else {
                        bgUrl = resultPath ?: ""
                        GlideImageLoader.loadUrl(this, bgUrl, iv_bg)
                        //请求上传背景
                        updateBgImage()
                    }
                    Logger.logDebug("test_ucrop", "resultPath:[$resultUri.path]")
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            if (data != null) {
                val error = UCrop.getError(data)
                Logger.logDebug("test_ucrop", "裁图失败  = ${error!!.message}")
                ToastUtils.show(R.string.change_picture)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            qqLoginManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
        disposables.dispose()
    }

    /**
     * The types match the codes given to EventCodedBeanCallback here: 834 QQ bind, 25 avatar
     * upload, 1576 background upload, 32 profile update, 33 full-profile fetch and 1044 WeChat
     * bind.
     */
    protected override fun handleResponse(recevicedEvent: Event?) {
        super.handleResponse(recevicedEvent)
        if (recevicedEvent == null) return
        when (recevicedEvent.type) {
            834 -> onQqBindResult(recevicedEvent)
            //上传头像
            25 -> onImageUploaded(recevicedEvent)
            // A background upload reply with a non-null url replaces the local path in bgUrl; a
            // null bean or null url keeps the local path.
            1576 -> {
                val bean: ReportUserImgDetailBean? = recevicedEvent.data as ReportUserImgDetailBean?
                bean?.let {
                    val url = it.url
                    if (url != null) {
                        bgUrl = url
                    }
                }
            }
            //更新用户信息
            32 -> {
                // A non-null update reply starts the full-profile fetch, whose result comes back
                // as event 33.
                if (recevicedEvent.data != null) {
                    requestUserAllInfo()
                }
            }
            33 -> {
                onUserInfoSaved(recevicedEvent)
            }
            //微信绑定
            1044 -> {
                onWxBindResult(recevicedEvent)
            }
        }
    }

    /**
     * The loading indicator stays up until onUserInfoSaved handles event 33.
     */
    private fun requestUserAllInfo() {
        elfUserManager.requestAllUserInfo(EventCodedBeanCallback(NewElfUserAllInfoBean::class.java, eventBus, 33))
        showLoading()
    }

    /**
     * Any reply ends the loading; only non-null data counts as success. Success reports the
     * result, stores wxOpenId when it is non-empty and marks WeChat as bound, and showWxBound may
     * also complete the task check.
     */
    private fun onWxBindResult(recevicedEvent: Event) {
        dismissLoading()
        if (recevicedEvent.data != null) {
            MonitorManager.getInstance().report(
                    BaseApplication.getInstance(),
                    MonitorData.Builder().apply {
                        setKey("key_bind_wx_request_result")
                        setValue("succ")
                        setEventId("bind_wx_req_result")
                    }.build()
            )
            showMessage(resources.getString(R.string.bind_suc))
            if (wxOpenId.isNotEmpty()) {
                elfUserManager.saveWxOpenId(wxOpenId)
            }
            wxBound = true
            showWxBound()
        }
    }

    /**
     * Non-null data is cached, broadcast as type 1568 together with the bean, and followed by an
     * event of type 81 before the screen closes. With null data the loading is cleared and the
     * screen stays open.
     */
    private fun onUserInfoSaved(recevicedEvent: Event) {
        dismissLoading()
        if (recevicedEvent.data != null) {
            val allUserIt = recevicedEvent.data as NewElfUserAllInfoBean
            Logger.logDebug("test_req_info", "value:[$allUserIt]")
            elfUserManager.saveUserAllInfo(allUserIt)
            val userInfoChangeEvent = Event.obtain()
            userInfoChangeEvent.type = 1568
            userInfoChangeEvent.data = allUserIt
            EventManager.post(userInfoChangeEvent)
            ToastUtils.show(R.string.data_set_user_info_repo_success)
            if (!notFirstSet) {
                IntentUtils.startActivity(this, Intent(this, TabMainActivity::class.java))
            }
            EventManager.post(Event.obtain(81))
            finish()
        }
    }

    private fun bindClickListeners() {
        disposables.add(
                cslAvatar.clicks().subscribe {
                    // The target flag is set before the permission check. If permission is
                    // missing, only the request is made and the user has to tap again; the flag
                    // keeps its value. A picked image comes back in onSuccess.
                    editingAvatar = true
                    if (!PermissionChecker.checkSdCardPermission(this, true)) {
                        PermissionChecker.requestStoragePermission(this)
                    } else {
                        getTakePhoto().pickMultiple(1)
                    }
                }
        )
        disposables.add(
            cslbg.clicks().subscribe {
                // Same flow as the avatar row, except that the flag now directs the crop and the
                // upload to the background.
                editingAvatar = false
                if (!PermissionChecker.checkSdCardPermission(this, true)) {
                    PermissionChecker.requestStoragePermission(this)
                } else {
                    getTakePhoto().pickMultiple(1)
                }
            })

        disposables.add(
                cslBindPhone.clicks().subscribe {
                    MonitorManager.getInstance().report(
                            BaseApplication.getInstance(),
                            MonitorData.Builder().apply {
                                setEventId("bind_mobile_click")
                            }.build()
                    )
                    if (phoneBound) {
                        showTip(R.string.binded)
                    } else {
                        startActivity(Intent(this, AccountBindOperateActivity::class.java))
                    }
                })

        disposables.add(
                cslBindQQ.clicks().subscribe {
                    MonitorManager.getInstance().report(
                            BaseApplication.getInstance(),
                            MonitorData.Builder().apply {
                                setEventId("bind_qq_click")
                            }.build()
                    )
                    if (qqBound) {
                        showTip(R.string.binded)
                    } else {
                        showLoading()
                        qqLoginManager.login()
                    }
                })
        disposables.add(
                cslBindWX.clicks().subscribe {
                    // The config flag is written on every tap, even when WeChat is already bound.
                    ConfigCenter.getMainConfig().putBoolean("isFromBind", true)
                    MonitorManager.getInstance().report(
                            this,
                            MonitorData.Builder().apply {
                                setEventId("bind_wx_click")
                            }.build()
                    )
                    if (wxBound) {
                        showTip(R.string.binded)
                    } else {
                        showLoading()
                        // The open-id listener is registered before login so that the id from the
                        // WeChat flow goes on to bindWx. The lambda given to login handles the
                        // case where the WeChat client is missing: it shows a toast and clears the
                        // loading.
                        WXLoginManager.setOnOpenIdReceived {
                            bindWx(it)
                        }
                        WXLoginManager.login {
                            //请安装微信客户端
                            showToast(R.string.not_installed_wx)
                            dismissLoading()
                        }
                    }
                })
        disposables.add(
                tvDeleteAccount.clicks().subscribe {
                    // Started for result with finishRequestCode, so a completed deletion also
                    // closes this screen in onActivityResult.
                    PersonalAccountDeleteActivity.start(this, finishRequestCode)
                })
    }

    private fun bindQq(openId: String) {
        showLoading()
        qqOpenId = openId
        // qqOpenId is recorded before the request so that onQqBindResult can store it; the reply
        // arrives as event 834.
        elfUserManager.bindQq(openId, null, 0, EventCodedBeanCallback(BaseResultBean::class.java, eventHelper, 834))
    }

    private fun bindWx(openId: String) {
        showLoading()
        wxOpenId = openId
        // The request body is a JSON object holding the open id and an empty city; the reply
        // arrives as event 1044.
        val body = "{\"openid\":\"$openId\",\"city\":\"\"}"
        elfUserManager.bindWx(body, EventCodedBeanCallback(BaseResultBean::class.java, eventHelper, 1044))
    }

    private fun updateBgImage() {
        // Uploads the local background file; the reply arrives as event 1576.
        UserManager.getInstance().uploadBackground(bgUrl, EventCodedBeanCallback(ReportUserImgDetailBean::class.java, eventHelper, 1576))
    }

    private fun uploadAvatar() {
        // Uploads the local avatar file; the reply arrives as event 25 and is handled by
        // onImageUploaded.
        elfUserManager.uploadAvatar(avatarUrl, EventCodedBeanCallback(ReportUserImgDetailBean::class.java, eventBus, 25))
    }

    /**
     * Swaps the local avatar path for the server URL. Until this event arrives, avatarUrl still
     * holds the local crop path, and saveUserInfo would send that path.
     */
    private fun onImageUploaded(recevicedEvent: Event) {
        val bean = recevicedEvent.data
        bean?.let {
            val detail = it as ReportUserImgDetailBean
            avatarUrl = detail.url
        }
    }

    /**
     * A request is sent only when hasUnsavedChanges reports a difference; otherwise the success
     * toast is shown and no request is made. A sent update replies as event 32, which starts the
     * refetch chain.
     */
    private fun saveUserInfo() {
        if (hasUnsavedChanges()) {
            val nickName = etUserName.text.toString()
            val desc = etMemo.text.toString()
            elfUserManager.updateUserInfo(2, nickName, desc, avatarUrl, bgUrl, EventCodedBeanCallback(BaseResultBean::class.java, eventBus, 32))
        } else {
            showToast(R.string.data_set_user_info_repo_success)
        }
    }

    /**
     * Compares the current fields with the cached profile. For example, after an avatar upload
     * avatarUrl holds a new URL, so the result is true even with the texts unchanged. With no
     * cached profile the result is false.
     */
    private fun hasUnsavedChanges(): Boolean {
        return userInfo?.let {
            (it.avatarUrl != avatarUrl
                    || etUserName.text.toString() != it.nickName
                    || etMemo.text.toString() != it.describe
                    || it.bgUrl != bgUrl)
        } ?: false
    }

    fun loadUserInfo() {
        val firstSet = intent.getBooleanExtra("data_set_is_first_set", false)
        if (!firstSet) {
            userInfo?.let {
                // Empty profile URLs leave the fields at their "" defaults.
                if (!it.avatarUrl.isNullOrEmpty()) {
                    avatarUrl = it.avatarUrl
                }
                if (!it.bgUrl.isNullOrEmpty()) {
                    bgUrl = it.bgUrl
                    Logger.logInfo("test_card_bg", "card-it.bg->${it.bgUrl}")
                }
                GlideImageLoader.load(this, it.avatarUrl, imgAvatar)
                // Background values starting with "default" are not loaded into iv_bg, but they
                // are still kept in bgUrl.
                if (it.bgUrl.startsWith("default").not()) {
                    GlideImageLoader.loadUrl(this, it.bgUrl, iv_bg)
                }
                etUserName.setText(it.nickName)
                etMemo.setText(it.describe)
                // Each open id falls back to "" if reading it throws.
                qqOpenId = try {
                    it.qq_openid
                } catch (e: Exception) {
                    ""
                }
                wxOpenId = try {
                    it.wx_openid
                } catch (e: Exception) {
                    ""
                }
                // Each account counts as bound when its stored string is non-empty, and these
                // flags choose the row display below.
                phoneBound = it.phone.isNotEmpty()
                qqBound = it.qq_openid.isNotEmpty()
                wxBound = it.wx_openid.isNotEmpty()
                if (phoneBound) {
                    showPhone(it.phone)
                } else {
                    showPhoneNotBound()
                }
                if (qqBound) {
                    showQqBound()
                } else {
                    showQqNotBound()
                }
                if (wxBound) {
                    showWxBound()
                } else {
                    showWxNotBound()
                }
            }
            titleView.setTitle(intent.getStringExtra("title"))
            // Edit mode shows the profile group; otherwise the Done button is hidden and only the
            // binding group is shown.
            if (intent.getBooleanExtra("edit_user_info_type", false)) {
                show(group_user_info)
            } else {
                titleView.setRightVisibility(View.GONE)
                show(group_bind)
            }
        } else {
            // In the first-set flow the cached profile is not read: the title is fixed, both
            // groups are shown and every account is marked unbound.
            titleView.setTitle("账号资料")
            show(group_bind)
            show(group_user_info)
            showPhoneNotBound()
            showQqNotBound()
            showWxNotBound()
        }
        notFirstSet = !firstSet
        //读取 Walle 渠道信息
        com.meituan.android.walle.WalleChannelReader.getChannel(this)
    }

    /**
     * Checks that the picked file exists and rejects unsupported formats with a toast. It then
     * normalizes the bitmap to a file and opens UCrop at 1:1 for the avatar or 3:2 for the
     * background, and the crop returns to onActivityResult. A missing destination or missing
     * options skips the crop without notice, and an IOException is only printed.
     */
    override fun onSuccess(result: TakePhotoResult?) {
        super.onSuccess(result)
        val image = result?.image
        val path = image?.path
        val file = path?.let { File(it) }
        try {
            if (image != null && path != null && file != null && FileExUtils.exists(file)) {
                // use closes the stream once the format check returns.
                if (file.inputStream().use { ImageFormatChecker.isUnsupported(it) }) {
                    ToastUtils.show(R.string.change_picture)
                } else {
                    val sourceUri = Uri.fromFile(BitmapResource(file).normalize())
                    val destUri = getCropOutputUri()
                    val factor = getCropOptions()
                    Logger.logDebug("test_ucrop", "dest:[$destUri]  sour:[$sourceUri]")
                    if (factor != null) {
                        if (destUri != null && sourceUri != null) {
                            UCrop.of(sourceUri, destUri)
                                .withAspectRatio(if (editingAvatar) 1F else 3F, if (editingAvatar) 1F else 2F)
                                .withOptions(factor)
                                .start(this)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onWxBindResult for QQ: any reply clears the loading, and non-null data reports
     * success, stores qqOpenId when it is non-empty and marks QQ as bound.
     */
    private fun onQqBindResult(recevicedEvent: Event) {
        dismissLoading()
        if (recevicedEvent.data != null) {
            MonitorManager.getInstance().report(
                    BaseApplication.getInstance(),
                    MonitorData.Builder().apply {
                        setKey("key_bind_qq_request_result")
                        setValue("succ")
                        setEventId("bind_qq_req_result")
                    }.build()
            )
            showMessage(resources.getString(R.string.bind_suc))
            if (qqOpenId.isNotEmpty()) {
                elfUserManager.saveQqOpenId(qqOpenId)
            }
            qqBound = true
            showQqBound()
        }
    }

    /**
     * A bound row shows its value with a 20dp end margin and hides the arrow image; an unbound row
     * uses a 9dp margin and shows the arrow. The QQ and WeChat rows below follow the same pattern.
     */
    private fun showPhone(phone: String) {
        tvPhoneNumber.text = phone
        var lp = tvPhoneNumber.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(20f)
        tvPhoneNumber.layoutParams = lp
        img2.visibility = View.GONE
    }

    private fun showPhoneNotBound() {
        tvPhoneNumber.text = getString(R.string.account_bind_status_not_binded)
        var lp = tvPhoneNumber.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(9f)
        tvPhoneNumber.layoutParams = lp
        img2.visibility = View.VISIBLE
    }

    private fun showQqBound() {
        tvBindQQHint.text = getString(R.string.account_bind_status_binded)
        var lp = tvBindQQHint.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(20f)
        tvBindQQHint.layoutParams = lp
        img3.visibility = View.GONE
    }

    private fun showQqNotBound() {
        tvBindQQHint.text = getString(R.string.account_bind_status_not_binded)
        var lp = tvBindQQHint.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(9f)
        tvBindQQHint.layoutParams = lp
        img3.visibility = View.VISIBLE
    }

    private fun showWxBound() {
        tvBindWXHint.text = getString(R.string.account_bind_status_binded)
        val lp = tvBindWXHint.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(20f)
        tvBindWXHint.layoutParams = lp
        img4.visibility = View.GONE
        // Runs whenever WeChat is shown as bound, including in loadUserInfo. When the second entry
        // of the task status list is 0, it asks CoralAdManager to finish task "2002" and sends the
        // receiver broadcast on success.
        if (CoralTaskConfig.getTaskStatusList()[1] == 0) {
            CoralAdManager(this).finishTask("2002", object : CoralAdManager.TaskCallback {
                override fun onSuccess() {
                    sendBroadcast(Intent("com.dorsalia.module.main.coraltask.receiver"))
                }

                override fun onFailure() {
                }
            })
        }
    }

    private fun showWxNotBound() {
        tvBindWXHint.text = getString(R.string.account_bind_status_not_binded)
        val lp = tvBindWXHint.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DensityUtils.dpToPx(9f)
        tvBindWXHint.layoutParams = lp
        img4.visibility = View.VISIBLE
    }

    /**
     * eventHelper is copied into eventBus and the cached profile is read before
     * loadUserInfo() and bindClickListeners(), which both depend on them.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data_edit)
        // Registration here is paired with unregister in onDestroy.
        EventManager.register(this)
        eventBus = eventHelper
        elfUserManager = UserManager.getInstance()
        qqLoginManager = QqLoginManager.getInstance(this, this)
        userInfo = elfUserManager.getUserInfo()
        "content: ${userInfo?.toJSONString()}"
        loadUserInfo()
        bindClickListeners()
    }

    protected override fun isTitleViewEnabled(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            hasUnsavedChanges()
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    protected override fun onTitleLeftClick(): Boolean {
        hasUnsavedChanges()
        return super.onTitleLeftClick()
    }

    /**
     * Reapplies the phone state from the userInfo object held since onCreate, and clears any
     * loading left over, for example after returning from the binding screen or the WeChat client.
     */
    override fun onResume() {
        super.onResume()
        refreshPhoneStatus()
        dismissLoading()
    }

    private fun refreshPhoneStatus() {
        userInfo?.let {
            val phone = it.phone
            phoneBound = phone.isNotEmpty()
            if (phoneBound) {
                showPhone(phone)
            } else {
                showPhoneNotBound()
            }
        }
    }

    //完成按钮事件
    protected override fun onTitleRightClick(): Boolean {
        // An empty nickname blocks saving and returns false; otherwise the save starts before the
        // base click handling runs.
        if (etUserName.text.toString().isNotEmpty()) {
            saveUserInfo()
            return super.onTitleRightClick()
        } else {
            ToastUtils.show(R.string.username_empty_hint)
            return false
        }
    }
}
