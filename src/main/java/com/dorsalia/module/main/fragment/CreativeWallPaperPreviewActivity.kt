/*
 * Previews a user-designed wallpaper config, a background image with stickers drawn over it, and
 * lets the user edit its texts and countdown dates, save a screenshot, and set it as the desktop
 * or lock-screen wallpaper. onCreate parses the config from the launch intent, then setupViews
 * calls loadConfigIfNeeded, which uses the config as is, loads a stored copy, or downloads it;
 * each successful route ends in applyLoadedConfig and refreshPreview, which redraw the stickers
 * and rebuild the edit list. Edits are written back into mThemeConfig.textPlugList and into the
 * matching TextSticker, found in stickerMap by plug id. Setting passes a VIP gate and an optional
 * ad before applyConfig saves the config and, for the desktop, activates the wallpaper engine; a
 * failed ad leaves pendingApply set so onResume retries. isFromTheme (desktop or lock screen)
 * steers labels, click handling and the lock-screen flag throughout.
 */
package com.dorsalia.module.main.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.AppIntentUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.BaseTitleView
import com.dorsalia.module.common.view.ClickCounter
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.bean.EditTextType
import com.dorsalia.module.main.bean.WidgetEditBean
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperBean
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral
import com.dorsalia.module.main.callback.ActionCallback
import com.dorsalia.module.main.callback.WallpaperConfigCallback
import com.dorsalia.module.main.content.base.BasePresenter
import com.dorsalia.module.main.content.base.BaseView
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.dialog.ImageDialog
import com.dorsalia.module.main.manager.CustomWallpaperManager
import com.dorsalia.module.main.manager.DIYWallpaperDownloadHelper
import com.dorsalia.module.main.manager.LoginGuard
import com.dorsalia.module.main.manager.PlugStickerMapper
import com.dorsalia.module.main.manager.ThemeReporter
import com.dorsalia.module.main.manager.ThemeVersionHelper
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.interval
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.task.ImageCompressTask.CompressListener
import com.dorsalia.module.main.task.ImageCompressTask
import com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.utils.NavBarUtils
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.utils.VipGuard
import com.dorsalia.module.main.view.AndroidSlidingUpPanel.SlidingUpPanelLayout
import com.dorsalia.module.main.view.pop.TextInputDialog
import com.dorsalia.module.main.view.pop.TimeSelectDialog
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The overridden hooks below (onEventReceived, onBackIntercepted, onRightButtonIntercepted,
 * onWallpaperApplied) are declared by the base set-wallpaper activity and called from there.
 */
class CreativeWallPaperPreviewActivity : BaseSetDynamicWallpaperActivity<BasePresenter<*, *>?, BaseView>() {
    /**
     * Result code compared with BaseResultBean.code in onEventReceived; on a match an image dialog
     * with a sign-up link is shown instead of the plain message toast.
     */
    private val noPermissionCode = 10041
    /**
     * Stickers now drawn on stickerView, keyed by the text plug's id as a Long.
     * PlugStickerMapper.loadStickers fills it in refreshPreview and updateTextItem reads it to
     * find the TextSticker to change; it is cleared before each reload so no stale sticker stays
     * mapped.
     */
    private val stickerMap = IndexedMap<StickerItem>()
    /**
     * Backing list of the edit RecyclerView. Plain-text items come first, then countdown items, so
     * an adapter position is not an index into textPlugList; each item's originalIndex holds that
     * index.
     */
    private val editList = ArrayList<WidgetEditBean>()

    /**
     * True when the config is set as the desktop wallpaper, false for the lock screen. It picks
     * the button label, the lock-screen flag (its inverse), whether the help entry shows, and how
     * edit-list clicks are routed.
     */
    private var isFromTheme = false

    private lateinit var converterHelper: PlugStickerMapper
    private lateinit var mThemeConfig: CustomWallpaperConfig
    /**
     * Present only when the launch carried "mFeaturedThemeConfig"; checkAndDownload dereferences
     * it with !!, so the download path depends on it.
     */
    private var featuredWallpaper: FeaturedDIYWallpaperBean? = null
    /**
     * Set true by enterEditMode and false once the panel reports EXPANDED; while true, a tap on an
     * edit item only expands the panel and is not handled as an edit.
     */
    private var panelExpanded = false
    private lateinit var mDownloadHelper: DIYWallpaperDownloadHelper
    private var editAdapter: BaseRecyclerAdapter<WidgetEditBean>? = null
    /**
     * Set when the ad result is unsuccessful; onResume then runs applyConfig once and flips it
     * back to false.
     */
    private var pendingApply = false
    /**
     * True when the launching Context was CustomPlugEditActivity; saveConfig then looks up an
     * existing record to update rather than inserting straight away.
     */
    private var comeFromEditPage = false

    /** 是否处于编辑模式 */
    private var editing = false

    /** 连续点击计数器，懒加载缓存 */
    private var editMenuDialog: ClickCounter? = null

    /**
     * From the "needDownload" extra; makes loadConfigIfNeeded fetch a stored or remote config
     * instead of using the passed one directly.
     */
    private var needDownload = false

