/*
 * Shows a read-only preview of a DIY desktop widget, lets the user edit its plain-text and
 * countdown entries, like, follow or share the work, and apply it to the home screen with an
 * optional wallpaper. onCreate wires LiveData observers and click handlers first.
 * loadWidgetFromIntent then either fetches a work by id over Retrofit or calls setupWidget
 * directly, which parses the Intent extras into the view model's widgetConfig and renders its
 * stickers. Most state lives in DiyWidgetPreviewViewModel, whose LiveData drives the views, while
 * EventManager events are routed by numeric type in onEventReceived. The companion object holds
 * the static list behind the ViewPager, a like-count cache shared across instances, and the
 * startActivity entry points that build the extras this activity reads.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.jakewharton.rxbinding3.view.clicks
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.codec.EncoderFacade
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.permission.PermissionRequest
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.EditTextType
import com.dorsalia.module.main.bean.SocialPlatform
import com.dorsalia.module.main.bean.WidgetEditBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.bean.user.PersonalCenterUserBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.dialog.PreviewGuideDialog
import com.dorsalia.module.main.api.WidgetApiRepository
import com.dorsalia.module.main.works.info.bean.WorksInfoBean
import com.dorsalia.module.main.diy.statistics.first.FirstApplyState
import com.dorsalia.module.main.statistics.WidgetPreviewEventKeys
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.WidgetConfigAdapter
import com.dorsalia.module.main.manager.WidgetConfigRepository
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.service.CountdownService
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.show
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.ImageBounceAnimator
import com.dorsalia.module.main.utils.NavBarUtils
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.fitPopubWindow.ExportPopup
import com.dorsalia.module.main.view.fitPopubWindow.OwnWorkPopup
import com.dorsalia.module.main.view.pop.CheckPermissionPop
import com.dorsalia.module.main.view.pop.SharePopup
import com.dorsalia.module.main.view.pop.TextInputDialog
import com.dorsalia.module.main.view.pop.TimeSelectDialog
import com.dorsalia.module.main.view.pop.UnaddedDesktopTipsPop
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.dorsalia.module.main.widget.helper.WidgetUploader
import com.dorsalia.module.main.widget.helper.WidgetVersionChecker
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.ui.activity.WidgetVideoMixActivity
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyLongWidgetPreviewFragment
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_long_desk_top_preview.*
import org.apache.commons.io.FileUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends TakePhotoBaseActivity so picked images arrive in onSuccess, and implements
 * View.OnClickListener so onClick can dispatch by view id for the share, author, follow and like
 * views.
 */
