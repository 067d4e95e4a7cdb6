/*
 * Shows a full-screen preview of a custom wallpaper config as a desktop theme, lock screen or
 * always-on screen, chosen by isFromTheme and then isBreathScreen. It lets the user edit the
 * config's text and countdown stickers, apply or remove it, save a snapshot image and start a
 * contribution. onCreate reads the intent extras, and bindClickListeners then calls
 * checkDownloadOrApply, which either loads a stored copy or downloads resources; both paths end in
 * applyThemeConfig, which draws the background and stickers and builds the edit list. The
 * themeConfig field is the state that editing, saving and applying all read and change, and
 * stickerViewMap and editList mirror its textPlugList. Applying runs through onUseClicked, a VIP
 * gate and an optional ad before applyLockScreenOrGuide, and server replies come back as coded
 * events in onEventReceived.
 */
package com.dorsalia.module.main.fragment.selection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.ClickCounter
import com.dorsalia.module.main.R
import com.dorsalia.module.main.interval
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity
import com.dorsalia.module.main.activity.VideoPlayActivity
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.RecyclerItemListener
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.bean.EditTextType
import com.dorsalia.module.main.bean.WidgetEditBean
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperBean
import com.dorsalia.module.main.bean.permission.Permission
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral
import com.dorsalia.module.main.callback.WallpaperConfigCallback
import com.dorsalia.module.main.content.base.BasePresenter
import com.dorsalia.module.main.content.base.BaseView
import com.dorsalia.module.main.dialog.BaseImageDialog
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.dialog.GuideDialog
import com.dorsalia.module.main.manager.DIYWallpaperDownloadHelper
import com.dorsalia.module.main.manager.WallpaperConfigManager
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.PlugStickerMapper
import com.dorsalia.module.main.manager.CustomWallpaperManager
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.manager.ThemeReporter
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.LoginGuard
import com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity
import com.dorsalia.module.main.utils.VipGuard
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.NavBarUtils
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.view.AndroidSlidingUpPanel.SlidingUpPanelLayout
import com.dorsalia.module.main.view.BGAProgressBar
import com.dorsalia.module.main.view.pop.TimeSelectDialog
import com.dorsalia.module.main.view.pop.InputDialog
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.task.ImageCompressTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File

class SelectionThemeAndScreenLockPreviewActivity : BaseSetDynamicWallpaperActivity<BasePresenter<*, *>, BaseView>() {
    /**
     * Read from the needDownload extra. When true, checkDownloadOrApply first looks for a stored
     * copy of the config by id and starts the resource download only if that lookup fails.
     */
    private var needDownload = false
    /**
     * True when the config is previewed as a desktop theme run by the wallpaper engine. False
     * means a lock screen, or an always-on screen when themeConfig.isBreathScreen is set. It
     * selects the title, button labels, ad page key, analytics values and which apply path runs.
     */
    private var isFromTheme = false
    /**
     * Turns the config's text plugs into stickers on the StickerView and records each sticker in
     * stickerViewMap. refreshBackground uses it.
     */
    private lateinit var converterHelper: PlugStickerMapper
    /**
     * The config being previewed. readIntentExtras sets it and applyThemeConfig replaces it.
     * Because it is lateinit, an intent with neither config extra leaves it unset, and the first
     * read then throws UninitializedPropertyAccessException.
     */
    private lateinit var themeConfig: CustomWallpaperConfig
    /**
     * Parsed from the featured extra. startDownload reads its tid with !!, so the download path
     * needs the screen to have been opened with a featured config.
     */
    private var featuredBean: FeaturedDIYWallpaperBean? = null
    /**
     * Set to true when showPanelReady collapses the panel and back to false when the panel
     * expands. While it is true, tapping a list row only expands the panel and does not open an
     * editor.
     */
    private var isCollapsed = false
    /**
     * 下载辅助类
     */
    private lateinit var downloadHelper: DIYWallpaperDownloadHelper
    /**
     * Created anew on each buildEditList call and bound to the RecyclerView. updateTextPlug calls
     * it with !!, so an edit needs buildEditList to have run first.
     */
    private var adapter: CommonAdapter<WidgetEditBean>? = null
    /**
     * Set when the ad callback in showPreviewAd reports a result. The next onResume sees it, runs
     * applyLockScreenOrGuide and then negates it back to false, so applying happens after the ad
     * screen returns.
     */
    private var isPendingOpenLockAfterAd = false
    /**
     * Filled by onUseClicked from the isFirstUseTheme or isFirstUseScreenLock preference, which
     * defaults to true. When true, the ad is skipped, and for themes applyLockScreenOrGuide plays
     * the guide video.
     */
    private var isFirstPreview = false
    /**
     * True when start was called with a CustomPlugEditActivity as its context. saveThemeConfig
     * then looks for an existing record to update instead of inserting straight away.
     */
    private var comeFromEdit: Boolean = false
    /**
     * True when start got a null or blank featured config. readIntentExtras then shows the publish
     * button, unless the config is marked isFromFeatured.
     */
    private var comeFromLocal: Boolean = false
    /**
     * Click counter for taps on force_open_post. showPublishPopup creates it on first use with a
     * threshold of 5.
     */
    private var pop: ClickCounter? = null
    //服务器返回错误码
    private val Error_Code_No_Permission = 10041
    /**
     * Maps each text plug id, as a Long, to its sticker on the view. refreshBackground refills it,
     * and updateTextPlug reads it to change a sticker's text in place.
     */
    private val stickerViewMap = IndexedMap<Sticker>()
    /**
     * Backing list of the edit RecyclerView. Plain-text rows come first and countdown rows after,
     * and each row keeps originalIndex into themeConfig.textPlugList. A row's position and its
     * originalIndex therefore differ, and edits pass both along.
     */
    private val editList = ArrayList<WidgetEditBean>()