    /**
     * Left empty; view setup runs in onCreate through setupViews, after setContentView.
     */
    override fun initView() {}

    override fun isImmersionEnabled(): Boolean = true

    /** 从 Intent 中读取配置与启动参数，并上报预览事件 */
    private fun loadIntentConfig() {
        // Both JSON extras are optional. When both are present, "mThemeConfig" is parsed second
        // and replaces the config built from the featured bean.
        val bundle = intent.extras
        if (bundle != null) {
            bundle.getString("mFeaturedThemeConfig", null)?.let {
                featuredWallpaper = JsonUtils.readString(it, FeaturedDIYWallpaperBean::class.java)
                mThemeConfig = FeaturedDIYWallpaperBean.initTheme(featuredWallpaper)
            }

            bundle.getString("mThemeConfig", null)?.let {
                mThemeConfig = JsonUtils.readString(it, CustomWallpaperConfig::class.java)
            }

            needDownload = bundle.getBoolean("needDownload")
            isFromTheme = bundle.getBoolean("isFromTheme")
            val comeFromLocal = bundle.getBoolean("comeFromLocal")
            comeFromEditPage = bundle.getBoolean("comeFromEditPage")
        }
        // The preview report carries the config id as its value, so mThemeConfig must have been
        // set by one of the extras above before this line.
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder()
                .setReportKey("creative_wallpaper_preview").setMapKey(
                    "diy_widget_id_string"
                ).setMapValue(mThemeConfig.id.toString()).build()
        )
    }

    /** 监听底部上划面板，展开时调整折叠高度 */
    private fun setupSlidingPanel() {
        // Only state changes matter here; slide offsets are ignored.
        val mlayout = findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
        mlayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                // On reaching EXPANDED the collapsed height drops to 96dp, from the 145dp
                // enterEditMode sets, and panelExpanded is cleared so later item taps act as
                // edits.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelExpanded = false
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setPanelHeight(DensityUtils.dpToPx(96f))
                }
            }

            override fun onPanelSlide(panel: View?, slideOffset: Float) {}
        })
    }

    /** 刷新预览：背景图 + 贴纸图 + 编辑列表 */
    private fun refreshPreview() {
        // An empty background path falls back to a bundled asset, and the fallback is also written
        // into the config so saveConfig stores it.
        var bgUrl = mThemeConfig.bgFilePath
        mThemeConfig.fontInfo
        if (StringUtils2.isEmpty(bgUrl)) {
            bgUrl = "file:///android_asset/images/default_custom_plug_edit_bg.png"
            mThemeConfig.bgFilePath = "file:///android_asset/images/default_custom_plug_edit_bg.png"
        }
        GlideImageLoader.loadUrl(this, bgUrl, findViewById(R.id.imgBg))
        // Old stickers and map entries are removed first, so repeated refreshes (from onNewIntent
        // or each applyLoadedConfig) do not stack duplicate stickers.
        findViewById<StickerView>(R.id.stickerView).removeAllStickers()
        stickerMap.clear()
        converterHelper.loadStickers(this, findViewById(R.id.stickerView), mThemeConfig, stickerMap)
        // The edit list is rebuilt after the stickers load, so updateTextItem can find a sticker
        // in stickerMap for each listed plug.
        setupEditList()
    }

    /** 绑定视图事件、底部面板与下载入口 */
    private fun setupViews() {
        findViewById<TextView>(R.id.tv_set).setOnClickListener { onSetWallpaper() }
        findViewById<ImageView>(R.id.iv_download)
            .setOnClickListener {
                // Both download entries send the same event, valued "桌面" for desktop and "锁屏" for
                // lock screen, then capture the sticker view.
                MonitorTracker.getInstance().reportToUmeng(
                    BaseApplication.getInstance(),
                    MonitorData.Builder().setMapKey("creative_wallpaper_download").setMapValue(
                        if (isFromTheme) "桌面" else "锁屏"
                    ).setReportKey("creative_wallpaper_download").build()
                )
                saveScreenshot()
            }
        findViewById<TextView>(R.id.tv_download)
            .setOnClickListener {
                MonitorTracker.getInstance().reportToUmeng(
                    BaseApplication.getInstance(),
                    MonitorData.Builder().setMapKey("creative_wallpaper_download").setMapValue(
                        if (isFromTheme) "桌面" else "锁屏"
                    ).setReportKey("creative_wallpaper_download").build()
                )
                saveScreenshot()
            }
        setupSlidingPanel()
        // The label follows isFromTheme; the help entry that opens showCloseTip is shown and wired
        // only in the desktop case.
        val tvSet = findViewById<TextView>(R.id.tv_set)
        tvSet.setText(if (isFromTheme) "设置为壁纸" else "设置为锁屏")
        if (isFromTheme) {
            findViewById<TextView>(R.id.tv_help).setVisibility(View.VISIBLE)
        }
        if (isFromTheme) {
            findViewById<TextView>(R.id.tv_help).setOnClickListener { showCloseTip() }
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener { enterEditMode() }
        findViewById<TextView>(R.id.tv_edit).setOnClickListener { enterEditMode() }
        // Runs after the listeners are bound; it needs converterHelper and mDownloadHelper, which
        // onCreate creates before calling setupViews.
        loadConfigIfNeeded()
        startIntervalRefresh()
        // With a featured bean, action == 1 shows the download group and any other value hides it
        // while keeping its space (INVISIBLE); without one the layout default stands.
        val bean = featuredWallpaper
        if (bean != null) {
            if (bean.action == 1) {
                findViewById<Group>(R.id.group_download).visibility = View.VISIBLE
            } else {
                findViewById<Group>(R.id.group_download).visibility = View.INVISIBLE
            }
        }
        // Reports setup step 3 with the featured tid; with no featured bean the id string is
        // "null".
        ThemeReporter.reportThemeSetup(featuredWallpaper?.tid.toString(), 3)
        // Repeated taps on to_edit count toward opening the plugin edit page.
        findViewById<View>(R.id.to_edit).setOnClickListener { toggleEditMenu() }
    }

    /** 多次点击后打开插件编辑页 */
    private fun toggleEditMenu() {
        // The counter is built once and kept, so taps accumulate across calls. Its threshold is 5;
        // onThreshold shows a toast and launches CustomPlugEditActivity with the config as JSON.
        if (editMenuDialog == null) {
            val counter = ClickCounter()
            counter.setThreshold(5)
            counter.setListener(object : ClickCounter.ClickCountListener {
                override fun onThreshold(clickCounter: ClickCounter?, count: Int, target: Int) {
                    ToastUtils.showToast("开启编辑")
                    CustomPlugEditActivity.launch(this@CreativeWallPaperPreviewActivity, mThemeConfig.toJSONString())
                }

                override fun onCount(clickCounter: ClickCounter?, count: Int, target: Int) {}
            })
            editMenuDialog = counter
            counter.setAutoReset(true)
        }
        editMenuDialog!!.click()
    }

    /** 构建编辑列表（文本项 + 倒计时），并绑定 RecyclerView 适配器 */
    private fun setupEditList() {
        // Cleared first because refreshPreview calls this on every reload.
        editList.clear()
        val textPlugBeans = mThemeConfig.textPlugList
        val editTextBeans: MutableList<WidgetEditBean> = ArrayList()
        val countdownDateTextBeans: MutableList<WidgetEditBean> = ArrayList()
        var index = 0
        // Plugs without a known placeholder become PLAIN_TEXT items and countdown-tag plugs become
        // COUNTDOWN items; other placeholder texts are skipped. Example: plugs [A plain, B other
        // placeholder, C countdown, D plain] give editList [A(0), D(3), C(2)].
        for (textPlugBean in textPlugBeans) {
            if (!PlaceholderTextUtils.containsKnownPlaceholder(textPlugBean.text)) {
                val widgetEditBean = WidgetEditBean().apply {
                    text = textPlugBean.text
                    type = EditTextType.PLAIN_TEXT
                    originalIndex = index
                }
                editTextBeans.add(widgetEditBean)
            } else if (PlaceholderTextUtils.isCountdownTag(textPlugBean.text)) {
                val widgetEditBean = WidgetEditBean().apply {
                    text = textPlugBean.text
                    type = EditTextType.COUNTDOWN
                    originalIndex = index
                }
                countdownDateTextBeans.add(widgetEditBean)
            }
            // Advances for skipped plugs too, so originalIndex always points at the plug's place
            // in textPlugList.
            index++
        }
        editList.addAll(editTextBeans)
        editList.addAll(countdownDateTextBeans)
        // A new adapter over editList itself is made on each rebuild, so later changes to editList
        // show after notifyDataSetChanged.
        editAdapter = object : BaseRecyclerAdapter<WidgetEditBean>(
            this, R.layout.widget_preview_edit_item, editList
        ) {
            override fun convert(holder: ViewHolder?, t: WidgetEditBean?, position: Int) {
                // The item type picks which section of the row is visible. A countdown row shows
                // "目标日期:" followed by the timestamp parsed out of the placeholder text, formatted
                // by TimeUtils.
                if (t!!.type === EditTextType.PLAIN_TEXT) {
                    holder!!.convertView.findViewById<RCRelativeLayout>(R.id.rl_plain_text).visibility = View.VISIBLE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_countdown).visibility = View.GONE
                    holder.convertView.findViewById<TextView>(R.id.tv_text).text = t.text
                } else if (t.type === EditTextType.COUNTDOWN) {
                    holder!!.convertView.findViewById<RCRelativeLayout>(R.id.rl_plain_text).visibility = View.GONE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_countdown).visibility = View.VISIBLE
                    holder.convertView.findViewById<TextView>(R.id.countdown)
                        .setText(
                            "目标日期:" + TimeUtils.formatTime(
                                PlaceholderTextUtils.parseTimestampStrict(
                                    t.text
                                )
                            )
                        )
                } else if (t.type === EditTextType.FOOTER) {
                    holder!!.convertView.findViewById<RCRelativeLayout>(R.id.rl_plain_text).visibility = View.GONE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_countdown).visibility = View.GONE
                    holder.convertView.findViewById<RCRelativeLayout>(R.id.rl_footer).visibility = View.VISIBLE
                    holder.convertView.findViewById<TextView>(R.id.footer).setText(t.text)
                }
            }
        }
        editAdapter!!.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // While panelExpanded is set, the tap only expands the panel and is consumed.
                if (panelExpanded) {
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
                        .setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
                    return
                }
                // Lock-screen taps go through onEditItemClick; desktop taps are handled inline,
                // where a FOOTER item also shows the close tip. Both open the text dialog with a
                // 100-character limit.
                if (!isFromTheme) {
                    onEditItemClick(view, position)
                } else {
                    val item = editList[position]
                    when (item.type) {
                        EditTextType.PLAIN_TEXT -> showTextInputDialog(
                            view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text)
                                .findViewById(R.id.tv_text), maxLength = 100,
                            item.originalIndex, position
                        )
                        EditTextType.COUNTDOWN -> showTimePicker(item.text, item.originalIndex, position)
                        EditTextType.FOOTER -> showCloseTip()
                        else -> {}
                    }
                }
            }

            // Long presses are consumed with no action.
            override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, i: Int): Boolean {
                return true
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(editAdapter)
    }

    /** 定时触发 StickerView.invalidate() 刷新贴纸显示 */
    @SuppressLint("CheckResult")
    private fun startIntervalRefresh() {
        // A periodic invalidate redraws the stickers without reloading them. 30 is in
        // milliseconds.
        interval(30L) {
            findViewById<StickerView>(R.id.stickerView).invalidate()
        }
    }

    /** 判断当前配置是否正在桌面中使用 */
    private fun isWallpaperInUse(): Boolean {
        // True only when an engine instance is active and the engine's saved config has this
        // config's id. Any exception, including the !! on a null config, yields false; the result
        // is logged before it returns.
        return try {
            val manager = WallpaperEngineManager.getInstance()
            manager.isEngineInstanceActive(this) && manager.customWallpaperConfig!!.id == mThemeConfig.id
        } catch (e: Exception) {
            false
        }.apply {
            Logger.logInfo("DIY", " isDeskTopInUse;$this")
        }
    }

    /** 更新编辑列表中指定位置的文字 */
    private fun updateTextItem(text: String, index: Int, position: Int) {
        // index is a textPlugList index (originalIndex) and position an editList index; both must
        // refer to the same plug. The text goes into the plug, the list is assigned back to the
        // config, the sticker found by plug id gets the new text, then the row is refreshed.
        val textPlugBeans = mThemeConfig.textPlugList
        val textPlugBean = textPlugBeans[index]
        textPlugBean.text = text
        textPlugBeans[index] = textPlugBean
        mThemeConfig.textPlugList = textPlugBeans
        // The cast requires the sticker stored under a text plug's id to be a TextSticker.
        val textSticker = stickerMap[textPlugBean.id.toLong()] as TextSticker
        Logger.logInfo("test_sticker1:", textSticker)
        textSticker.setInputText(text)
        editList[position].text = text
        editAdapter!!.notifyDataSetChanged()
    }

    /** 检查版本兼容性，通过后下载配置 */
    private fun checkAndDownload() {
        // Checks the featured bean's cli against the app version. If unsupported, a dialog offers
        // to open the app market for this package and nothing is downloaded.
        if (!ThemeVersionHelper.isThemeVersionSupported(this, featuredWallpaper!!.cli)) {
            ToastHelper.showDialogWithCallback(
                this,
                R.drawable.diy_theme_vc_need_update_dialog,
                object : ToastHelper.ActionCallback {
                    override fun onAction() {
                        CommonUtils.openAppMarket(this@CreativeWallPaperPreviewActivity, packageName)
                    }
                })
            return
        }
        // tid is captured once for the start() report.
        val tid = featuredWallpaper!!.tid
        // Each callback posts to the main thread before touching UI or state; a loaded config goes
        // through applyLoadedConfig like a stored one.
        mDownloadHelper.startDownload(this, object : WallpaperConfigCallback {
            override fun start() {
                ThemeReporter.reportThemeSetup(tid.toString(), 1)
            }

            override fun onConfigLoaded(config: CustomWallpaperConfig) {
                Logger.logInfo("test_check_user", "checkAssetsSuccess :$config")
                BaseApplication.postToMainThread { applyLoadedConfig(config) }
            }

            override fun onError(error: String) {
                BaseApplication.postToMainThread { ToastUtils.show("下载失败$error") }
            }

            override fun onProgress(progress: Int) {
                BaseApplication.postToMainThread { Logger.logInfo("test_progress:", progress) }
            }

        }, mThemeConfig)
    }

    /** 设置锁屏标志后保存配置，桌面模式下立即应用 */
    private fun applyConfig() {
        // The lock-screen flag is the inverse of isFromTheme. The config is always saved, but only
        // the desktop case activates the engine right away.
        mThemeConfig.setLockScreen(!isFromTheme)
        saveConfig()
        if (isFromTheme) {
            applyCurrentConfig()
        }
    }

    @SuppressLint("CheckResult")
    private fun saveScreenshot() {
        // The sticker view is captured to a bitmap on the calling thread; only compression and
        // writing run through executeAsync.
        showLoading()
        findViewById<StickerView>(R.id.stickerView).requestLayout()
        val bitmap = BitmapUtils.captureView(findViewById(R.id.stickerView))
        val baseFileName = getString(R.string.app_name)
        // The name is "创意" plus the current milliseconds, e.g. "创意123.png" for 123 ms, inside a
        // folder named after the app.
        val fileName = "创意" + System.currentTimeMillis().toString() + ".png"
        val file: File = ImageUtils.getImageFile(baseFileName)
        file.mkdirs()
        val taskBuilder = ImageCompressTask.Builder()
        taskBuilder.setBitmap(bitmap)
        taskBuilder.setOutputDir(file.absolutePath)
        taskBuilder.setOutputName(fileName)
        val builder = taskBuilder.delete(true)
        // The builder's media scan is turned off; onComplete scans the written PNG explicitly with
        // AppIntentUtils.scanFile instead.
        builder.setMediaScan(false)
        builder.setCompress(true)
        builder.setListener(object : CompressListener {
            override fun onComplete(isSample: Boolean, outputPath: String, uri: Uri?) {
                dismissLoading()
                ToastUtils.showToast("保存成功")
                AppIntentUtils.scanFile(BaseApplication.getInstance(), File(outputPath).absolutePath, "image/png",
                    null)
            }

            override fun onFailed() {
                dismissLoading()
                ToastUtils.showToast("保存图片失败...")
            }
        })
        BaseApplication.executeAsync(builder.build(this))
    }

    /** 需要下载时先查本地记录，查不到再下载；否则直接使用当前配置 */
    @SuppressLint("CheckResult")
    private fun loadConfigIfNeeded() {
        // A stored copy is looked up by id on the IO scheduler with results on the main thread.
        // Success uses it; any error hides the panel and falls back to checkAndDownload.
        if (needDownload) {
            Logger.logInfo("test_widget", "id " + mThemeConfig.id)
            CustomWallpaperManager.getInstance(this).getConfig(mThemeConfig.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<CustomWallpaperConfig> { applyLoadedConfig(it) }, Consumer<Throwable> {
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
                        .setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
                    checkAndDownload()
                })
        } else {
            applyLoadedConfig(mThemeConfig)
        }
    }

    /** 使用新配置并刷新预览 */
    private fun applyLoadedConfig(config: CustomWallpaperConfig) {
        // The loaded config replaces the current one, so the lock-screen flag is set again from
        // isFromTheme because a stored or downloaded config carries its own value.
        mThemeConfig = config
        Logger.logInfo("test_config_result:", config.toJSONString())
        mThemeConfig.setLockScreen(!isFromTheme)
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
        refreshPreview()
    }

    /** 保存配置到本地：编辑页进入时已有记录则更新，否则插入 */
    private fun saveConfig() {
        // Three cases. Outside the edit page it always inserts and posts no event. From the edit
        // page with a nonzero id it looks the record up: found means update, an error means
        // insert. With id 0 a new id is taken from the current time and inserted. Both edit-page
        // cases post event 865 after 500 ms.
        if (!comeFromEditPage) {
            CustomWallpaperManager.getInstance(this).insert(mThemeConfig)
        } else if (mThemeConfig.id != 0L) {
            val disposables = io.reactivex.disposables.CompositeDisposable()
            disposables.add(
                CustomWallpaperManager.getInstance(this).getConfig(mThemeConfig.id)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CustomWallpaperConfig> {
                        CustomWallpaperManager.getInstance(this).update(mThemeConfig)
                        BaseApplication.postToMainThreadDelayed(Runnable { EventManager.post(Event.obtain(865)) }, 500L)
                    }, Consumer<Throwable> {
                        CustomWallpaperManager.getInstance(this).insert(mThemeConfig)
                        BaseApplication.postToMainThreadDelayed(Runnable { EventManager.post(Event.obtain(865)) }, 500L)
                    })
            )
        } else {
            val id = TimeUtils.currentTimeMillis()
            mThemeConfig.id = id
            CustomWallpaperManager.getInstance(this).insert(mThemeConfig)
            BaseApplication.postToMainThreadDelayed(Runnable { EventManager.post(Event.obtain(865)) }, 500L)
        }
    }

    /** 注册引擎并激活桌面壁纸 */
    private fun applyWallpaper(customWallpaperConfig: CustomWallpaperConfig) {
        // The config is saved into the engine manager before activation so the engine starts with
        // it; the result goes to processWallpaperSetting.
        val engineManager = WallpaperEngineManager.getInstance()
        engineManager.saveCustomWallpaperConfig(customWallpaperConfig)
        val result = WallpaperEngineManager.getInstance().activateDiyWallpaper(this)
        processWallpaperSetting(result)
        // Clears the "isFirstUseTheme" flag that onSetWallpaper set true in the desktop case.
        ConfigCenter.getMainConfig().putBoolean("isFirstUseTheme", false)
        updateDesktopInUse(isWallpaperInUse())
    }

    private fun setupStatusBar() {
        // ADJUST_NOTHING keeps the layout from resizing when the text dialog's keyboard opens; the
        // immersion bar makes the preview full screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        immersionBar = ImmersionBar.with(this)
        immersionBar.fullScreen(true)
        immersionBar.init()
    }

    /** 导航栏显示时抬高底部面板 */
    private fun setupNavigationBarListener() {
        NavBarUtils.listenNavigationBar(this, object : NavBarUtils.NavBarListener {
            override fun onNavBarChanged(visible: Boolean, bottomMargin: Int) {
                // When the navigation bar shows, the panel's bottom margin takes the reported
                // value; when hidden it returns to 0.
                if (visible) {
                    (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).layoutParams
                            as ConstraintLayout.LayoutParams).bottomMargin = bottomMargin
                } else {
                    (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).layoutParams
                            as ConstraintLayout.LayoutParams).bottomMargin = 0
                }
            }
        })
    }

    private fun updateDesktopInUse(desktopInUse: Boolean) {}

    private fun applyCurrentConfig() {
        applyWallpaper(mThemeConfig)
    }

    private fun onSetWallpaper() {
        // Reports setup step 2, then marks the first-use flag for the current mode.
        ThemeReporter.reportThemeSetup(mThemeConfig.id.toString(), 2)
        if (isFromTheme) {
            ConfigCenter.getMainConfig().putBoolean("isFirstUseTheme", true)
        } else {
            ConfigCenter.getMainConfig().putBoolean("isFirstUseScreenLock", true)
        }
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder()
                .setReportKey("creative_wallpaper_set").setMapKey(
                    "diy_widget_id_string"
                ).setMapValue(mThemeConfig.id.toString()).build()
        )
        // A VIP-only config shown to a non-VIP user opens a dialog and returns, so neither the ad
        // nor the apply runs. Confirming first requires login; then a VIP user applies directly
        // and others go to the payment page with the function name for this mode.
        if (mThemeConfig.isForVip && !UserManager.getInstance().isVip) {
            val dialog = ElfDialog.create(this)
            dialog.setDialogTitle(R.string.be_vip)
            dialog.setDescription(R.string.vip_buy_remind_hint_text)
            dialog.setConfirmButton(R.string.be_now, object : ElfDialog.OnConfirmClickListener {
                override fun onClick() {
                    LoginGuard.guardLogin(this@CreativeWallPaperPreviewActivity, object : LoginGuard.AllowedCallback {
                        override fun onAllowed() {
                            if (UserManager.getInstance().isVip) {
                                applyConfig()
                            } else {
                                val payIntent = Intent(
                                    this@CreativeWallPaperPreviewActivity,
                                    MembershipPaymentActivity::class.java
                                )
                                payIntent.putExtra("mVipFunctionName", if (isFromTheme) "下载主题" else "下载锁屏")
                                IntentUtils.startActivity(this@CreativeWallPaperPreviewActivity, payIntent)
                                overridePendingTransition(0, 0)
                            }
                        }
                    })
                }
            })
            // The "我已是会员" button runs VipGuard with an empty action.
            dialog.setNoteButton("我已是会员", object : ElfDialog.OnNoteClickListener {
                override fun onClick() {
                    VipGuard.requireVip(this@CreativeWallPaperPreviewActivity, object : ActionCallback {
                        override fun execute() {}
                    })
                }
            })
            dialog.setCancelableOnTouchOutside(true)
            dialog.show()
            return
        }
        showAdBeforeApply()
    }

    /**
     * Informational dialog whose confirm button does nothing beyond closing.
     */
    private fun showCloseTip() {
        val dialog = ElfDialog.create(this)
        dialog.setDialogTitle("如何关闭")
        dialog.setDescription(R.string.vip_close_wallpaper_tip)
        dialog.setConfirmButton("我知道了", object : ElfDialog.OnConfirmClickListener {
            override fun onClick() {}
        })
        dialog.show()
    }

    /**
     * Handles event 904; loading is dismissed even when the payload is null, in which case nothing
     * launches.
     */
    private fun openContributeFlow(event: Event) {
        dismissLoading()
        val general = event.data as ContributeTypeGeneral?
        if (general != null) {
            DIYDynamicWallpaperContributeWithFontActivity.launch(this, mThemeConfig, general)
        }
    }

    /**
     * Restores the normal title, shows the set group again, and hides the drag view and panel;
     * download visibility follows the same action rule as setupViews.
     */
    private fun exitEditMode() {
        val titleView: BaseTitleView = findViewById<TitleView>(R.id.tv_title)
        titleView.setLeftImageResource(R.drawable.ic_back_gray)
        titleView.setRightText("")
        val bean = featuredWallpaper
        if (bean != null) {
            if (bean.action == 1) {
                findViewById<Group>(R.id.group_download).visibility = View.VISIBLE
            } else {
                findViewById<Group>(R.id.group_download).visibility = View.INVISIBLE
            }
        }
        findViewById<Group>(R.id.group_set).visibility = View.VISIBLE
        editing = false
        findViewById<RCRelativeLayout>(R.id.dragView).visibility = View.GONE
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
    }

    /**
     * Reports the edit event, switches the title to back and save icons, hides the set group and
     * shows the drag view.
     */
    private fun enterEditMode() {
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder()
                .setReportKey("creative_wallpaper_edit").build()
        )
        val titleView: BaseTitleView = findViewById<TitleView>(R.id.tv_title)
        titleView.setLeftImageResource(R.drawable.custom_plug_back_btn)
        titleView.setRightImageResource(R.drawable.navi_btn_save_normal)
        editing = true
        val bean = featuredWallpaper
        if (bean != null) {
            if (bean.action == 1) {
                findViewById<Group>(R.id.group_download).visibility = View.VISIBLE
            } else {
                findViewById<Group>(R.id.group_download).visibility = View.INVISIBLE
            }
        }
        findViewById<Group>(R.id.group_set).visibility = View.GONE
        findViewById<RCRelativeLayout>(R.id.dragView).visibility = View.VISIBLE
        // The panel opens collapsed at 145dp; panelExpanded is set so the first item tap expands
        // the panel instead of editing.
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setPanelHeight(DensityUtils.dpToPx(145f))
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        panelExpanded = true
    }

    /**
     * Lock-screen routing of an item tap; types other than PLAIN_TEXT and COUNTDOWN are ignored.
     */
    private fun onEditItemClick(view: View?, position: Int) {
        val item = editList[position]
        if (item.type == EditTextType.PLAIN_TEXT) {
            showTextInputDialog(
                view!!.findViewById<RCRelativeLayout>(R.id.rl_plain_text)
                    .findViewById(R.id.tv_text), 100,
                item.originalIndex, position
            )
        } else if (item.type == EditTextType.COUNTDOWN) {
            showTimePicker(item.text, item.originalIndex, position)
        }
    }

    /**
     * The picker starts at the timestamp parsed from the placeholder; the chosen time is put back
     * into the same text with replaceTimestamp and written through updateTextItem. Cancel changes
     * nothing.
     */
    private fun showTimePicker(text: String, index: Int, position: Int) {
        val timestamp = PlaceholderTextUtils.parseTimestampStrict(text)
        TimeSelectDialog(0, timestamp, object : TimeSelectDialog.TimeListener {
            override fun onTimeSelected(time: Long) {
                val result = PlaceholderTextUtils.replaceTimestamp(text, time)
                updateTextItem(result, index, position)
            }
        }, object : TimeSelectDialog.CancelListener {
            override fun onCancel() {}
        }, TimeSelectDialog.UseLocationType.DIYCOUNTDOWN)
            .show(supportFragmentManager, "CountdownTimePickerDialog")
    }

    /**
     * The row's current text is read before the dialog opens. The listener is attached after
     * show(), and onShow fills the input and opens the keyboard.
     */
    fun showTextInputDialog(view: TextView, maxLength: Int, index: Int, position: Int) {
        val text = view.text.toString()
        val dialog = TextInputDialog(this, maxLength)
        dialog.show(supportFragmentManager, "textInputDialog")
        dialog.setOnFontEditListener(object : TextInputDialog.FontEditListener {
            override fun onShow() {
                dialog.showKeyboard()
                val editText = dialog.inputEditText
                editText.setText(text)
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    // On every change the input is trimmed of characters with code <= space at
                    // both ends. Example: "  hi " gives firstIndex 2 and lastIndex 3, so "hi". All
                    // blank input leaves firstIndex past lastIndex, so the row keeps its original
                    // text.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        val inputText = editText.text.toString()
                        var firstIndex = 0
                        var lastIndex = inputText.length - 1
                        var firstFlag = false
                        while (firstIndex <= lastIndex) {
                            val compare = inputText[if (firstFlag) lastIndex else firstIndex].code <= ' '.code
                            if (firstFlag) {
                                if (!compare) break
                                lastIndex--
                            } else if (compare) {
                                firstIndex++
                            } else {
                                firstFlag = true
                            }
                        }
                        val trim = inputText.subSequence(firstIndex, lastIndex + 1).toString()
                        if (trim.isEmpty()) {
                            view.text = text
                        } else {
                            view.text = trim
                        }
                        // Writes on each keystroke, so the sticker and row update live while
                        // typing.
                        updateTextItem(view.text.toString(), index, position)
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the content view must exist before any findViewById, and the helpers must
        // exist before loadIntentConfig and setupViews use them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creative_wall_paper_preview)
        // Registered for events 904 and 912 handled in onEventReceived; onDestroy unregisters.
        EventManager.register(this)
        UgcRequestManager.getInstance()
        converterHelper = PlugStickerMapper()
        mDownloadHelper = DIYWallpaperDownloadHelper()
        loadIntentConfig()
        setupStatusBar()
        setupNavigationBarListener()
        setupViews()
        // The preview's stickers are made read-only after setup.
        findViewById<StickerView>(R.id.stickerView).setReadOnly(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.logInfo("SelectionThemeAndScreenLockPreviewActivity", "onNewIntent")
        // The new intent replaces the old one so loadIntentConfig reads its extras; the preview is
        // then redrawn from that config directly, without loadConfigIfNeeded.
        setIntent(intent)
        loadIntentConfig()
        refreshPreview()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes desktop-use state each time the screen returns.
        updateDesktopInUse(isWallpaperInUse())
        // Retries an apply left pending by an unsuccessful ad, once.
        if (pendingApply) {
            applyConfig()
            pendingApply = !pendingApply
        }
    }

    override fun onWallpaperApplied() {
        // Reports that the wallpaper started.
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder()
                .setReportKey("custom_dynamic_wallpaper_start_success").build()
        )
    }

    protected fun showAdBeforeApply() {
        // Asks the ad policy for an ad at this placement; null applies at once. Skipping only
        // dismisses loading without applying; an unsuccessful result sets pendingApply so the next
        // onResume applies.
        val ad = AdPolicyManager.getInstance()
            .showAd("Creative-Wallpaper", "Creative-Wallpaper")
        Logger.logInfo("test_preview_ad", "context:$ad")
        if (ad != null) {
            showLoading()
            AdShowHelper.showAdDefault(this, ad, object : AdResultCallback {
                override fun onSkip() {
                    dismissLoading()
                }

                override fun onResult(success: Boolean) {
                    dismissLoading()
                    if (success) {
                        applyConfig()
                    } else {
                        pendingApply = true
                    }
                }
            })
        } else {
            applyConfig()
        }
    }

    override fun onEventReceived(event: Event) {
        super.onEventReceived(event)
        when (event.type) {
            904 -> openContributeFlow(event)
            // Event 912 carries a BaseResultBean. Null shows a failure toast. Success requests
            // wallpaper categories with a callback built for ContributeTypeGeneral and code 904,
            // which the branch above handles; loading stays up until openContributeFlow dismisses
            // it.
            912 -> {
                val baseResultBean = event.data as BaseResultBean?
                if (baseResultBean == null) {
                    ToastUtils.show(R.string.common_request_fail)
                    dismissLoading()
                } else if (baseResultBean.requestIsSuc()) {
                    UgcRequestManager.getInstance().getWallpaperCategories(
                        EventCodedBeanCallback(
                            ContributeTypeGeneral::class.java,
                            eventHelper, 904
                        )
                    )
                } else {
                    // noPermissionCode shows an image dialog whose tap opens a sign-up page; any
                    // other failure shows the server message.
                    if (baseResultBean.code == noPermissionCode) {
                        val imageDialog = ImageDialog.create(this)
                        imageDialog.setImgUrl("https://assets.example/content/wallpaper_plugin/theme_contribute_no_permission.png")
                        imageDialog.setListener(object : ImageDialog.OnClickCallback {
                            override fun onClick() {
                                CommonUtils.openUrl(
                                    this@CreativeWallPaperPreviewActivity,
                                    "http://redirect.example/theme_sign_up"
                                )
                            }
                        })
                        imageDialog.setDismissOnBackgroundClick(true)
                        imageDialog.show()
                    } else {
                        ToastUtils.show(baseResultBean.msg)
                    }
                    dismissLoading()
                }
            }
        }
    }

    override fun onBackIntercepted(): Boolean {
        // In edit mode back leaves edit mode rather than closing; true is returned so the default
        // handling does not run.
        if (editing) {
            exitEditMode()
        } else {
            finish()
        }
        return true
    }

    override fun onRightButtonIntercepted(): Boolean {
        // The right title button only leaves edit mode; true is returned either way.
        if (editing) {
            Logger.logInfo("DIY", "点击了确认")
            exitEditMode()
        }
        return true
    }

    companion object {
        /**
         * Featured JSON is test-parsed only when themeConfig is null; a parse exception shows a
         * toast and nothing launches.
         */
        fun startActivity(
            context: Context,
            themeConfig: String?,
            featuredThemeConfig: String?,
            bool: Boolean,
            isSet: Boolean
        ) {
            val intent = Intent(context, CreativeWallPaperPreviewActivity::class.java)
            val bundle = Bundle()
            // comeFromEditPage depends only on the type of the launching Context.
            val comeFromEditPage = context is CustomPlugEditActivity
            try {
                if (themeConfig == null) {
                    JsonUtils.readString(featuredThemeConfig, FeaturedDIYWallpaperBean::class.java)
                }
            } catch (e: Exception) {
                Toast.makeText(context, "数据源错误，请联系管理员！", Toast.LENGTH_SHORT).show()
                return
            }

            // comeFromLocal is true for a null or blank featured config; bool becomes needDownload
            // and isSet becomes isFromTheme.
            val comeFromLocal = featuredThemeConfig == null || featuredThemeConfig.isBlank()
            bundle.putString("mThemeConfig", themeConfig)
            bundle.putString("mFeaturedThemeConfig", featuredThemeConfig)
            bundle.putBoolean("needDownload", bool)
            bundle.putBoolean("isFromTheme", isSet)
            bundle.putBoolean("comeFromEditPage", comeFromEditPage)
            bundle.putBoolean("comeFromLocal", comeFromLocal)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