class DiyWidgetPreviewActivityV3 :
    TakePhotoBaseActivity(),
    View.OnClickListener {

    /**
     * The lazy is built by hand from this activity's viewModelStore and default factory, so the
     * model is created on first access and outlives configuration changes like any activity-scoped
     * ViewModel.
     */
    private val viewModelLazy = ViewModelLazy(DiyWidgetPreviewViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    private val viewModel: DiyWidgetPreviewViewModel by viewModelLazy

    /**
     * 通过Intent初始化Viewpager相关信息
     */
    private fun initPagerFromBundle(bundle: Bundle) {
        // Paging is turned on only when the bundle carries a non-empty categoryId or uid; the
        // pager pages over the companion's static configList, so that list is the data source for
        // every page.
        val categoryId = bundle.getString("categoryId", "")
        val uid = bundle.getString("uid", "")
        // Both keys empty selects the single-work branch below; for example categoryId "" with uid
        // "42" still builds the pager and records uid as the search key.
        if (!(categoryId.isEmpty() && uid.isEmpty())) {
            viewModel.pagerAdapter = viewModel.WidgetPagerAdapter(supportFragmentManager, configList)
            vp.setAdapter(viewModel.pagerAdapter)
            viewModel.currentPosition = bundle.getInt("currentPos", 0)
            viewModel.category = categoryId
            viewModel.searchKey = uid
            viewModel.page = bundle.getInt("page", 1)
            vp.setCurrentItem(viewModel.currentPosition)
            // widgetConfig is dereferenced with !!, so this relies on parseIntentExtras having
            // parsed mWidgetConfig before calling this method.
            viewModel.reportPreviewShow(this, viewModel.widgetConfig!!.id.toString())
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Selecting a page swaps the whole preview: widgetConfig becomes the list entry at
                // that position, workPlugBean is rebuilt from it and renderWidget redraws the
                // shared stickerView.
                override fun onPageSelected(position: Int) {
                    viewModel.currentPosition = position
                    viewModel.widgetConfig = configList[viewModel.currentPosition]
                    viewModel.setupArticleInfo(viewModel.widgetConfig)
                    viewModel.workPlugBean = WidgetWorkPlugBean.initWidgetWorkPlugBean(viewModel.widgetConfig!!)
                    renderWidget()
                    // Loads the next page early when the user reaches the second-to-last item,
                    // e.g. with 10 configs, landing on position 8 triggers a fetch; a category
                    // takes precedence over the search key.
                    if (viewModel.currentPosition == configList.size - 2) {
                        if (!StringUtils2.isEmpty(viewModel.category)) {
                            viewModel.loadWorkList(eventHelper)
                        } else if (!StringUtils2.isEmpty(viewModel.searchKey)) {
                            viewModel.loadUserPage(eventHelper)
                        }
                    }
                    viewModel.reportPreviewShow(this@DiyWidgetPreviewActivityV3, viewModel.widgetConfig!!.id.toString())
                    // The cast requires the pager adapter to return DiyLongWidgetPreviewFragment
                    // instances for every position.
                    viewModel.bindFragment(viewModel.pagerAdapter!!.getItem(position) as DiyLongWidgetPreviewFragment)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } else {
            // Without paging, the freshly parsed config is written back into the shared list at
            // currentPosition, and only when the list has entries so the index has something to
            // replace.
            if (configList.isNotEmpty()) {
                configList[viewModel.currentPosition] = viewModel.widgetConfig!!
            }
        }
    }

    /**
     * Picked images are handled only while isPickingBackground is set; an image already matching
     * the screen ratio becomes the background at once, any other is sent to UCrop, whose result
     * comes back through onActivityResult.
     */
    override fun onSuccess(result: TakePhotoResult?) {
        super.onSuccess(result)
        val image = result?.image
        val path = image?.path ?: ""
        if (StringUtils2.isEmpty(path)) return
        if (viewModel.isPickingBackground) {
            if (isScreenRatio(path)) {
                if (!StringUtils2.isEmpty(path)) {
                    viewModel.previewPath = path
                    viewModel.loadImage(this, viewModel.previewPath, imgBg)
                }
            } else {
                try {
                    startCropScreen(this, path)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only successful UCrop results are used; the cropped file path replaces previewPath and is
     * drawn into imgBg, and isPickingBackground is cleared so later photo picks are ignored by
     * onSuccess until the flag is set again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP && intent != null) {
                val cropUri = UCrop.getOutput(intent)
                if (cropUri != null) {
                    val path = cropUri.path
                    if (path != null && !StringUtils2.isEmpty(path)) {
                        viewModel.previewPath = path

                        viewModel.loadImage(this, path, imgBg)
                        viewModel.isPickingBackground = false
                    }
                }
            }
        }
    }

    /**
     * Unsaved edits are persisted only when isConfigChanged is set: stickers in stickerMap are
     * first written into the config, then the config is inserted into WidgetConfigRepository.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (viewModel.isConfigChanged) {
            val config = viewModel.widgetConfig
            WidgetPlugRenderer().collectStickersToConfig(config, viewModel.stickerMap)
            WidgetConfigRepository.getInstance(this).insert(config)
            BaseApplication.postToMainThreadDelayed(Runnable { }, 1000L)
        }
        // Cleared unconditionally so a second back press does not insert the same config again.
        viewModel.isConfigChanged = false
    }

    /**
     * Dispatches clicks by view id; a null view or an unknown id falls through without action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_bg_iv -> {
                viewModel.shareWidget()
                val monitorData = MonitorData.Builder()
                    .setReportKey("diy_widget_click_share_bg_button")
                    .build()
                MonitorTracker.getInstance().reportToUmeng(this, monitorData)
            }
            // The author id comes from worksInfo and is null until that LiveData has a value.
            R.id.im_author_portrait, R.id.tv_author_name -> viewModel.openUserCenter(this, viewModel.worksInfo.value?.authorId)
            R.id.iv_go_to_follow -> viewModel.submitPluginReport()
            R.id.iv_love -> viewModel.submitCombinedReport()
        }
    }

    /**
     * 初始化控件监听器
     */
    private fun initViewListeners() {
        im_author_portrait?.setOnClickListener(this)
        // The link opens only when runningLink is non-empty, but the click is reported to
        // MonitorTracker either way.
        ll_running_link_container!!.setOnClickListener {
            val link = viewModel.worksInfo.value?.runningLink
            if (link != null && link.isNotEmpty()) {
                CommonUtils.openUrl(this, link)
            }
            val monitorData = MonitorData.Builder()
                .setReportKey("diy_widget_preview_click_link")
                .build()
            MonitorTracker.getInstance().reportToUmeng(this, monitorData)
        }

        tv_set_wallpaper!!.setOnClickListener {
            // Passes imgBg's current measured width and height, so the values are only meaningful
            // after layout.
            viewModel.refreshWallpaperState(this, imgBg!!.width, imgBg!!.height)
            val monitorData = MonitorData.Builder()
                .setReportKey("diy_widget_preview_click_preview_wallpaper")
                .build()
            MonitorTracker.getInstance().reportToUmeng(this, monitorData)
        }
        // Toggles isSetWallpaperChecked and the checkbox together; applyWallpaper and
        // clickSetWallpaper read the checkbox, so both must stay in step.
        download_layout02.findViewById<LinearLayout>(R.id.set_wallpaper_layout).setOnClickListener {
            if (viewModel.isSetWallpaperChecked) {
                viewModel.isSetWallpaperChecked = false
                download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked = false
            } else {
                viewModel.isSetWallpaperChecked = true
                download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked = true
            }
        }
        // from_quick_edit_click is written before onEditClick so the flag is already stored when
        // that call runs; the plain edit button writes false on the same key.
        download_layout02.findViewById<ImageView>(R.id.iv_vip_quick_edit).setOnClickListener {
            MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().setReportKey("widget_preview_quick_edit_click").build())
            ConfigCenter.getMainConfig().putBoolean("from_quick_edit_click", true)
            viewModel.onEditClick(this)
        }
    }

    /**
     * 单击事件绑定
     */
    @SuppressLint("CheckResult")
    private fun bindClickEvents() {
        imgBack.clicks().subscribe {
            onBackPressed()
        }

        force_open_edit.clicks().subscribe {
            viewModel.onContributeClick(this, eventHelper)
        }

        imgEdit.clicks().subscribe {
            ConfigCenter.getMainConfig().putBoolean("from_quick_edit_click", false)
            viewModel.onEditClick(this)
        }

        // throttleFirst lets the first tap through and drops others for one second, so taps at 0
        // ms and 400 ms start clickSetWallpaper once.
        download_layout02.findViewById<TextView>(R.id.tvApply).clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            clickSetWallpaper()
        }

        // ExportPopup offers two routes: contributing the widget with the current platform list,
        // or opening WidgetVideoMixActivity to export it as video.
        tv_contribute.clicks().subscribe {
            ExportPopup(this).apply {
                setOnItemClickListener(object : ExportPopup.ExportPopupListener {
                    override fun onContributeClick() {
                        viewModel.contributeWidget(this@DiyWidgetPreviewActivityV3, viewModel.widgetConfig, eventHelper, viewModel.platformItems)
                    }

                    override fun onMp4Click() {
                        WidgetVideoMixActivity.start(this@DiyWidgetPreviewActivityV3, viewModel.widgetConfig!!)
                    }

                    override fun onDismiss() {
                    }
                })
            }.showAt(tv_contribute)
        }

        // The owner's popup: the first action requires login, creates the WidgetUploader on first
        // use and reuses it after; the second refreshes the wallpaper preview from imgBg's size.
        iv_post_op.clicks().subscribe {
            viewModel.showOwnWorkPopup(this, iv_post_op, object : OwnWorkPopup.OwnWorkPopupListener {
                override fun onFirstAction() {
                    if (UserManager.getInstance().ensureLoggedIn(this@DiyWidgetPreviewActivityV3)) {
                        if (viewModel.widgetUploader == null) {
                            viewModel.widgetUploader = WidgetUploader()
                        }
                        viewModel.tryJumpToUpdateWork(this@DiyWidgetPreviewActivityV3, viewModel.widgetConfig, eventHelper, viewModel.widgetUploader, viewModel.platformItems, false)
                    }
                }

                override fun onSecondAction() {
                    if (imgBg != null) {
                        viewModel.refreshWallpaperState(this@DiyWidgetPreviewActivityV3, imgBg!!.width, imgBg!!.height)
                    }
                }

                override fun onDismiss() {
                }
            })
        }
    }

    /**
     * 弹窗初始化
     */
    private fun initPop() {
        // 权限弹窗
        viewModel.checkPermissionPop = CheckPermissionPop(this@DiyWidgetPreviewActivityV3)

        // When the permission popup closes with granted true while the time wallpaper engine is
        // inactive, nothing is applied; in every other case the widget is applied directly if
        // there is no widget data yet, otherwise via the save ad.
        viewModel.checkPermissionPop?.setDismissCallback { granted ->
            if (granted && !WallpaperEngineManager.getInstance().isTimeWallpaperActive(this@DiyWidgetPreviewActivityV3)) {
                return@setDismissCallback
            }
            if (WidgetDisplayPresenter.get(this).isNoWidgetData()) {
                applyWallpaper()
                // Marks the first-use flag off after the direct apply path, matching
                // clickSetWallpaper.
                ConfigCenter.getMainConfig().putBoolean("if_first_use_widget", false)
            } else {
                viewModel.showSaveAd(this@DiyWidgetPreviewActivityV3, ::applyWallpaper)
            }
        }

        // The wallpaper button in the popup turns loading on and hands the current preview bitmap
        // to compressAndSave; loading is switched off by the result handlers in onEventReceived.
        viewModel.checkPermissionPop?.setWallpaperCallback {
            viewModel.loading.value = true
            val bitmap = viewModel.previewBitmap
            if (bitmap != null) {
                viewModel.compressAndSave(this, eventHelper, 1280, bitmap)
            }
        }

        // build runs after both callbacks are set, and this popup is read with !! in onResume, so
        // initPop must run during onCreate.
        viewModel.checkPermissionPop!!.build<CheckPermissionPop>()
        // 未添加到桌面提示弹窗
        viewModel.unaddedTipsPop = UnaddedDesktopTipsPop(this)
        viewModel.unaddedTipsPop!!.build<UnaddedDesktopTipsPop>()
    }

    /**
     * Order matters: the layout is set first so synthetic view references resolve, observers are
     * attached before loadWidgetFromIntent so LiveData changes during setup reach the views, and
     * showNewUserTip runs after loading so widgetConfig is set on the synchronous path; with a
     * widgetId the config arrives later and the tip check returns early.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_long_desk_top_preview)

        // 注册事件监听器
        EventManager.register(this)

        initFullScreenImmersionBar()

        initKeyboardListener()
        // 初始化UGC请求管理器
        viewModel.mUgcManager = UgcRequestManager.getInstance()
        viewModel.converterHelper = WidgetPlugRenderer()

        // 动态调整工具栏的margin值
        adjustToolbarMargin()

        initObservers() // 初始化LiveData观察器

        // 绑定单击事件与控件监听器
        initViewListeners()
        bindClickEvents()

        loadWidgetFromIntent()
        // 初始化各个Popup
        initPop()
        showNewUserTip()

        // Location is requested for the widget display; the runtime permission prompt is shown
        // only when the permission is missing.
        WidgetDisplayPresenter.get(this).requestLocation(this)
        if (!PermissionChecker.hasLocationPermission(this)) {
            PermissionChecker.requestLocationPermission(this)
        }
    }

    /**
     * Unregisters from EventManager to match the register in onCreate and clears the view model's
     * disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
        viewModel.disposables.clear()
    }

    /**
     * setIntent must precede setupWidget because parseIntentExtras reads getIntent(); this path
     * skips loadWidgetFromIntent, so a widgetId extra is not fetched, and prepareStickersAlt
     * dereferences widgetConfig with !!.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupWidget()
        viewModel.prepareStickersAlt(this, viewModel.widgetConfig!!, stickerView)
        viewModel.setupArticleInfo(viewModel.widgetConfig)
    }

    override fun onResume() {
        super.onResume()
        // An apply deferred while the user was away runs once on return, then the flag is cleared.
        if (viewModel.applyPending) {
            applyWallpaper()
            viewModel.applyPending = false
        }
        // Refreshes the popup's check marks on return, since permissions or the wallpaper engine
        // may have changed in system settings meanwhile.
        if (viewModel.checkPermissionPop?.isShowing!!) {
            viewModel.checkPermissionPop?.refreshCheckStates()
        }
        if (viewModel.unaddedTipsPop != null) {
            // The not-added tip is dismissed once widget data exists, i.e. once a widget has been
            // placed on the desktop.
            if (viewModel.unaddedTipsPop!!.isShowing && !WidgetDisplayPresenter.get(this).isNoWidgetData()) {
                viewModel.unaddedTipsPop!!.dismiss()
            }
        }
        // Logged-in users get their UGC state refetched and the like icon restored from
        // publicShare; logged-out users always see the unliked icon.
        if (UserManager.getInstance().userInfo != null) {
            viewModel.fetchUgcWorks(eventHelper)
            updateLoveIcon(viewModel.publicShare, false)
        } else {
            updateLoveIcon(false, false)
        }
    }

    private fun initObservers() {
        observeLoading()
        observeWidgetInfo()
        observeWallpaperEnabled()
        observeLikeState()
        observeFollowState()
        observeApplyState()
        observePopupState()
        observeApplyStatus()
        observeShareUrl()
    }

    /**
     * 从Intent中解析出WidgetConfig
     */
    private fun parseIntentExtras() {
        // needDownload picks the JSON format of mWidgetConfig: a WidgetWorkPlugBean converted
        // through initWidgetConfig, or a CustomWidgetConfig read directly. Without mWidgetConfig,
        // widgetConfig keeps its previous value, which is how a config fetched in
        // loadWidgetFromIntent survives this call.
        intent?.extras?.let {
            viewModel.needDownload = it.getBoolean("needDownload", false)
            viewModel.skipSave = it.getBoolean("isPreViewNotificationWidget", false)
            // Downloaded works start non-editable; notification previews (skipSave) are forced
            // editable below.
            viewModel.canEdit = !viewModel.needDownload
            it.getString("mWidgetConfig")?.let { configStr ->
                Logger.logDebug("test_config", "preview_config->$configStr")
                if (viewModel.needDownload) {
                    viewModel.workPlugBean = JsonUtils.readString(configStr, WidgetWorkPlugBean::class.java)
                    viewModel.widgetConfig = WidgetWorkPlugBean.initWidgetConfig(viewModel.workPlugBean!!)
                } else {
                    viewModel.widgetConfig = JsonUtils.readString(configStr, CustomWidgetConfig::class.java)
                }
                Logger.logInfo("test_preview", "widgetConfig id:${viewModel.widgetConfig?.id} exportId:${viewModel.widgetConfig?.exportId}")
                // Stickers from an earlier config are dropped so they cannot mix with the new one.
                viewModel.stickerMap.clear()
                viewModel.reportWidgetAction("click")
            }
            if (viewModel.skipSave) {
                viewModel.canEdit = true
            }
            // Runs after the config is parsed because initPagerFromBundle dereferences
            // widgetConfig.
            initPagerFromBundle(it)
            // Notification previews skip the normal save and start contributeWallpaper at once
            // with loading shown.
            if (viewModel.skipSave) {
                viewModel.loading.value = true
                viewModel.contributeWallpaper(this, eventHelper)
            }
        }
    }

    private fun initFullScreenImmersionBar() {
        // ADJUST_NOTHING keeps the full-screen layout from resizing when the text input dialog
        // opens the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        immersionBar = ImmersionBar.with(this)
        immersionBar.fullScreen(true)
        immersionBar.init()
    }

    /**
     * The toolbar is pushed down by the status bar height because the full-screen immersion bar
     * lets content draw beneath it.
     */
    private fun adjustToolbarMargin() {
        (toolbar.layoutParams as ConstraintLayout.LayoutParams).topMargin = ViewUtils.getStatusBarHeight()
    }

    private fun initKeyboardListener() {
        // Sets the bottom margin of the apply container to the reported navigation bar height so
        // the buttons stay above it.
        NavBarUtils.listenNavigationBar(this, object : NavBarUtils.NavBarListener {
            override fun onNavBarChanged(visible: Boolean, height: Int) {
                val params = container_apply.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, 0, 0, height)
            }
        })
    }

    /**
     * The link row and its icon are always shown or hidden together.
     */
    fun setRunningLinkVisible(visible: Boolean) {
        if (visible) {
            ll_running_link_container?.visibility = View.VISIBLE
            im_link_icon?.visibility = View.VISIBLE
        } else {
            ll_running_link_container?.visibility = View.GONE
            im_link_icon?.visibility = View.GONE
        }
    }

    /**
     * The guide dialog appears at most once per install: only for featured works that need
     * download, and the shown flag is stored in AppConfig right after.
     */
    fun showNewUserTip() {
        if (viewModel.widgetConfig == null) return
        if (viewModel.widgetConfig!!.isFromFeatured && viewModel.needDownload && !AppConfig.getInstance().isHaveShownGuideDialog) {
            PreviewGuideDialog(this).show()
            AppConfig.getInstance().isHaveShownGuideDialog = true
        }
    }

    /**
     * 显示文字输入框
     * @param view 更改该控件的Text值
     * @param textLen 输入框的最大输入字符数
     */
    fun showTextInputDialog(view: TextView, textLen: Int, textPosition: Int, itemPosition: Int) {
        // The old text is captured so the plug is updated only when the dialog returns non-null
        // text that differs; textPosition indexes textPlugList and itemPosition is the row in
        // editList.
        val oldTxt = view.text.toString()
        TextInputDialog(this@DiyWidgetPreviewActivityV3, textLen).apply {
            show(supportFragmentManager, "textInputDialog")
            setOnFontEditListener(object : TextInputDialog.OnFontEditListener {
                override fun onFontEvent(text: String?) {
                    if (text != null && text != oldTxt) {
                        view.text = text
                        viewModel.updateTextPlug(text, textPosition, itemPosition)
                    }
                }

                override fun onDialogDismiss() {
                }
            })
        }
    }

    /**
     * Followed with animate shows the success icon for 500 ms, then hides it; followed without
     * animate hides it at once; not followed shows the go-to-follow icon. Safe calls tolerate the
     * view being absent from the layout.
     */
    fun updateFollowIcon(followed: Boolean, animate: Boolean) {
        if (followed) {
            if (animate) {
                iv_go_to_follow?.visibility = View.VISIBLE
                iv_go_to_follow?.setImageResource(R.drawable.ic_follow_succeed)
                iv_go_to_follow?.postDelayed({
                    iv_go_to_follow?.visibility = View.GONE
                }, 500)
            } else {
                iv_go_to_follow?.visibility = View.GONE
            }
        } else {
            iv_go_to_follow?.visibility = View.VISIBLE
            iv_go_to_follow?.setImageResource(R.drawable.ic_go_to_follow)
        }
    }

    /**
     * Besides the icon, the like state is written into widgetConfig.isBeenLiked; the animated path
     * bounces the new drawable with the value 125.
     */
    fun updateLoveIcon(liked: Boolean, animate: Boolean) {
        if (liked) {
            if (animate) {
                ImageBounceAnimator.bounceImage(iv_love, R.drawable.ic_love1, 125)
            } else {
                iv_love?.setImageResource(R.drawable.ic_love1)
            }
            viewModel.widgetConfig?.isBeenLiked = true
        } else {
            if (animate) {
                ImageBounceAnimator.bounceImage(iv_love, R.drawable.ic_love2, 125)
            } else {
                iv_love?.setImageResource(R.drawable.ic_love2)
            }
            viewModel.widgetConfig?.isBeenLiked = false
        }
    }

    /**
     * 更新点赞数量
     */
    fun updateLoveCount(liked: Boolean) {
        // Adjusts the shown count by one and caches it in loveCountMap with the like state in the
        // sign: text "12" liked gives "13" and stores 13, unliked gives "11" and stores -11.
        // observeLikeState sets publicShare to the result just before calling this, so it matches
        // liked.
        val countStr = (if (tv_love_num != null) tv_love_num!!.text.toString() else "0")
        val countNum = countStr.toInt()
        if (viewModel.publicShare) {
            tv_love_num?.text = (countNum + 1).toString()
            if (viewModel.widgetConfig != null) {
                loveCountMap[viewModel.widgetConfig!!.id] = countNum + 1
            }
        } else {
            tv_love_num?.text = (countNum - 1).toString()
            if (viewModel.widgetConfig != null) {
                loveCountMap[viewModel.widgetConfig!!.id] = -(countNum - 1)
            }
        }
    }

    private fun observeLikeState() {
        // On a like or unlike result: toast, store publicShare, animate the icon, adjust the
        // count, then post an Event of type 1570 whose sticky flag carries the new state.
        viewModel.combinedReportResult.observe(this, Observer<Boolean> { liked ->
            showLongToastText(if (liked) "点赞成功" else "取消点赞")
            viewModel.publicShare = liked
            updateLoveIcon(liked, true)
            updateLoveCount(liked)
            Event.obtain().also {
                it.type = 1570
                it.sticky = liked
            }.also { EventManager.release(it) }
        })
    }

    private fun observeFollowState() {
        // Mirrors the like flow for following: toast, pluginShare and an animated icon update.
        viewModel.pluginSubmitResult.observe(this, Observer<Boolean> {
            showLongToastText(if (it) "关注成功" else "取消关注")
            viewModel.pluginShare = it
            updateFollowIcon(it, true)
        })
    }

    private fun observePopupState() {
        // With no widget data yet the not-added tip is shown centred; otherwise a success toast.
        // Either way applied becomes true, which switches the apply button to its done state
        // through observeApplyStatus.
        viewModel.addedFinished.observe(this, Observer<Boolean> {
            if (WidgetDisplayPresenter.get(this).isNoWidgetData()) {
                viewModel.unaddedTipsPop!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
                viewModel.applied.value = true
            } else {
                ToastHelper.showAppInstalledToast()
                if (!viewModel.widgetConfig!!.isFromFeatured) {
                    viewModel.applied.value = true
                } else {
                    viewModel.applied.value = true
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun observeWidgetInfo() {
        // Fills the author panel from WorksInfoBean, loads the avatar and link icon only when
        // their URLs are non-empty, and resets applied to false so each shown work starts with an
        // active apply button.
        viewModel.worksInfo.observe(this, Observer<WorksInfoBean> {
            tv_widget_type.text = it.widgetType
            tv_author_name.text = "@" + it.authorName
            tv_author_id.text = it.authorId
            tv_publish_time.text = it.publishTime
            tv_running_link.text = it.runningLinkTitle
            setRunningLinkVisible(!it.runningLinkTitle.isNullOrEmpty())
            if (it.authorAvatar?.isNotEmpty() == true) GlideImageLoader.load(this, it.authorAvatar, im_author_portrait)
            if (it.runningLinkIcon?.isNotEmpty() == true) GlideImageLoader.load(this, it.runningLinkIcon, im_link_icon)
            viewModel.fetchUgcWorks(eventHelper)
            viewModel.publicShare = it.isBeenLiked
            // A cached entry overrides the server's count and like flag, so a like made earlier in
            // the session survives reopening: a stored -11 shows "11" with publicShare false.
            if (loveCountMap.containsKey(viewModel.widgetConfig?.id) && viewModel.widgetConfig != null) {
                val count = loveCountMap[viewModel.widgetConfig!!.id]
                if (count != null) {
                    tv_love_num.text = abs(count).toString()
                    viewModel.publicShare = count > 0
                }
            } else {
                tv_love_num.text = it.loveCount.toString()
            }
            if (UserManager.getInstance().userInfo != null) {
                updateLoveIcon(viewModel.publicShare, false)
            } else {
                updateLoveIcon(false, false)
            }
            // Owner controls appear only for a logged-in user whose uid equals the authorId and
            // whose widget id is below Int.MAX_VALUE; updateOwnerControls(false) leaves the views
            // as they are.
            if (!UserManager.getInstance().isLoggedOut) {
                if (UserManager.getInstance().userInfo.uid == it.authorId) {
                    if (viewModel.widgetConfig?.id!! < Int.MAX_VALUE) {
                        updateOwnerControls(true)
                    } else {
                        updateOwnerControls(false)
                    }
                } else {
                    updateOwnerControls(false)
                }
            }
            viewModel.applied.value = false
        })
    }

    private fun observeShareUrl() {
        // Empty results are ignored; the returned path is appended to the static host to form the
        // image URL, and the share text is a page link carrying the encoded content path of that
        // image as its query parameter.
        viewModel.shareResultUrl.observe(this, Observer<String> {
            if (it.isNotEmpty()) {
                val imageUrl = "https://static.widgets.example/$it"
                SharePopup(this).apply {
                    setShareText(
                        "http://share.widgets.example/h5/html/ssi.html?in=" +
                            EncoderFacade.encodeString(CommonUtils.extractContentPath(imageUrl)),
                        imageUrl
                    )
                }.let {
                    ToastHelper.showPopupAtBottom(it, this)
                }
            }
        })
    }

    private fun observeApplyState() {
        // Reveals the apply panel and records applyShown; VIP works also get the VIP tag and their
        // own button label.
        viewModel.showPreview.observe(this, Observer<Boolean> {
            download_layout02.findViewById<TextView>(R.id.tvApply).visibility = View.VISIBLE
            download_layout02.visibility = View.VISIBLE
            viewModel.applyShown = true
            if (viewModel.widgetConfig!!.isForVip) {
                download_layout02.findViewById<ImageView>(R.id.iv_vip_tag).visibility = View.VISIBLE
                download_layout02.findViewById<TextView>(R.id.tvApply).text = getString(R.string.diy_widget_vip_use_tip)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun observeApplyStatus() {
        // Applied switches the button to its done label and background, reveals the wallpaper
        // option and removes the click listener; not applied restores the label and background,
        // hides the option and subscribes a new throttled click stream, because clicks() works by
        // installing a listener on the view.
        viewModel.applied.observe(this, Observer<Boolean> {
            if (it) {
                download_layout02.findViewById<TextView>(R.id.tvApply).text = "已应用"
                download_layout02.findViewById<TextView>(R.id.tvApply).background = resources.getDrawable(R.drawable.diy_widget_save_success_bg)
                download_layout02.findViewById<LinearLayout>(R.id.set_wallpaper_layout).show()
                download_layout02.findViewById<TextView>(R.id.tvApply).setOnClickListener(null)
            } else {
                download_layout02.findViewById<TextView>(R.id.tvApply).text = "应用到桌面"
                download_layout02.findViewById<TextView>(R.id.tvApply).background = resources.getDrawable(R.drawable.diy_widget_save_btn_bg)
                download_layout02.findViewById<LinearLayout>(R.id.set_wallpaper_layout).hide()
                download_layout02.findViewById<TextView>(R.id.tvApply).clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                    clickSetWallpaper()
                }
            }
        })
    }

    private fun observeWallpaperEnabled() {
        // Each toggle change redraws the wallpaper layer from the view model's cached drawable.
        viewModel.wallpaperToggle.observe(this, Observer<Boolean> {
            setWallpaperDrawable(viewModel.wallpaperDrawable)
        })
    }

    /**
     * wallpaperToggle.value is read with !!, so the LiveData must hold a value before this runs;
     * the layer is hidden when off, and the icon receives the inverse of the toggle.
     */
    fun setWallpaperDrawable(d: Drawable?) {
        if (!viewModel.wallpaperToggle.value!!) {
            wallpaerBg.visibility = View.GONE
        } else {
            wallpaerBg.visibility = View.VISIBLE
            wallpaerBg.setImageDrawable(d)
        }
        setSetWallpaperIcon(!viewModel.wallpaperToggle.value!!)
    }

    /**
     * Three cases: checkbox on applies with wallpaper through applyOrSave(true); off with a
     * featured work uses applyOrSave(false); off with a local work uses applyDiyWidget. The
     * checkbox state is then reported.
     */
    private fun applyWallpaper() {
        if (download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked) {
            viewModel.applyOrSave(true, this, eventHelper)
        } else {
            if (viewModel.widgetConfig!!.isFromFeatured) {
                viewModel.applyOrSave(false, this, eventHelper)
            } else {
                viewModel.applyDiyWidget(this)
            }
        }
        val status = if (download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked) "已开启" else "未开启"
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder()
                .setReportKey("diy_widget_preview_selected_set_wallpaper")
                .setMapKey("result")
                .setMapValue(status)
                .build()
        )
    }

    /**
     * Reports the click under a featured or local key, then decides: without the wallpaper option,
     * location service and permission must be present; with it, the time wallpaper engine must
     * also be active. When met, the widget is applied directly on first use or through the save
     * ad; otherwise the permission popup opens, showing its wallpaper group only in the wallpaper
     * case.
     */
    private fun clickSetWallpaper() {
        val featuredKey = WidgetPreviewEventKeys.previewSetClickKey
        val reportKey = if (!viewModel.widgetConfig!!.isFromFeatured) WidgetPreviewEventKeys.localPreviewSetClickKey else featuredKey
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder()
                .setReportKey(reportKey)
                .setMapKey("diy_widget_id_string")
                .setMapValue(viewModel.widgetConfig?.id.toString())
                .build()
        )
        viewModel.reportWidgetAction("apply")
        val checked = download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked
        // Read before branching because only the checked path depends on the engine state.
        val engineActive = WallpaperEngineManager.getInstance().isTimeWallpaperActive(this)
        if (!checked) {
            if (PermissionChecker.isLocationServiceEnabled(this) && PermissionRequest.hasPermission(
                    this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                if (WidgetDisplayPresenter.get(this).isNoWidgetData()) {
                    applyWallpaper()
                    ConfigCenter.getMainConfig().putBoolean("if_first_use_widget", false)
                } else {
                    viewModel.showSaveAd(this, ::applyWallpaper)
                }
            } else {
                viewModel.checkPermissionPop?.setWallpaperGroupVisible(false)
                viewModel.checkPermissionPop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        } else if (PermissionChecker.isLocationServiceEnabled(this) && PermissionRequest.hasPermission(
                this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
            ) && engineActive
        ) {
            if (WidgetDisplayPresenter.get(this).isNoWidgetData()) {
                applyWallpaper()
                ConfigCenter.getMainConfig().putBoolean("if_first_use_widget", false)
            } else {
                viewModel.showSaveAd(this, ::applyWallpaper)
            }
        } else {
            // Check marks are refreshed before showing so the popup reflects the current
            // permission and engine state.
            viewModel.checkPermissionPop?.refreshCheckStates()
            viewModel.checkPermissionPop?.setWallpaperGroupVisible(true)
            viewModel.checkPermissionPop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }
        // The first-add metric is sent once; markReported prevents repeats on later taps.
        if (FirstApplyState.isFirstApply()) {
            MonitorTracker.getInstance().reportToUmeng(
                this,
                MonitorData.Builder().setReportKey(WidgetPreviewEventKeys.firstAddClickKey).build()
            )
            FirstApplyState.markReported()
        }
    }

    /**
     * true selects ic_setwallpaper1; setWallpaperDrawable passes the inverse of wallpaperToggle.
     */
    fun setSetWallpaperIcon(enabled: Boolean) {
        if (enabled) {
            tv_set_wallpaper.setImageResource(R.drawable.ic_setwallpaper1)
        } else {
            tv_set_wallpaper.setImageResource(R.drawable.ic_setwallpaper)
        }
    }

    /**
     * Dispatches by numeric event type; types not matched here go to widgetUploader when one
     * exists. The event is dereferenced with !!, so a null event throws.
     */
    override fun onEventReceived(event: Event?) {
        val received = event!!
        when (received.type) {
            1060 -> {
                val platform = received.data as SocialPlatform?
                if (platform != null) {
                    // The platform list is replaced, not appended, so repeated events do not
                    // duplicate entries.
                    viewModel.platformItems.clear()
                    viewModel.platformItems.addAll(platform.list)
                }
            }
            // Result event with the wallpaper path in data and success in sticky: loading ends,
            // the path is stored in config, the single wallpaper is activated, previewPath updated
            // and the DIY widget applied.
            1284 -> {
                val wallpaperPath = received.data as String?
                viewModel.loading.value = false
                if (received.sticky) {
                    ConfigCenter.getMainConfig().putString("widget_wallpaper_path", wallpaperPath)
                    // 设置壁纸
                    WallpaperEngineManager.getInstance().activateSingleWallpaper(this)

                    viewModel.previewPath = wallpaperPath!!
                    viewModel.applyDiyWidget(this)
                } else {
                    ToastUtils.show("设置壁纸失败...")
                }
            }
            1552 -> {
                val user = received.data
                user?.let {
                    val userBean = it as PersonalCenterUserBean
                    viewModel.pluginShare = userBean.follow
                    updateFollowIcon(viewModel.pluginShare, false)
                }
            }
            9011 -> viewModel.onWidgetWorkListLoaded(received)
            // Same handling as type 1284, except the widget is not applied afterwards.
            1280 -> {
                val saveResult = received.data as String?
                viewModel.loading.value = false
                if (received.sticky) {
                    ConfigCenter.getMainConfig().putString("widget_wallpaper_path", saveResult)
                    // 设置壁纸
                    WallpaperEngineManager.getInstance().activateSingleWallpaper(this)

                    viewModel.previewPath = saveResult!!
                } else {
                    ToastUtils.show("设置壁纸失败...")
                }
            }
            // Save result: on success the preview path is written into the config, the config is
            // saved to the widget directory, an Event of type 866 is released after a one-second
            // delay, and the work is uploaded unless skipSave is set.
            1281 -> {
                val isSuccess = received.sticky
                val filePath = received.data as String?
                viewModel.loading.value = false
                if (isSuccess) {
                    viewModel.widgetConfig!!.setPreviewPath(filePath)
                    viewModel.previewPath = filePath!!

                    DIYWidgetDownloadHelper.saveConfigToDir(viewModel.ensureWidgetDir(), viewModel.widgetConfig!!)

                    // 添加桌面
                    val addEvent = Event.obtain<Event>(866)
                    Handler().postDelayed({ EventManager.release(addEvent) }, 1000L)

                    if (!viewModel.skipSave) {
                        viewModel.uploadWidget(this, eventHelper)
                    }
                } else {
                    ToastUtils.show("保存壁纸失败...")
                }
            }
            // Follow state changes from elsewhere update the icon with animation: 1559 unfollowed,
            // 1560 followed.
            1559 -> updateFollowIcon(false, true)
            1560 -> updateFollowIcon(true, true)
            1561 -> viewModel.onPersonalCenterLoaded(received)
            else -> viewModel.widgetUploader?.onEvent(received)
        }
    }

    /**
     * With a widgetId the work is fetched asynchronously and setupWidget runs only on a successful
     * body; a failure, an unsuccessful HTTP response or a non-success body shows a toast and
     * finishes the activity. Without an id, widgetId is set to "" and setup runs at once.
     */
    private fun loadWidgetFromIntent() {
        val widgetId = intent.extras?.getString("widgetId")
        if (widgetId != null) {
            viewModel.widgetId = widgetId
            WidgetApiRepository.getWidget(widgetId).enqueue(object : Callback<BaseResponse<WidgetWorkPlugBean>> {
                override fun onFailure(call: Call<BaseResponse<WidgetWorkPlugBean>>, t: Throwable) {
                    ToastUtils.showToast(t.message.toString())
                    finish()
                }

                override fun onResponse(
                    call: Call<BaseResponse<WidgetWorkPlugBean>>,
                    response: Response<BaseResponse<WidgetWorkPlugBean>>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        val body = response.body()!!
                        if (body.isSuccess()) {
                            // needDownload is forced true because the fetched data is a
                            // WidgetWorkPlugBean; parseIntentExtras then reads needDownload from
                            // the extras again, and with no mWidgetConfig extra it keeps this
                            // config.
                            viewModel.needDownload = true
                            viewModel.widgetConfig = WidgetWorkPlugBean.initWidgetConfig(body.data)
                            viewModel.workPlugBean = body.data
                            setupWidget()
                        } else {
                            ToastUtils.showToast(body.msg)
                            finish()
                        }
                    } else {
                        ToastUtils.showToast("数据异常")
                        finish()
                    }
                }
            })
            return
        }
        viewModel.widgetId = ""
        setupWidget()
    }

    /**
     * parseIntentExtras runs first because every later step reads widgetConfig; renderWidget comes
     * after the edit list and feature state so the stickers reflect the final config.
     */
    private fun setupWidget() {
        parseIntentExtras()
        adjustStickerView()
        viewModel.loadPreview(this, imgBg)
        viewModel.loadCoverBitmap()
        initEditList()
        initFeatureState()
        renderWidget()
        viewModel.setupArticleInfo(viewModel.widgetConfig)
    }

    /**
     * Width is always the default scaled width; height is near-full width when there is no config
     * or the config is valid, and the large width otherwise. Long screens get a 95 dp top margin.
     * The view is read-only and disabled because edits go through the list, not by touching
     * stickers.
     */
    private fun adjustStickerView() {
        val params = stickerView.layoutParams as ConstraintLayout.LayoutParams
        params.width = WidgetDisplayMetrics.getDefaultScaledWidth()
        if (viewModel.widgetConfig == null || WidgetDisplayMetrics.isValidConfig(viewModel.widgetConfig!!)) {
            params.height = WidgetDisplayMetrics.getNearFullWidth()
        } else {
            params.height = WidgetDisplayMetrics.getLargeWidth()
        }
        if (CommonUtils.isLongScreen(this)) {
            params.topMargin = ViewUtils.dpToPx(95f, this)
        }
        stickerView.layoutParams = params
        stickerView.setReadOnly(true)
        stickerView.enabled = false
    }

    /**
     * Splits textPlugList into editable rows: text with no known placeholder becomes PLAIN_TEXT,
     * text with a timestamp becomes COUNTDOWN, and text with any other placeholder is left out.
     * Plain rows come first; originalIndex maps a row back to its plug, e.g. plugs 0 plain, 1
     * other placeholder, 2 countdown give rows [0, 2].
     */
    private fun initEditList() {
        if (viewModel.widgetConfig == null) return
        viewModel.editList.clear()
        val plainTextList = ArrayList<WidgetEditBean>()
        val countDownList = ArrayList<WidgetEditBean>()
        val textList = viewModel.widgetConfig!!.textPlugList
        for (i in textList.indices) {
            val pl = textList[i]
            if (!PlaceholderTextUtils.containsKnownPlaceholder(pl.text)) {
                val bean = WidgetEditBean()
                bean.text = pl.text
                bean.type = EditTextType.PLAIN_TEXT
                bean.originalIndex = i
                plainTextList.add(bean)
            } else if (PlaceholderTextUtils.hasTimestamp(pl.text)) {
                val bean = WidgetEditBean()
                bean.text = pl.text
                bean.type = EditTextType.COUNTDOWN
                bean.originalIndex = i
                countDownList.add(bean)
            }
        }
        viewModel.editList.addAll(plainTextList)
        viewModel.editList.addAll(countDownList)
        val adapter = object : BaseRecyclerAdapter<WidgetEditBean>(this, R.layout.widget_preview_edit_item, viewModel.editList) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, bean: WidgetEditBean?, position: Int) {
                // INVISIBLE rather than GONE keeps both layouts' space, so every row has the same
                // size whichever type it shows.
                if (bean!!.type == EditTextType.PLAIN_TEXT) {
                    holder!!.convertView.findViewById<RCRelativeLayout>(R.id.rl_plain_text).visibility = View.VISIBLE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_countdown).visibility = View.INVISIBLE
                    holder.convertView.findViewById<TextView>(R.id.tv_text).text = bean.text
                } else if (bean.type == EditTextType.COUNTDOWN) {
                    holder!!.convertView.findViewById<RCRelativeLayout>(R.id.rl_plain_text).visibility = View.INVISIBLE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_countdown).visibility = View.VISIBLE
                    // The countdown row shows the target date parsed from the timestamp inside the
                    // text.
                    holder.convertView.findViewById<TextView>(R.id.countdown).text = "目标日期:" + TimeUtils.formatDate(PlaceholderTextUtils.parseTimestampStrict(bean.text))
                }
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemLongClick(
                view: View?,
                viewHolder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Long clicks are consumed and do nothing.
                return true
            }

            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // Taps are ignored while isEditLocked; plain text opens the input dialog with a
                // 100-character limit, and a countdown opens the date picker.
                if (viewModel.isEditLocked) return
                val bean = viewModel.editList[position]
                if (bean.type == EditTextType.PLAIN_TEXT) {
                    val tv = view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text).findViewById<TextView>(R.id.tv_text)
                    showTextInputDialog(tv, 100, bean.originalIndex, position)
                } else if (bean.type == EditTextType.COUNTDOWN) showCountdownPicker(bean.text, bean.originalIndex, position)
            }
        })
        // Kept on the view model so updateTextPlug can refresh the rows after an edit.
        viewModel.recyclerAdapter = adapter
    }

    /**
     * The picker starts at the timestamp currently in the text; a selection replaces only that
     * timestamp and writes the new text back to the plug and row.
     */
    private fun showCountdownPicker(text: String, originalIndex: Int, position: Int) {
        val l = PlaceholderTextUtils.parseTimestampStrict(text)
        val timeDialog = TimeSelectDialog(0, l, object : TimeSelectDialog.TimeListener {
            override fun onTimeSelected(time: Long) {
                val t = PlaceholderTextUtils.replaceTimestamp(text, time)
                viewModel.updateTextPlug(t, originalIndex, position)
            }
        }, {}, TimeSelectDialog.UseLocationType.DIYCOUNTDOWN)
        timeDialog.show(supportFragmentManager, "CountdownTimePickerDialog")
    }

    /**
     * Local works clear the wallpaper option and use display type 0 without author info; featured
     * works show the apply button at once and use type 1 with author info.
     */
    private fun initFeatureState() {
        if (viewModel.widgetConfig == null) return
        if (!viewModel.widgetConfig!!.isFromFeatured) {
            download_layout02.findViewById<CheckBox>(R.id.cb_set_wallpaper).isChecked = false
            updateAuthorInfoVisibility(0)
        } else {
            viewModel.applyShown = true
            download_layout02.findViewById<TextView>(R.id.tvApply).visibility = View.VISIBLE
            updateAuthorInfoVisibility(1)
        }
    }

    /**
     * Only true changes anything: the wallpaper and contribute buttons are hidden and the owner's
     * menu shown.
     */
    fun updateOwnerControls(isOwner: Boolean) {
        if (isOwner) {
            tv_set_wallpaper.visibility = View.GONE
            tv_contribute.visibility = View.GONE
            iv_post_op.visibility = View.VISIBLE
        }
    }

    /**
     * Type 0 shows the contribute button and hides the author panel and wallpaper button; any
     * other value does the reverse and loads the article info.
     */
    private fun updateAuthorInfoVisibility(type: Int) {
        viewModel.displayType = type
        if (viewModel.displayType == 0) {
            container_author_info.visibility = View.GONE
            tv_contribute.visibility = View.VISIBLE
            tv_set_wallpaper.visibility = View.GONE
        } else {
            container_author_info.visibility = View.VISIBLE
            tv_contribute.visibility = View.GONE
            tv_set_wallpaper.visibility = View.VISIBLE
            viewModel.setupArticleInfo(viewModel.widgetConfig)
        }
    }

    /**
     * Downloaded works go through downloadWidget. Local works are adapted and replace
     * widgetConfig, then the sticker rebuild is posted to the main looper so it runs after the
     * current call returns; loading stays on until the stickers are rebuilt.
     */
    @SuppressLint("CheckResult")
    private fun renderWidget() {
        if (viewModel.widgetConfig == null) return

        if (viewModel.needDownload) {
            downloadWidget()
        } else {
            viewModel.loading.value = true
            val adapter = WidgetConfigAdapter(this)
            val newConfig = adapter.adaptConfig(viewModel.widgetConfig!!)
            viewModel.widgetConfig = newConfig
            Handler().post {
                viewModel.stickerMap.clear()
                stickerView.removeAllStickers()
                viewModel.converterHelper.initAllStickers(stickerView, viewModel.widgetConfig, viewModel.stickerMap, false)
                viewModel.loading.value = false
            }
        }
    }

    /**
     * 下载作品后加载
     */
    private fun downloadWidget() {
        viewModel.loading.value = true
        // Versions this app cannot show stop here with a dialog whose action opens the app market
        // for this package.
        if (!WidgetVersionChecker.isLongWidgetSupported(this, viewModel.widgetConfig!!.version)) {
            viewModel.loading.value = false
            ToastHelper.showDialogWithCallback(this, R.drawable.diy_theme_vc_need_update_dialog, ToastHelper.ActionCallback {
                CommonUtils.openAppMarket(this, packageName)
            })
            return
        }
        val downloadHelper = DIYWidgetDownloadHelper()
        // onConfigChanged hands the downloaded config to loadWidgetConfig on the main thread;
        // onTextChanged shows its message as a toast; both end loading.
        downloadHelper.startDownload(this, viewModel.workPlugBean!!, object : WidgetActionListener {
            override fun start() {
            }

            override fun onConfigChanged(widgetConfig: CustomWidgetConfig) {
                viewModel.loading.value = false
                BaseApplication.postToMainThread(Runnable { loadWidgetConfig(widgetConfig) })
            }

            override fun onIndexChanged(index: Int) {
                BaseApplication.postToMainThread(Runnable { })
            }

            override fun onTextChanged(text: String?) {
                viewModel.loading.value = false
                BaseApplication.postToMainThread(Runnable { ToastUtils.show(text) })
            }
        })
    }

    /**
     * 加载作品配置
     */
    private fun loadWidgetConfig(config: CustomWidgetConfig) {
        // Stickers are built from the downloaded config first, then the background is reloaded
        // only when a preview path has been set.
        viewModel.prepareStickers(this, config, stickerView)

        // 初始化imgBg
        if (viewModel.previewPath.isNotEmpty()) {
            viewModel.loadPreview(this, imgBg)
        }

        viewModel.updateLoadingFlag()
    }

    private fun observeLoading() {
        // Maps the loading LiveData onto the base activity's loading indicator.
        viewModel.loading.observe(this, Observer<Boolean> {
            if (it) showLoading() else dismissLoading()
        })
    }

    companion object {
        /**
         * Static so a list screen can fill it before launching; the ViewPager reads pages from it
         * and single-work launches write back into it.
         */
        var configList: ArrayList<CustomWidgetConfig> = ArrayList()

        /**
         * Keyed by widget id, shared by all instances for the process lifetime; the sign holds the
         * like state and the absolute value the count.
         */
        private val loveCountMap = HashMap<Long, Int>()

        /**
         * A non-null copiedWidgetAuthority takes precedence as the config JSON and marks the work
         * as needing download; otherwise widgetConfigJson is passed as a local config.
         */
        @JvmStatic
        fun startActivity(context: Context, widgetConfigJson: String?, copiedWidgetAuthority: String?) {
            val intent = Intent(context, DiyWidgetPreviewActivityV3::class.java)
            val bundle = Bundle()
            val needDownload = copiedWidgetAuthority != null
            if (copiedWidgetAuthority != null) {
                bundle.putString("mWidgetConfig", copiedWidgetAuthority)
            } else {
                bundle.putString("mWidgetConfig", widgetConfigJson)
            }
            bundle.putBoolean("needDownload", needDownload)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Passes only an id, so onCreate fetches the work through loadWidgetFromIntent.
         */
        @JvmStatic
        fun startActivity(context: Context, widgetId: String) {
            val intent = Intent(context, DiyWidgetPreviewActivityV3::class.java)
            val bundle = Bundle()
            bundle.putString("widgetId", widgetId)
            bundle.putBoolean("needDownload", true)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(
            context: Context,
            widgetConfigJson: String?,
            packageName: String?,
            currentPos: Int,
            page: Int,
            uid: CharSequence,
            categoryId: String
        ) {
            // When widgetConfigJson is null, packageName is parsed as WidgetWorkPlugBean JSON and
            // converted, so bad data aborts the launch with a toast instead of opening an empty
            // preview.
            var wConfigJson = widgetConfigJson
            val intent = Intent(context, DiyWidgetPreviewActivityV3::class.java)
            val bundle = Bundle()
            val needDownload = packageName != null
            if (wConfigJson == null) {
                try {
                    val config = JsonUtils.readString(packageName, WidgetWorkPlugBean::class.java)
                    val widgetConfig = WidgetWorkPlugBean.initWidgetConfig(config)
                    wConfigJson = widgetConfig.toPrettyJSONString()
                } catch (e: Exception) {
                    Toast.makeText(
                        context, "个人中心数据源错误，请联系管理员！", Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // The raw packageName JSON is sent when present, with needDownload true; otherwise the
            // local config JSON is sent.
            if (packageName != null) {
                bundle.putString("mWidgetConfig", packageName)
            } else {
                bundle.putString("mWidgetConfig", wConfigJson)
            }
            bundle.putBoolean("needDownload", needDownload)
            // -1 and "" mean not set and leave the key out; initPagerFromBundle then uses position
            // 0 and page 1, and pages only when uid or categoryId is present.
            if (currentPos != -1) {
                bundle.putInt("currentPos", currentPos)
            }
            if (page != -1) {
                bundle.putInt("page", page)
            }

            if (uid != "") {
                bundle.putString("uid", uid.toString())
            }
            if (categoryId != "") {
                bundle.putString("categoryId", categoryId)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, id: Long, config: String?) {
            val intent = Intent(context, DiyWidgetPreviewActivityV3::class.java)
            val bundle = Bundle()
            val needDownload = config != null
            var wDesktopJson: String? = null
            // A non-zero id reads config.json from that widget's directory; a read failure shows a
            // toast and aborts. With id 0, mWidgetConfig is null and parseIntentExtras leaves
            // widgetConfig unset.
            if (id != 0L) {
                try {
                    val configFile = File(WidgetDirs.getOrCreateWidgetDir(id.toString()), "config.json")
                    wDesktopJson = FileUtils.readFileToString(configFile, Charset.defaultCharset())
                } catch (e: Exception) {
                    Toast.makeText(
                        context, "桌面插件数据源错误，请联系管理员！", Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }

            bundle.putString("mWidgetConfig", wDesktopJson)
            bundle.putBoolean("needDownload", needDownload)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Starts CountdownService when the system reports ACTION_WALLPAPER_CHANGED; any other action
     * is ignored.
     */
    class BootReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_WALLPAPER_CHANGED == intent.action) {
                CountdownService.startCountdown(context)
            }
        }
    }
}