    /**
     * Registers for events before any request can post a reply, then creates the helpers and reads
     * the extras. readIntentExtras has to run before bindClickListeners, because
     * bindClickListeners reads themeConfig and isFromTheme and starts loading the config.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection_theme_and_screen_lock_preview)
        EventManager.register(this)
        UgcRequestManager.getInstance()
        converterHelper = PlugStickerMapper()
        downloadHelper = DIYWallpaperDownloadHelper()

        readIntentExtras()
        setupImmersiveBar()
        setupPanelMargin()
        bindClickListeners()
    }

    /**
     * 读取 Intent 中的配置数据
     */
    private fun readIntentExtras() {
        // The featured extra is read before mThemeConfig. When both are present, the plain config
        // overwrites the one built from the featured bean, while featuredBean stays set for the
        // download and the reports.
        intent.extras?.let { bundle ->
            // 从精选壁纸进入
            bundle.getString("mFeaturedThemeConfig", null)?.let {
                featuredBean = JsonUtils.readString(it, FeaturedDIYWallpaperBean::class.java)
                themeConfig = FeaturedDIYWallpaperBean.initTheme(featuredBean)
            }
            bundle.getString("mThemeConfig", null)?.let {
                themeConfig = JsonUtils.readString(it, CustomWallpaperConfig::class.java)
            }
            // A boolean that is missing from the bundle reads as false.
            needDownload = bundle.getBoolean("needDownload")
            isFromTheme = bundle.getBoolean("isFromTheme")
            comeFromLocal = bundle.getBoolean("comeFromLocal")
            comeFromEdit = bundle.getBoolean("comeFromEditPage")
        }
        // Reading themeConfig here needs one of the two config extras to have been present in the
        // intent.
        if (comeFromLocal) {
            if (!themeConfig.isFromFeatured)
                findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tv_publish).visibility = View.VISIBLE
        }
    }

    /**
     * 调整底部面板边距，避免被导航栏遮挡
     */
    private fun setupPanelMargin() {
        // The callback reports whether a navigation bar is shown and how tall it is. The sliding
        // panel's bottom margin follows it and drops to 0 when no bar is shown, so the panel is
        // not covered.
        NavBarUtils.listenNavigationBar(this) { showMargin, marginBottom ->
            (findViewById<View>(R.id.sliding_layout) as ViewGroup).let {
                (it.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    if (showMargin) marginBottom else 0
            }
        }
    }

    /**
     * 设置状态栏沉浸式
     */
    private fun setupImmersiveBar() {
        // SOFT_INPUT_ADJUST_NOTHING keeps the preview from resizing or panning when the text input
        // dialog raises the keyboard, so the stickers stay where they are.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The status bar is hidden and ImmersionBar is switched to full screen. The instance is
        // stored in the inherited immersionBar property.
        ImmersionBar.hideStatusBar(this.window)
        val immersionBar = ImmersionBar.with(this)
        this.immersionBar = immersionBar
        immersionBar.fullScreen(true)
        immersionBar.init()
    }

    /**
     * 绑定各种点击事件
     */
    private fun bindClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()  // 直接关闭
        }
        // 编辑按钮
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // openPlugEditor may first ask the user to confirm stopping a lock screen that is in
            // use.
            openPlugEditor(themeConfig)
        }
        //使用或移除
        findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply)
                .setOnClickListener {
                    onUseClicked()
                }
        //发布
        findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tv_publish)
            .setOnClickListener {
                // Reports the click, and if ensureLoggedIn passes, asks the server for
                // contribution permission. The reply arrives as event 912 in onEventReceived.
                // Loading stays on until that reply fails or the follow-up event 904 reaches
                // onContributeResult.
                MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder()
                    .setEventName("custom_plug_item_detail_push_click")
                    .build())
                if (UserManager.getInstance().ensureLoggedIn(this)) {
                    UgcRequestManager.getInstance().checkContributePermission(
                        EventCodedBeanCallback(
                            BaseResultBean::class.java,
                            eventHelper, 912
                        )
                    )
                    showLoading()
                }


            }

        findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvSavePic)
                .setOnClickListener {
                    // The analytics value is a scene label chosen by isFromTheme first and then
                    // isBreathScreen, the same precedence the title and button labels use.
                    MonitorManager.getInstance().report(
                        BaseApplication.getInstance(), MonitorData.Builder()
                            .setMapKey("theme_and_lock_screen_pic_save_type")
                            .setMapValue(if(isFromTheme)"桌面"else if(themeConfig.isBreathScreen)"息屏" else"锁屏")
                            .setEventName("theme_and_lock_screen_pic_save")
                            .build()
                    )
                    saveImage()
                }
        setupPanelListener()
        // The title and both apply-button labels pick their text by the same precedence:
        // isFromTheme, then isBreathScreen, then lock screen.
        findViewById<TextView>(R.id.tv_title).text = if (isFromTheme) "主题预览" else if (themeConfig.isBreathScreen) "息屏预览" else "锁屏预览"
        findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<TextView>(R.id.tvApply).text = if (isFromTheme) "应用为主题壁纸" else if(themeConfig.isBreathScreen)"应用为息屏壁纸" else "应用为锁屏壁纸"
        findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply).text = if (isFromTheme) "应用为主题壁纸" else if(themeConfig.isBreathScreen)"应用为息屏壁纸" else "应用为锁屏壁纸"
        // Theme previews make the help text visible and let it open the dialog that explains how
        // to turn the wallpaper off.
        if (isFromTheme) {
            findViewById<TextView>(R.id.tv_help).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_help).setOnClickListener {
                showCloseGuide()
            }
        }
        // Starts loading the config. Its results arrive later, so the panel state is set in
        // applyThemeConfig or in the download callbacks, not here.
        checkDownloadOrApply()
        startRefreshTimer()

        // featuredBean?.tid.toString() gives the text "null" when there is no featured bean. The
        // second argument marks the step: 3 when the screen opens, 1 when a download starts and 2
        // on the use click.
        ThemeReporter.reportThemeSetup(featuredBean?.tid.toString(), 3)

        // Taps on force_open_post feed the click counter. Reaching its threshold of 5 shows a
        // toast and reveals the publish button.
        findViewById<View>(R.id.force_open_post).setOnClickListener {
            showPublishPopup()
        }
    }

    /**
     * 构建编辑列表并初始化适配器
     */
    private fun buildEditList() {
        // Rebuilds the rows from scratch on each refreshBackground call, so the list follows the
        // current themeConfig.
        editList.clear()
        val plugBeans = themeConfig.textPlugList

        val normal = ArrayList<WidgetEditBean>()
        val countdowns = ArrayList<WidgetEditBean>()
        // A text with no known placeholder becomes a plain row. Among placeholder texts, only
        // countdown tags become rows, and any other placeholder gets none. Example: plugs [plain,
        // countdown, other placeholder, plain] give the rows plain(0), plain(3), countdown(1).
        plugBeans.forEachIndexed { index, bean ->
            when {
                !PlaceholderTextUtils.containsKnownPlaceholder(bean.text) -> {
                    normal.add(WidgetEditBean().apply {
                        text = bean.text
                        type = EditTextType.PLAIN_TEXT
                        originalIndex = index
                    })
                }
                PlaceholderTextUtils.isCountdownTag(bean.text) -> {
                    countdowns.add(WidgetEditBean().apply {
                        text = bean.text
                        type = EditTextType.COUNTDOWN
                        originalIndex = index
                    })
                }
            }
        }

        // Plain rows are added before countdown rows, which is why a row's position differs from
        // its originalIndex.
        editList.addAll(normal)
        editList.addAll(countdowns)

        adapter = object : CommonAdapter<WidgetEditBean>(
                this,
                R.layout.widget_preview_edit_item,
                editList
        ) {
            // The row shows the sub-layout that matches the bean type and fills in its text.
            // holder and bean are asserted non-null.
            override fun convert(holder: ViewHolder?, bean: WidgetEditBean?, position: Int) {
                when (bean!!.type) {
                    EditTextType.PLAIN_TEXT -> {
                        holder!!.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_plain_text)
                            .visibility = View.VISIBLE
                        holder.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_countdown)
                            .visibility = View.GONE
                        holder.getConvertView().findViewById<TextView>(R.id.tv_text).text = bean.text
                    }
                    EditTextType.COUNTDOWN -> {
                        holder!!.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_plain_text)
                            .visibility = View.GONE
                        holder.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_countdown)
                            .visibility = View.VISIBLE
                        // The countdown row shows the target date that is parsed from the
                        // placeholder text and formatted by TimeUtils.formatDate.
                        val date = PlaceholderTextUtils.parseTimestampStrict(bean.text)
                        holder.getConvertView().findViewById<TextView>(R.id.countdown).text = "目标日期:${TimeUtils.formatDate(date)}"
                    }
                    EditTextType.FOOTER -> {
                        holder!!.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_plain_text)
                            .visibility = View.GONE
                        holder.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_countdown)
                            .visibility = View.GONE
                        holder.getConvertView().findViewById<RCRelativeLayout>(R.id.rl_footer).visibility =
                                View.VISIBLE
                        holder.getConvertView().findViewById<TextView>(R.id.footer).text = bean.text
                    }
                    else -> {}
                }
            }
        }
        // A tap while the panel is collapsed only expands it. Otherwise lock-screen and always-on
        // previews go through showEditDialog, which guards a lock screen in use, and theme
        // previews edit directly.
        adapter!!.setOnItemClickListener(object : RecyclerItemListener.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                if (isCollapsed) {
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState =
                            SlidingUpPanelLayout.PanelState.EXPANDED
                    return
                }
                if (!isFromTheme) {
                    showEditDialog(view,position)
                }else {
                    val bean = editList[position]
                    when (bean.type) {
                        EditTextType.PLAIN_TEXT -> {
                            val tv: TextView = view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text).findViewById(R.id.tv_text)
                            // Passes a limit of 100, the plug's index in textPlugList and the row
                            // position, so the confirmed text can update both the config and the
                            // row.
                            showTextInput(tv, 100, bean.originalIndex, position)
                        }
                        EditTextType.COUNTDOWN -> {
                           showCountdownPicker(bean.text, bean.originalIndex, position)
                        }
                        EditTextType.FOOTER -> {
                          showCloseGuide()
                        }
                        else -> {}
                    }
                }
            }

            // Returning true consumes the long press, so it does nothing.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 定时刷新贴纸视图
     */
    @SuppressLint("CheckResult")
    private fun startRefreshTimer() {
        // interval is declared in the module package. Its block invalidates the sticker view on
        // each tick of a 30L period, so the stickers are redrawn repeatedly.
        interval(30L) {
            findViewById<StickerView>(R.id.stickerView).invalidate()
        }
    }

    /**
     * The lock screen counts as in use when the feature is enabled and the stored config JSON
     * parses to a config with this id. Any exception while reading or parsing gives false, and the
     * result is logged.
     */
    private fun isLockScreenInUse(): Boolean {
        return try {
            val manager = WallpaperConfigManager.getInstance()
            val currentConfig = JsonUtils.readString(manager.getConfigJson(), CustomWallpaperConfig::class.java)
            manager.isEnabled(this) && themeConfig.id == currentConfig.id
        } catch (e: Exception) {
            false
        }.also {
            Logger.logDebug("DIY", " isLockScreeInUse;$it")
        }
    }


    /**
     * The desktop counts as in use only when the wallpaper engine instance is active and its saved
     * config has this id. A null config or any exception gives false.
     */
    private fun isDesktopInUse(): Boolean {
        return try {
            val deskConfig = WallpaperEngineManager.getInstance()
            if (!deskConfig.isEngineInstanceActive(this)) false else {
                val currentConfig = deskConfig.customWallpaperConfig
                currentConfig?.let { themeConfig.id == it.id } ?: false
            }
        } catch (e: Exception) {
            false

        }.also {
            Logger.logDebug("DIY", " isDeskTopInUse;$it")
        }
    }

    /**
     * Request code for the guide video. onActivityResult acts on it only with RESULT_OK, by
     * opening the theme permission dialog.
     */
    private val videoRequestCode = 20
    /**
     * 设置面板状态监听，展开后调整面板高度
     */
    private fun setupPanelListener() {
        // When the panel expands, isCollapsed is cleared and the panel height is set to 96dp, down
        // from the 145dp set by showPanelReady, so a later collapse leaves a shorter strip
        // showing.
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                    panel: View?,
                    previousState: SlidingUpPanelLayout.PanelState?,
                    newState: SlidingUpPanelLayout.PanelState?
            ) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    isCollapsed = false
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
                            .setPanelHeight(DensityUtils.dpToPx(96f))
                }
            }
        })
    }

    /**
     * 刷新背景图片和贴纸 UI
     */
    private fun refreshBackground() {
        // An empty bgFilePath is replaced by a bundled asset image, and the config is changed as
        // well, so later saves and applies carry that default path.
        var imgUrl = themeConfig.bgFilePath
        themeConfig.fontInfo
        if (StringUtils2.isEmpty(imgUrl)) {
            imgUrl =
                "file:///android_asset/images/default_custom_plug_edit_bg.png"
            themeConfig.bgFilePath =
                "file:///android_asset/images/default_custom_plug_edit_bg.png"
        }
        GlideImageLoader.load(
            this,
            imgUrl,
            findViewById<ImageView>(R.id.imgBg)
        )
        // Old stickers and map entries are cleared before loading, so repeated refreshes, for
        // example from onNewIntent, do not stack stickers or leave stale ids behind.
        findViewById<StickerView>(R.id.stickerView).removeAllStickers()
        stickerViewMap.clear()
        converterHelper.loadStickers(
                this, findViewById<StickerView>(R.id.stickerView),
                themeConfig,
                stickerViewMap
        )
        // The edit list is rebuilt last, after the sticker map is refilled, so edits from the new
        // rows find their stickers.
        buildEditList()
    }

    /**
     * Handles event 904. The category reply from getWallpaperCategories ends the loading started
     * by the publish click, and the contribute screen opens with the current config. The cast
     * throws if the event data is not a ContributeTypeGeneral.
     */
    private fun onContributeResult(event: Event) {
        dismissLoading()
        val bean = event.data as ContributeTypeGeneral
        DIYDynamicWallpaperContributeWithFontActivity.launch(this, themeConfig, bean)
    }

    private fun showPublishPopup() {
        // The counter is created once and then reused, so taps add up across calls until the
        // threshold is reached.
        if (pop == null) {
            pop = ClickCounter()
            pop!!.setThreshold(5)
            pop!!.setListener(object : ClickCounter.ClickCountListener {
                override fun onThreshold(controller: ClickCounter?, type: Int, location: Int) {
                    ToastUtils.show("开启投稿")
                    findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tv_publish).visibility = View.VISIBLE
                }

                override fun onCount(controller: ClickCounter?, type: Int, location: Int) {

                }
            })
            pop!!.setAutoReset(true)
        }
        pop!!.click()
    }

    /**
     * The stored intent is replaced first so that readIntentExtras sees the new extras. The
     * preview is then redrawn from the new config, without running checkDownloadOrApply again.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger.logDebug("SelectionThemeAndScreenLockPreviewActivity", "onNewIntent")
        setIntent(intent)
        readIntentExtras()
        refreshBackground()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the in-use state each time the screen comes back, so the button reflects
        // changes made on the permission or settings screens.
        if (isFromTheme) {
            onEngineStateChanged(isDesktopInUse())
        } else {
            updateApplyButton(isLockScreenInUse())
        }
        // After an ad has reported a result, the apply flow runs here once, and the flag is
        // negated back to false so the next resume does not repeat it.
        if (isPendingOpenLockAfterAd) {
            applyLockScreenOrGuide()
            isPendingOpenLockAfterAd = !isPendingOpenLockAfterAd
        }
    }

    /**
     * 设置为动态壁纸并刷新使用状态
     */
    private fun startWallpaperEngine(theme: CustomWallpaperConfig) {
        // Saves the config for the engine, then activates the DIY wallpaper and passes the result
        // to processWallpaperSetting in the base activity. Clearing isFirstUseTheme means the next
        // onUseClicked takes the ad path instead of the guide video.
        WallpaperEngineManager.getInstance().saveCustomWallpaperConfig(theme)
        processWallpaperSetting(WallpaperEngineManager.getInstance().activateDiyWallpaper(this))
        ConfigCenter.getMainConfig().putBoolean("isFirstUseTheme", false)
        onEngineStateChanged(isDesktopInUse())
    }

    /**
     * Base-class hook that only reports the success event.
     */
    override fun onWallpaperApplied() {
        MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder()
                .setEventName("custom_dynamic_wallpaper_start_success").build())
    }

    private fun onEngineStateChanged(enn: Boolean) {

    }

    /**
     * 更新文本贴纸内容
     */
    private fun updateTextPlug(text: String, index: Int, editPlugIndex: Int) {
        //首先更新数据
        val plugs = themeConfig.textPlugList
        // index addresses textPlugList and editPlugIndex addresses the editList row. The changed
        // list is written back through the setter so the config holds the new text.
        val plugBean = plugs[index]
        plugBean.text = text
        plugs[index] = plugBean
        themeConfig.textPlugList = plugs
        // The sticker is looked up by plug id and cast to TextSticker. A missing id or a sticker
        // of another type makes the cast throw.
        val s = stickerViewMap.get(plugBean.id.toLong())
        val sticker = s as TextSticker
        Logger.logDebug("test_sticker1:", sticker)
        sticker.setInputText(text)

        // Changing the row text keeps the list in step with the sticker. notifyDataSetChanged
        // redraws the whole list.
        editList[editPlugIndex].text = text
        //更新编辑列表
        adapter!!.notifyDataSetChanged()

    }

    /**
     * 检查并下载 DIY 壁纸资源
     */
    @SuppressLint("CheckResult")
    private fun checkDownloadOrApply() {
        if (needDownload) {
            Logger.logDebug("test_widget", "id " + themeConfig.id)
            var adapter =
                    CustomWallpaperManager.getInstance(this)
            // A successful query means the config is already saved locally, and that stored config
            // is applied. An error means it is not stored, so editing and applying are hidden and the
            // download starts.
            adapter.getConfig(themeConfig.id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CustomWallpaperConfig> { //本地已经保存过配置
                        // The stored copy, not the intent's config, is the one shown and used from
                        // here on.
                        applyThemeConfig(it)
                    }, Consumer<Throwable> { throwable ->
                        findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.download_layout01).visibility =
                                View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<TextView>(R.id.tvApply).visibility =
                                View.GONE
                        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState =
                                SlidingUpPanelLayout.PanelState.HIDDEN
                        startDownload()
                    })
        } else {
            applyThemeConfig(themeConfig)
        }
    }

    /**
     * Shared main-thread step for all load paths. It adopts the given config, sets its lock-screen
     * flag from isFromTheme, hides the edit and download controls and redraws everything.
     * showPanelReady then decides the final visibility of the panel.
     */
    private fun applyThemeConfig(theme: CustomWallpaperConfig) {
        this.themeConfig = theme
        Logger.logDebug("test_config_result:", themeConfig.toJSONString())
        themeConfig.setLockScreen(!isFromTheme)  // 标记是否应用为锁屏
        findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<TextView>(R.id.tvApply).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<RCRelativeLayout>(R.id.rclDownloadProgress).visibility = View.GONE
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        refreshBackground()
        showPanelReady()
    }

    /**
     * 显示可使用状态的底部面板
     */
    private fun showPanelReady() {
        // Sets the collapsed height to 145dp and marks isCollapsed, so the first row tap expands
        // the panel. VIP configs get a tag and a VIP label on the apply button, and
        // updateApplyButton in onResume may replace that label for lock-screen previews.
        findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
        findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply).visibility = View.VISIBLE
        findViewById<View>(R.id.download_layout02).findViewById<BGAProgressBar>(R.id.progressbar).visibility = View.GONE
        findViewById<View>(R.id.download_layout02).visibility = View.VISIBLE
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setPanelHeight(DensityUtils.dpToPx(145f))
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        isCollapsed = true
        findViewById<ConstraintLayout>(R.id.download_layout01).visibility = View.GONE
        if (themeConfig.isForVip) {
            findViewById<View>(R.id.download_layout02).findViewById<ImageView>(R.id.iv_vip_tag).visibility = View.VISIBLE
            findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply).text = getString(R.string.diy_widget_vip_use_tip)
        }
    }

    /**
     * 保存主题配置
     */
    private fun saveThemeConfig() {
        // Three cases. Not from the editor: insert as is. From the editor with a non-zero id:
        // update if a stored copy is found, insert otherwise. From the editor with id 0: take
        // TimeUtils.now() as the id and insert. In the second case the lookup finishes after this
        // method returns.
        if (!comeFromEdit) {
            CustomWallpaperManager.getInstance(this).insert(themeConfig)
        } else if (themeConfig.id != 0L) {
            val disposables = CompositeDisposable()
            disposables.add(CustomWallpaperManager.getInstance(this).getConfig(themeConfig.id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CustomWallpaperConfig> {
                        CustomWallpaperManager.getInstance(context).update(themeConfig)
                        BaseApplication.postToMainThreadDelayed(Runnable { }, 500L)
                    }, Consumer<Throwable> {
                        CustomWallpaperManager.getInstance(this).insert(themeConfig)
                        BaseApplication.postToMainThreadDelayed(Runnable { }, 500L)
                    }))
        } else {
            themeConfig.id = TimeUtils.now()
            CustomWallpaperManager.getInstance(context).insert(themeConfig)
            BaseApplication.postToMainThreadDelayed(Runnable { }, 500L)
        }
    }

    /**
     * 启动下载流程
     */
    private fun startDownload() {
        // Shows the progress area and hands the config to downloadHelper. Each UI change in the
        // callbacks is posted through BaseApplication.postToMainThread. featuredBean has to be
        // set, or the !! throws.
        findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<RCRelativeLayout>(R.id.rclDownloadProgress).visibility = View.VISIBLE
        val id=featuredBean!!.tid
        downloadHelper.startDownload(this,
                object : WallpaperConfigCallback {
            override fun start() {
                // Reports step 1 for this tid when the helper says the download has started.
                ThemeReporter.reportThemeSetup(id.toString(), 1)
            }

            // The progress area is hidden and a toast shows the message. The panel stays hidden,
            // and nothing here retries the download.
            override fun onError(message: String) {
                BaseApplication.postToMainThread(Runnable {
                    findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<RCRelativeLayout>(R.id.rclDownloadProgress).visibility = View.GONE
                    ToastUtils.show("下载失败$message")
                })
            }

            override fun onProgress(progress: Int) {
                BaseApplication.postToMainThread(Runnable {
                    Logger.logDebug("test_progress:", progress)
                    findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<BGAProgressBar>(R.id.progressbar).progress = progress
                    // The percent label is built from the percent string resource and the integer
                    // progress.
                    findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<TextView>(R.id.tvProgress).text = resources.getString(R.string.percent, progress.toString())
                    findViewById<ConstraintLayout>(R.id.download_layout01).findViewById<BGAProgressBar>(R.id.progressbar).progress = progress
                })
            }

            // When the resources are ready, the new config is applied on the main thread, and that
            // switches the panel to its ready state.
            override fun onConfigLoaded(newTheme: CustomWallpaperConfig) {
                        Logger.logDebug("test_check_user","checkAssetsSuccess :$newTheme")

                    BaseApplication.postToMainThread(Runnable {
                        applyThemeConfig(newTheme)

                    })
            }
        },themeConfig)
    }

    /**
     * When the lock screen is not in use, the permission dialog opens, and its confirm button
     * enables the lock screen. When it is in use, it is turned off.
     */
    private fun handleLockToggle() {
        if (!isLockScreenInUse()) {
            showLockPermissionDialog()
        } else {
            closeLockScreen()
        }
    }

    /**
     * 播放引导视频,后面启动主题设置引导
     */
    private fun playGuideVideo() {
        // Started for a result, so that onActivityResult can follow a finished video with the
        // theme permission dialog.
        VideoPlayActivity.startForResult(this, videoRequestCode, getGuideVideoUrl())
    }

    /**
     * 关闭/取消锁屏事件
     */
    private fun closeLockScreen() {
        // Clears the stored config and then toggles the feature, which isLockScreenInUse has just
        // found enabled. The button is refreshed from the new state, and the toast shows whether
        // or not anything was in use.
        if (isLockScreenInUse()) {
            WallpaperConfigManager.getInstance().apply {
                setConfig("", this@SelectionThemeAndScreenLockPreviewActivity)
                toggle(this@SelectionThemeAndScreenLockPreviewActivity)
            }
        }
        updateApplyButton(isLockScreenInUse())
        ToastUtils.show("锁屏已关闭")
    }

    /**
     * 开启/启用锁屏事件
     */
    private fun enableLockScreen() {
        // Toggles the feature only if it is off, so enabling twice does not switch it back off. It
        // then stores the config JSON that isLockScreenInUse later compares by id. Clearing
        // isFirstUseScreenLock sends later uses down the ad path.
        WallpaperConfigManager.getInstance().apply {
            if (!isEnabled(this@SelectionThemeAndScreenLockPreviewActivity)) {
                toggle(this@SelectionThemeAndScreenLockPreviewActivity)
            }
            setConfig(themeConfig.toJSONString(), this@SelectionThemeAndScreenLockPreviewActivity)
        }
        ToastUtils.show(if(themeConfig.isBreathScreen)"息屏已启用" else "锁屏已启用")
        ConfigCenter.getMainConfig().putBoolean("isFirstUseScreenLock", false)
        updateApplyButton(isLockScreenInUse())
    }

    /**
     * 弹出锁屏权限授权对话框
     */
    private fun showLockPermissionDialog() {
        // The positive button opens the permission screen for floating window and screen lock. The
        // negative button takes the user's word that the permissions are granted and enables the
        // lock screen directly.
        ElfBaseDialog.create(this).apply {
            titleText(if(themeConfig.isBreathScreen){
                "息屏设置"
            }else{
                "锁屏设置"
            })
            messageText(if(themeConfig.isBreathScreen){
                "开启权限后即可启用息屏"
            }else{
                "开启权限后即可启用锁屏"
            })
            positiveButton(if (themeConfig.isBreathScreen) "开启息屏权限" else "开启锁屏权限",
                    ElfBaseDialog.DialogDismissListener {
                        CommonPermissionActivity.start(
                                this@SelectionThemeAndScreenLockPreviewActivity,
                                Permission.FLOAT_WINDOW,
                                Permission.SCREEN_LOCK
                        )
                    })
            negativeButton("我已开启") { enableLockScreen() }
        }.show()
    }

    /**
     * 引导用户进入主题设置
     */
    private fun showThemeGuide() {
        // Opens showThemePermissionDialog. applyLockScreenOrGuide, the guide dialog's close action
        // and onActivityResult all go through here.
        showThemePermissionDialog()
    }

    /**
     * 弹出主题权限授权对话框
     */
    private fun showThemePermissionDialog() {
        // The positive button opens the general permission screen. The negative button starts the
        // wallpaper engine with the current themeConfig.
        ElfBaseDialog.create(this).apply {
            titleText( "主题设置")
            messageText("开启权限后即可启用")
            positiveButton("开启设置", ElfBaseDialog.DialogDismissListener {
                CommonPermissionActivity.start(this@SelectionThemeAndScreenLockPreviewActivity)
            })
            negativeButton("我已开启") {
                startWallpaperEngine(themeConfig)
            }
        }.show()
    }

    /**
     * Explains how to turn the wallpaper off. The help text and footer rows open it.
     */
    private fun showCloseGuide() {
        ElfBaseDialog.create( this).apply {
            titleText("如何关闭")
            messageRes(R.string.vip_close_wallpaper_tip)
            positiveButton("我知道了",
                    ElfBaseDialog.DialogDismissListener { })
        }.show()
    }


    /**
     * 更新按钮文案与点击状态
     */
    private fun updateApplyButton(isApplied: Boolean) {
        // The activated state lets a state-list background tell applied from not applied. The
        // labels choose between always-on and lock screen by isBreathScreen.
        if (isApplied) {
            findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply)
                    .isActivated = true
            findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply).text = if(themeConfig.isBreathScreen)"点击关闭息屏壁纸" else "点击关闭锁屏壁纸"
        } else {
            findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply)
                    .isActivated = false
            findViewById<View>(R.id.download_layout02).findViewById<TextView>(R.id.tvApply).text = if(themeConfig.isBreathScreen)"应用为息屏壁纸" else "应用为锁屏壁纸"
        }
    }

    /**
     * 获取引导视频地址（根据品牌系统）
     */
    private fun getGuideVideoUrl(): String = when {
        // OPPO is checked before vivo, and any other ROM gets the default video.
        RomUtils.isOppo() -> "https://static.example/assets/video/theme_setting_guide_oppo.mp4"
        RomUtils.isVivo() -> "https://static.example/assets/video/theme_setting_guide_vivo.mp4"
        else -> "https://static.example/assets/video/theme_setting_guide_default.mp4"
    }


    /**
     * 保存配置后应用为桌面壁纸或锁屏壁纸，或触发引导
     */
    private fun applyLockScreenOrGuide() {
        // Marks and saves the config before branching, so both the theme path and the lock path
        // store it. Themes on first use play the guide video. Later uses show the video tip dialog
        // while TIPS_KEY is true, and go straight to the permission dialog once it is false.
        // Lock-screen previews go to handleLockToggle.
        themeConfig.setLockScreen(!isFromTheme)
        saveThemeConfig()

        if (isFromTheme) {
            if (isFirstPreview) {
                playGuideVideo()
            } else {
                if (!ConfigCenter.getMainConfig().getBoolean(TIPS_KEY, true)) {
                    showThemeGuide()
                } else {
                    // Tapping the image plays the video. Closing the dialog stores TIPS_KEY as
                    // false, so the tip is skipped from then on, and continues to the permission
                    // dialog.
                    GuideDialog.create(this).apply {
                        setImageRes(R.drawable.online_theme_preview_show_guide_video_tips)
                        setOnImageClickListener(object : GuideDialog.OnImageClickListener {
                            override fun onImageClick() {
                                playGuideVideo()
                            }
                        })
                        setImageMargin(30)
                        setCloseImageRes(R.drawable.online_theme_preview_show_guide_video_close_button)
                        setOnCloseListener(object : BaseImageDialog.OnCloseListener {
                            override fun onClose() {
                                ConfigCenter.getMainConfig().putBoolean(TIPS_KEY, false)
                                showThemeGuide()
                            }
                        })
                    }.show()
                }
            }
        } else {
            handleLockToggle()
        }
    }

    /**
     * 打开插件编辑页，锁屏使用中时先确认停止使用
     */
    private fun openPlugEditor(config: CustomWallpaperConfig) {
        // A lock screen in use needs confirmation first and is turned off before the editor opens.
        // Theme previews and lock screens that are not in use open the editor at once. The config
        // is passed as JSON.
        if (!isFromTheme) {
            if (isLockScreenInUse()) {
                ElfBaseDialog.create(this).apply {
                    titleText("锁屏设置")
                    messageText("该锁屏正在使用中，继续编辑会停止使用，是否继续")
                    positiveButton("确定") {
                        closeLockScreen()
                        CustomPlugEditActivity.launch(
                                this@SelectionThemeAndScreenLockPreviewActivity,
                                config.toJSONString()
                        )
                    }
                    negativeButton("取消") {}
                }.show()
            } else {
                CustomPlugEditActivity.launch(this, config.toJSONString())
            }
        } else {
            CustomPlugEditActivity.launch(this, config.toJSONString())
        }
    }

    /**
     * Gates run in this order: report, read the first-use flag, VIP check, first-use shortcut,
     * removal when in use, then the ad. Example: a config without isForVip that is already the
     * lock screen ends in closeLockScreen, either directly or, on first use, through
     * applyLockScreenOrGuide and handleLockToggle.
     */
    private fun onUseClicked() {
        ThemeReporter.reportThemeSetup(themeConfig.id.toString(), 2)
        if (isFromTheme) {
            isFirstPreview = ConfigCenter.getMainConfig().getBoolean("isFirstUseTheme", true)
            MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventName("custom_plug_item_detail_use_click").build())
        } else {
            isFirstPreview = ConfigCenter.getMainConfig().getBoolean("isFirstUseScreenLock", true)
            MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventName("theme_preview_lock_screen_click").build())
        }
        // A VIP config opened by a non-VIP user stops here with a dialog. After login, a user now
        // found to be VIP goes on to the apply flow. Other users reach the payment screen with a
        // function name that matches the scene.
        if (themeConfig.isForVip) {
            val userMgr = UserManager.getInstance()
            if (!userMgr.isVip()) {
                ElfBaseDialog.create(this).apply {
                    titleRes(R.string.be_vip)
                    messageRes(R.string.vip_buy_remind_hint_text)
                    positiveButtonRes(R.string.be_now,
                            ElfBaseDialog.DialogDismissListener {
                                LoginGuard.guardLogin(this@SelectionThemeAndScreenLockPreviewActivity,
                                        object : LoginGuard.AllowedCallback {
                                            override fun onAllowed() {
                                                val mgr = UserManager.getInstance()
                                                if (mgr.isVip()) {
                                                    applyLockScreenOrGuide()
                                                    return
                                                }
                                                val intent = Intent(
                                                        this@SelectionThemeAndScreenLockPreviewActivity,
                                                        MembershipPaymentActivity::class.java
                                                )
                                                intent.putExtra(
                                                        "mVipFunctionName",
                                                        when{
                                                            isFromTheme -> "下载主题"
                                                            themeConfig.isBreathScreen -> "下载息屏"
                                                            else->"下载锁屏"
                                                        }
                                                )
                                                IntentUtils.startActivity(
                                                        this@SelectionThemeAndScreenLockPreviewActivity,
                                                        intent
                                                )
                                                overridePendingTransition(0, 0)
                                            }
                                        })
                            })
                    // This button runs VipGuard.requireVip with an empty callback and does not
                    // continue the apply flow.
                    extraButton("我已是会员") {
                        VipGuard.requireVip(this@SelectionThemeAndScreenLockPreviewActivity) { }
                    }
                    cancelable(true)
                }.show()
                return
            }
        }
        // On first use the ad is skipped entirely.
        if (isFirstPreview) {
            applyLockScreenOrGuide()
            return
        }
        // Clicking the button while this config is the active lock screen turns it off instead of
        // applying it again. The same check runs for theme previews.
        if (isLockScreenInUse()) {
            closeLockScreen()
            return
        }
        showPreviewAd()
    }

    private fun showPreviewAd() {


        // The page key depends on the scene and is passed as both arguments. When no ad context
        // comes back, the config is applied at once.
        val page = if (isFromTheme) "diy_theme_online_download" else "lockScreen"
        val adDisplayContext = AdPolicyManager.getInstance()
                .showAd(page, page)
        Logger.logDebug("test_preview_ad", "context:$adDisplayContext")

        adDisplayContext ?: run {
            applyLockScreenOrGuide()//没有广告就开始壁纸或打开锁屏引导
            return
        }

        showLoading()
        // onResult ends loading and sets isPendingOpenLockAfterAd, so onResume finishes applying.
        // onSkip ends loading without applying.
        AdShowHelper.showAdDefault(this, adDisplayContext, object : AdResultCallback {

            override fun onResult(rewarded: Boolean) {
                dismissLoading()
                isPendingOpenLockAfterAd = true
            }

            override fun onSkip() {
                dismissLoading()
            }

        })
    }

    /**
     * Opens the input dialog with the given limit. Confirming passes the text to updateTextPlug
     * with the plug index and the row position.
     */
    fun showTextInput(tv: TextView, limit: Int, index: Int, position: Int) {
        val text = tv.text.toString()
        val inputDialog = InputDialog(this@SelectionThemeAndScreenLockPreviewActivity, limit)
        inputDialog.show(supportFragmentManager, "textInputDialog")
        inputDialog.setOnFontEditListener(object : InputDialog.OnTextEditDialogListener{
            override fun onCancel() {
                inputDialog.cancel()
            }

            override fun onConfirm(text: String) {
                updateTextPlug(text, index, position)
            }

            override fun onInputChar(editText: EditText?, char: Char) {
            }

            // Keyboard display is handed back to the dialog. The other hooks do nothing, and
            // filterText returns its input unchanged.
            override fun onShowKeyboard(editText: EditText) {
                inputDialog.onShowInputMethod(editText)
            }

            override fun filterText(text: String?, editText: EditText?): String? {
                return text
            }

            override fun onDismiss(editText: EditText?) {
            }

            override fun onKeyboardChanged(keyboardHeight: Int, keyboardStatus: Int, editText: EditText?) {
            }
        })
    }

    /**
     * Only RESULT_OK for the guide video request moves on to the theme permission dialog. Other
     * results and request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when(requestCode){
                    videoRequestCode -> {
                        showThemeGuide()
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching a destroyed screen.
        EventManager.unregister(this)
    }

    override fun initView() {

    }

    /**
     * A two-step publish chain. Event 912 carries the permission result, and on success it
     * requests the categories tagged 904, which onContributeResult handles. On failure, code
     * Error_Code_No_Permission shows an image dialog that opens a link when tapped, any other code
     * shows msg, and loading ends. A reply that is not a BaseResultBean shows a generic failure.
     */
    override fun onEventReceived(event: Event) {
        super.onEventReceived(event)
        when (event.type) {
            904->{
                onContributeResult(event)
            }
            912->{
                val result: BaseResultBean? = event.data as? BaseResultBean
                if (result != null) {
                    with(result) {
                        if (requestIsSuc()) {
                            UgcRequestManager.getInstance().getWallpaperCategories(
                                    EventCodedBeanCallback(
                                            ContributeTypeGeneral::class.java,
                                            eventHelper, 904
                                    )
                            )
                        }else{
                            if(code==Error_Code_No_Permission){
                                GuideDialog.create(this@SelectionThemeAndScreenLockPreviewActivity).apply{
                                    setImageUrl("https://deco.example/content/wallpaper_plugin/theme_contribute_no_permission.png")
                                    setOnImageClickListener(object :GuideDialog.OnImageClickListener{
                                        override fun onImageClick() {
                                            CommonUtils.openUrl(
                                                    this@SelectionThemeAndScreenLockPreviewActivity,
                                                    "http://redirect.example/theme_sign_up")
                                        }

                                    })
                                    setCancelOutside(true)
                                }.show()
                            }else{
                                ToastUtils.show(msg)
                            }
                            dismissLoading()
                        }
                    }
                } else {
                    ToastUtils.show(R.string.common_request_fail)
                    dismissLoading()
                }
            }
        }
    }

    /**
     * 保存预览图片
     */
    @SuppressLint("CheckResult")
    private fun saveImage() {
        // Captures the sticker view as a bitmap on the main thread. It then writes it as a JPEG
        // into an album folder named after the app, using a task run by
        // BaseApplication.executeAsync.
        showLoading()
        findViewById<StickerView>(R.id.stickerView).requestLayout()
        val bitmap: Bitmap = BitmapUtils.captureView(
            findViewById<StickerView>(R.id.stickerView)
        )
        // 获取应用名称作为相册的名称
        val albumName = getString(R.string.app_name)
        // The name comes from the current milliseconds, so each save gets its own file name.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val dir: File =
            ImageUtils.getImageFile(albumName)
        dir.mkdirs()

        val saver = ImageCompressTask.Builder()
        saver.setBitmap(bitmap)
        saver.setOutputDir(dir.absolutePath)
        saver.setOutputName(fileName)
        saver.setMediaScan(true)
        // The task recycles the bitmap itself, so the bitmap must not be used after the task is
        // built.
        saver.setRecycleBitmap(true)
        saver.setListener(object : ImageCompressTask.CompressListener {
            override fun onComplete(
                success: Boolean,
                path: String,
                uri: Uri?
            ) {
                // Ends loading, shows a toast and asks the media scanner to index dir/fileName as
                // image/jpeg, so the image appears in gallery apps.
                dismissLoading()
                ToastUtils.show("保存成功")
                val file =  File(dir, fileName)
                com.dorsalia.lib.instrument.utils.AppIntentUtils.scanFile(
                    BaseApplication.getInstance(),
                    file.absolutePath,
                    "image/jpeg",
                    null
                )
            }

            override fun onFailed() {
                // On failure, loading ends and a failure toast is shown.
                dismissLoading()
                ToastUtils.show("保存图片失败...")
            }
        })
        BaseApplication.executeAsync(saver.build(this))
    }

    /**
     * 显示倒计时选择器
     */
    private fun showCountdownPicker(currentDate: String, textPlugIndex: Int, position: Int) {

        // The current target date is parsed from the placeholder text to seed the picker. The
        // picked date is put back into the text with replaceTimestamp and saved through
        // updateTextPlug.
        val time = PlaceholderTextUtils.parseTimestampStrict(currentDate)
        TimeSelectDialog(
                0,
                time,
                object : TimeSelectDialog.TimeListener {
                    override fun onTimeSelected(selectDate: Long) {
                        val result = PlaceholderTextUtils.replaceTimestamp(currentDate, selectDate)
                        updateTextPlug(result, textPlugIndex, position)
                    }
                },
                { },
                TimeSelectDialog.UseLocationType.DIYCOUNTDOWN
        ).show(supportFragmentManager, "CountdownTimePickerDialog")
    }

    /**
     * 显示编辑弹窗
     */
    private fun showEditDialog(view: View?, position: Int) {

        // Rows are handled the same way as for themes, except that a lock screen in use needs
        // confirmation and is turned off before editing. FOOTER rows do nothing here.
        if(isLockScreenInUse()){
            ElfBaseDialog.create( this).apply{
                titleText( "锁屏设置")
                messageText( "该锁屏正在使用中，继续编辑会停止使用，是否继续")
                positiveButton("确定") {
                    closeLockScreen()
                    var bean = editList[position]
                    when (bean.type) {
                        EditTextType.PLAIN_TEXT -> {
                            var tv: TextView = view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text).findViewById(R.id.tv_text)
                            showTextInput(tv, 100, bean.originalIndex, position)
                        }
                        EditTextType.COUNTDOWN -> {
                            showCountdownPicker(bean.text, bean.originalIndex, position)
                        }
                        EditTextType.FOOTER -> {
                        }
                        else -> {}
                    }
                }
                negativeButton("取消"){}
            }.show()

        }else {
            var bean = editList[position]
            when (bean.type) {
                EditTextType.PLAIN_TEXT -> {
                    var tv: TextView = view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text).findViewById(R.id.tv_text)
                    showTextInput(tv, 100, bean.originalIndex, position)
                }
                EditTextType.COUNTDOWN -> {
                    showCountdownPicker(bean.text, bean.originalIndex, position)
                }
                EditTextType.FOOTER -> {
                }
            else->{}
            }
        }
    }
    
    /**
     * Holds the launch entry point, a hook for text changes and the TIPS_KEY preference name.
     */
    companion object Launcher {
        /**
         * Preference flag read with a default of true. applyLockScreenOrGuide sets it to false
         * once the video tip dialog is closed.
         */
        private const val TIPS_KEY = "is_show_tips"

        /**
         * A change typed into the text dialog (EditDialogShowListener) goes to the config, its
         * sticker and its list row.
         */
        fun onInputTextChanged(activity: SelectionThemeAndScreenLockPreviewActivity, text: String, index: Int, position: Int) {
            activity.updateTextPlug(text, index, position)
        }

        /**
         * 启动预览页
         */
        fun start(context: Context, configStr: String?, featuredConfigStr: String?, needDown: Boolean, isFromTheme: Boolean) {
            // comeFromEditPage comes from whether the caller's context is a
            // CustomPlugEditActivity, and comeFromLocal from a null or blank featured string.
            // Example: launching from the editor with no featured string sets both to true, so
            // saving looks up the record and the publish button shows.
            val intent = Intent(context, SelectionThemeAndScreenLockPreviewActivity::class.java)
            val bundle = Bundle()
            val comeFromEditPage = null!=context as? CustomPlugEditActivity
            val comeFromLocal = null ==featuredConfigStr || featuredConfigStr.isBlank()
            bundle.putString("mThemeConfig", configStr)
            bundle.putString("mFeaturedThemeConfig", featuredConfigStr)
            bundle.putBoolean("needDownload", needDown)
            bundle.putBoolean("isFromTheme", isFromTheme)
            bundle.putBoolean("comeFromEditPage", comeFromEditPage)
            bundle.putBoolean("comeFromLocal", comeFromLocal)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
