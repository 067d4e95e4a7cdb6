/*
 * Runs the screen where a user builds or edits a custom home-screen or notification widget out of
 * stickers on a StickerView. loadWidgetConfig picks the widget JSON from the launch extras or
 * saved state. applyConfigToStickers turns it into stickers, and the sticker listener mirrors
 * every added or removed sticker into viewModel.stickerList, keyed by stickerId.
 * WidgetEditViewModel holds all shared state. Click handlers set one of its mode flags
 * (inDragMode, inResizeMode, hasChanges, inRotateMode, inCropMode, inSelectMode, inReplaceMode)
 * before opening the photo picker, and onSuccess and onActivityResult read the flag to decide what
 * the picked or cropped image becomes. Toolbar clicks travel as indexes through
 * selectedIndexLiveData to dispatchToolbarAction, while app events and EventBus messages rewrite
 * the selected SVG sticker or the widget config.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.SplashActivity
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.callback.font.FontSelectListener
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.databinding.ActivityDiyWidgetEditV2Binding
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.listener.RefreshCallback
import com.dorsalia.module.main.preference.WidgetOnlineIconCache
import com.dorsalia.module.main.statistics.*
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.helper.NotificationConfig as GlobalHelperConfigManager
import com.dorsalia.module.main.hideLayout
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.showLayout
import com.dorsalia.module.main.showToast
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.NavBarUtils
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.view.pop.WidgetModuleIconDialog
import com.dorsalia.module.main.view.pop.WidgetModuleSelectDialog
import com.dorsalia.module.main.view.pop.WidgetModuleSimpleSelectDialog
import com.dorsalia.module.main.viewmodel.DiyWidgetEditView
import com.dorsalia.module.main.widget.data.bean.display.WidgetDisplayStatusBean
import com.dorsalia.module.main.widget.helper.WeatherIconFiles
import com.dorsalia.module.main.widget.helper.WidgetDialogLauncher
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.ui.activity.OnlineIconLibraryListActivity
import com.dorsalia.module.main.activity.StencilActivity
import com.dorsalia.module.main.widget.ui.activity.WeatherIconListActivity
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetEditContainerFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.VipQuickEditWidgetFragment
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.IconSelectListener
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHandle
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the RefreshCallback handed to every sticker through setCallback, so a sticker can ask
 * for a redraw through onRefresh. It is also the click handler bound into the layout as
 * binding.handler, so every button in the layout reaches onClick.
 */
class DiyWidgetEditActivityV2 : TakePhotoBaseActivity(), RefreshCallback, View.OnClickListener {
    private lateinit var binding: ActivityDiyWidgetEditV2Binding
    private lateinit var diyWidgetEditView: DiyWidgetEditView
    /**
     * Scoped by viewModels(), so the instance outlives a configuration change, unlike the activity
     * fields around it.
     */
    private val viewModel: WidgetEditViewModel by viewModels()
    /**
     * Both panel fragments are created once with the activity and swapped into
     * R.id.stickerFragment by replace transactions. Each later open of the layer list or of quick
     * edit reuses the same instance.
     */
    private val containerFragment: DiyWidgetEditContainerFragment =
        DiyWidgetEditContainerFragment.newInstance()
    private val quickEditFragment: VipQuickEditWidgetFragment =
        VipQuickEditWidgetFragment.newInstance()

    /**
     * The order of these calls matters. loadWidgetConfig reads the launch extras into the
     * view-model flags and installs the sticker listener. applyConfigToStickers depends on both,
     * and setupTouchListener and showQuickEditGuide read the flags and inAddMode that come after
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before bindViews, because the DiyWidgetEditView helper is wired
        // to it and to the same view model and event helper.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_diy_widget_edit_v2)
        binding.handler = this
        diyWidgetEditView = DiyWidgetEditView()
        diyWidgetEditView.bindViews(this, binding, viewModel, eventHelper)
        EventManager.register(this)
        setupImmersiveBar()
        setupKeyboardListener()
        adjustGuideTopMargin()
        // The dialog launcher is stored on the view model, so dispatchToolbarAction and the click
        // handlers can open sticker dialogs through viewModel.widgetEditDialogManager.
        viewModel.widgetEditDialogManager = WidgetDialogLauncher(this@DiyWidgetEditActivityV2)
        loadWidgetConfig(savedInstanceState)
        dismissDiyOverlay()
        applyConfigToStickers()
        resetEditState()
        setupTouchListener()
        observeViewModel()
        WidgetOnlineIconCache.clearCache()
        WidgetDisplayPresenter.get(this).requestLocation(this)
        // Recomputed after the config has been turned into stickers. An empty widget counts as add
        // mode even if the config came from an extra, which overrides the inAddMode set inside
        // loadWidgetConfig.
        viewModel.inAddMode = viewModel.stickerList.size() == 0
        // Has to run after inAddMode is final, because the quick-edit guide is skipped in add
        // mode.
        showQuickEditGuide()
    }

    // ------------------------------------------------------------------
    // Initialisation helpers
    // ------------------------------------------------------------------

    private fun loadWidgetConfig(savedInstanceState: Bundle?) {
        // Read on every launch, though only the first-run branch below uses it, as the starter
        // countdown layout.
        val defaultWidgetJson = FileExUtils.readAssetText(this, "default_widget_countdown.json")
        // Without extras the whole source-selection block is skipped, and only the saved-state
        // restore below can set widgetConfig.
        val extra = intent?.extras
        if (extra != null) {
            // The extra types have to match the starters: widgetId is put as an Int and
            // localWidgetId as a Long. A Bundle returns the default value when the stored type
            // differs.
            val widgetId = extra.getInt("widgetId", 0)
            var widgetJson: String
            val localWidgetId = extra.getLong("localWidgetId", 0)
            // Sources are tried in a fixed order: a desktop widget id, then a local widget id,
            // then a raw widgetJson extra. The first nonzero id wins, so a launch carrying both
            // ids uses the desktop one.
            if (widgetId != 0) {
                // The desktop widget's display status is stored in the main ConfigCenter under the
                // widget id as a string key, and its config field holds the widget JSON.
                val widgetDisplayStatusBean =
                    JsonUtils.readString(
                        ConfigCenter.getMainConfig().getString(widgetId.toString(), ""),
                        WidgetDisplayStatusBean::class.java
                    )
                // If no status is stored for the id, the editor hands over to the splash screen
                // and finishes itself. The empty string keeps the rest of this method going down
                // the add-mode path until the activity closes.
                widgetJson = if (widgetDisplayStatusBean != null) {
                    widgetDisplayStatusBean.config
                } else {
                    startActivity(Intent(this, SplashActivity::class.java))
                    finish()
                    ""
                }
                Logger.logVerbose(
                    "test_desktop_widget_config",
                    "edit_test_desktop_widget_config->$widgetJson"
                )
            } else {
                // A local widget keeps its JSON in config.json inside its own widget directory. A
                // missing or empty file, or an IOException, leaves widgetJson empty and so leads
                // into add mode below.
                if (localWidgetId != 0L) {
                    widgetJson = ""
                    val dir = diyWidgetEditView.getWidgetDirById(localWidgetId.toString())
                    val file = File(dir, "config.json")
                    try {
                        val str = FileUtils.readFileToString(file, Charset.defaultCharset())
                        if (!StringUtils2.isEmpty(str)) {
                            widgetJson = str
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    // startNewWidget passes an empty string here on purpose, which is how a blank
                    // new widget reaches add mode.
                    widgetJson = extra.getString("widgetJson", "")!!
                }
            }
            Logger.logVerbose("test_config", "edit_config->$widgetJson")
            // Three extras map onto view-model flags whose names differ from the extras:
            // isFromLocal goes to fromTemplate, isLongWidget to showHints, and
            // isEditNotificationWidget to loading. In the rest of this class, loading being true
            // marks the notification-widget editing path.
            viewModel.fromTemplate = extra.getBoolean("isFromLocal", false)
            viewModel.showHints = extra.getBoolean("isLongWidget", false)
            viewModel.loading = extra.getBoolean("isEditNotificationWidget", false)
            Logger.logInfo(
                DiyWidgetEditActivityV2::class.java.name,
                "isFromLocal:" + viewModel.fromTemplate
            )
            // A nonempty JSON is parsed straight into the widget config. An empty one starts add
            // mode with a new config whose id is the current time in milliseconds.
            if (!StringUtils2.isEmpty(widgetJson)) {
                viewModel.widgetConfig =
                    JsonUtils.readString(
                        widgetJson,
                        CustomWidgetConfig::class.java
                    )
            } else {
                viewModel.inAddMode = true
                viewModel.widgetConfig = CustomWidgetConfig()
                viewModel.widgetConfig?.id = System.currentTimeMillis()
                // The flag defaults to true, so the first guided launch shows the guide over
                // rl_root_body. It also swaps the new config for the bundled default countdown
                // layout, and since the asset config replaces the object created above, the id set
                // there does not carry over.
                if (ConfigCenter.getMainConfig().getBoolean("first_in_and_show_guider", true)) {
                    val root = findViewById<View>(R.id.rl_root_body)
                    diyWidgetEditView.showGuide(root)
                    viewModel.widgetConfig =
                        JsonUtils.readString(
                            defaultWidgetJson,
                            CustomWidgetConfig::class.java
                        )
                    viewModel.widgetConfig?.setFromFeatured(false)
                }
            }
            // The quick-edit guide starts only when its first-run flag is still true and the
            // launch came from a quick-edit click. showQuickEditGuide handles the opposite case,
            // once that flag has been cleared.
            if (ConfigCenter.getMainConfig()
                    .getBoolean("first_in_and_show_quick_edit_guider", true)
                && ConfigCenter.getMainConfig().getBoolean("from_quick_edit_click", false)
            ) {
                val root = findViewById<View>(R.id.rl_root_body)
                diyWidgetEditView.startQuickEditGuide(root)
            }
            // A stored preview path picks the preview background. A file that exists on the device
            // is loaded directly, and any other value is treated as a path relative to the remote
            // image host and prefixed with it.
            if (viewModel.widgetConfig!!.previewPath.isNotEmpty()) {
                val previewFile = File(viewModel.widgetConfig!!.previewPath)
                if (!viewModel.loading) {
                    if (previewFile.isFile && previewFile.exists()) {
                        GlideImageLoader.loadUrl(
                            this,
                            viewModel.widgetConfig!!.previewPath,
                            binding.imgBg
                        )
                    } else {
                        GlideImageLoader.loadUrl(
                            this,
                            "http://img-cdn.example/" + viewModel.widgetConfig!!.previewPath,
                            binding.imgBg
                        )
                    }
                } else {
                    binding.notificationWidgetImgBg.visibility = View.VISIBLE
                    if (previewFile.isFile && previewFile.exists()) {
                        GlideImageLoader.loadUrl(
                            this,
                            viewModel.widgetConfig!!.previewPath,
                            binding.notificationWidgetImgBg
                        )
                    } else {
                        GlideImageLoader.loadUrl(
                            this,
                            "http://img-cdn.example/" + viewModel.widgetConfig!!.previewPath,
                            binding.notificationWidgetImgBg
                        )
                    }
                }
            } else {
                // Without a preview path, the current system wallpaper is shown behind the
                // stickers. WallpaperManager.getDrawable can throw SecurityException when the app
                // may not read the wallpaper, and that case only leaves the background empty.
                if (!viewModel.loading) {
                    try {
                        binding.imgBg.setImageDrawable(WallpaperManager.getInstance(this).drawable)
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                } else {
                    binding.notificationWidgetImgBg.visibility = View.VISIBLE
                    try {
                        binding.notificationWidgetImgBg.setImageDrawable(WallpaperManager.getInstance(this).drawable)
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                }
            }
            // The notification path always shows the cover overlay at position 0, before any
            // preview button can change it.
            if (viewModel.loading) {
                diyWidgetEditView.updateCoverVisibility(true, 0, 0)
            }
        }
        Logger.logInfo(
            "test_diyedit",
            "id:" + viewModel.widgetConfig?.id + " exportId:" + viewModel.widgetConfig?.exportId
        )
        // Saved instance state takes precedence over everything read from the extras. A missing or
        // empty entry under restoreKey yields an empty CustomWidgetConfig, not the launched one.
        if (savedInstanceState != null) {
            val json = savedInstanceState.getString(viewModel.restoreKey) ?: ""
            viewModel.widgetConfig =
                if (!StringUtils2.isEmpty(json)) {
                    JsonUtils.readString(
                        json,
                        CustomWidgetConfig::class.java
                    )
                } else {
                    CustomWidgetConfig()
                }
        }
        AppConfig.getInstance().requestFontList()
        diyWidgetEditView.adjustLayoutSize()
        // Three handles are built, with id 1 for the two lock drawables and id 2 for the rotate
        // drawable, which is also tagged by iconName. Only imageEditor and maskEditor are
        // installed on the sticker view below, and shapeEditor is just kept on the view model.
        viewModel.imageEditor =
            StickerIconHandle(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_group_unlock_icon),
                1
            )
        viewModel.shapeEditor =
            StickerIconHandle(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_group_lock_icon),
                1
            )
        viewModel.maskEditor =
            StickerIconHandle(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_rotate_18dp),
                2
            )
        viewModel.maskEditor!!.iconName = "rotateIcon"
        binding.stickerView.setIcons(listOf(viewModel.imageEditor, viewModel.maskEditor))
        // The sticker map is reset here, before applyConfigToStickers adds any sticker. Because
        // the listener below records each addition, it has to be installed before any sticker is
        // placed, or those stickers would be missing from stickerList and from what gets saved.
        viewModel.stickerList = IndexedMap()
        binding.stickerView.setReadOnly(false)
        binding.stickerView.setConstrainToBounds(true)
        binding.stickerView.setStickerListener(object : StickerView.StickerOperationListener {
            // After an icon drag on a locked sticker, the result of grouping depends on
            // stickerView.canGroup: true shows the success toast and false the retry toast. The
            // handle icons are refreshed either way.
            override fun onStickerIconActionUp(sticker: StickerItem) {
                if (binding.stickerView.canGroup && sticker.isLocked) {
                    diyWidgetEditView.showToast("打组成功")
                } else if (!binding.stickerView.canGroup && sticker.isLocked) {
                    diyWidgetEditView.showToast("打组失败，请重新打组")
                }
                diyWidgetEditView.updateStickerIcons(sticker)
            }

            override fun onStickerMoving(sticker: StickerItem) {
                diyWidgetEditView.updateStickerIcons(sticker)
            }

            // A single tap selects the sticker and opens both the edit-control bar and the edit
            // panel. It also refreshes the overlap state of stickers that share space with it.
            override fun onStickerSingleTap(sticker: StickerItem) {
                viewModel.currentSticker = sticker
                binding.llEditControl.visibility = View.VISIBLE
                diyWidgetEditView.setPanelVisible(true)
                diyWidgetEditView.refreshOverlappingStickers()
            }

            override fun onStickerTouchUp(sticker: StickerItem) {
                viewModel.currentSticker = sticker
            }

            // A tap on empty canvas hides the current sticker's selection and posts a null
            // selection. In layer mode the center label follows isPanelOpen. Otherwise the current
            // index is posted again with its unchanged value, so the label observer redraws.
            override fun onBlankClick() {
                viewModel.currentSticker?.isVisible = false
                if (viewModel.inLayerMode) {
                    binding.tvCenterLabel.text =
                        if (viewModel.isPanelOpen) "快捷编辑" else "选择图层"
                } else {
                    viewModel.indexLiveData.postValue(viewModel.indexLiveData.value)
                }
                viewModel.currentStickerLiveData.postValue(null)
                binding.stickerView.invalidate()
                diyWidgetEditView.setPanelVisible(false)
            }

            override fun onStickerTouchDown(sticker: StickerItem) {
                viewModel.currentSticker = sticker
                diyWidgetEditView.updateStickerIcons(sticker)
            }

            // The copy handle duplicates the sticker. SVG and text stickers are cloned with
            // copy(), while line and progress stickers get a new default sticker with a fresh
            // time-based id. The SVG case passes 32 as the second addSticker argument and the
            // others pass 1. Other sticker types do nothing here.
            override fun onStickerFlip(sticker: StickerItem) {
                Logger.logInfo("test_ka", "onCopySticker")
                if (sticker is SvgSticker) {
                    val copySticker = sticker.copy()
                    binding.stickerView.addSticker(copySticker, 32, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                } else if (sticker is TextSticker) {
                    val copySticker = sticker.copy()
                    binding.stickerView.addSticker(copySticker, 1, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                } else if (sticker is LineSticker) {
                    val copy = LineSticker(TimeUtils.currentTimeMillis())
                    binding.stickerView.addSticker(copy, 1, true)
                    copy.setCallback(this@DiyWidgetEditActivityV2)
                } else if (sticker is ProgressSticker) {
                    val copy = ProgressSticker(TimeUtils.currentTimeMillis())
                    binding.stickerView.addSticker(copy, 1, true)
                    copy.setCallback(this@DiyWidgetEditActivityV2)
                }
            }

            // Every sticker added to the view passes through here, whether from config loading,
            // the tabs, copies or events. It becomes the selection and is stored in stickerList
            // under its stickerId, which keeps the map matching what is on the canvas.
            override fun onStickerAdded(sticker: StickerItem) {
                viewModel.currentSticker = sticker
                viewModel.stickerList.put(sticker.stickerId, sticker)
                sticker.setCallback(this@DiyWidgetEditActivityV2)
                diyWidgetEditView.updateStickerIcons(sticker)
            }

            override fun onStickerDragEnd(sticker: StickerItem) {
                // Ending a drag always opens the app picker popup, whatever the sticker type.
                diyWidgetEditView.showAppPickerPopup()
            }

            // Removal drops the sticker from the map by id and clears the selection. It also hides
            // the edit-control bar, which a later single tap shows again.
            override fun onStickerRemoved(sticker: StickerItem) {
                viewModel.stickerList.delete(sticker.stickerId)
                viewModel.currentSticker = null
                binding.llEditControl.visibility = View.GONE
            }

            override fun onStickerLongPress(sticker: StickerItem, x: Float, y: Float) {}

            override fun onStickerZoomEnd(sticker: StickerItem) {}

            override fun onLockedMoveStart() {}

            override fun onStickerDoubleTap(sticker: StickerItem) {}
        })
        // Reports the page open under a different event key depending on whether the widget came
        // from a local template.
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(),
            MonitorData.Builder()
                .setReportKey(
                    if (viewModel.fromTemplate) WidgetEditEventKeys.getEditPageFromLocal()
                    else WidgetEditEventKeys.getEditPage()
                )
                .build()
        )
    }

    /**
     * Sets up touch handling on the preview area.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // The free-touch cover preview applies only to long widgets that are not on the
        // notification path. While a size preview is active (keepAspect), every touch moves the
        // cover to the touch's y position at the chosen size and is consumed, and otherwise
        // touches fall through to the stickers.
        if (!viewModel.loading && viewModel.showHints) {
            binding.clParent.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (viewModel.keepAspect) {
                        diyWidgetEditView.updateCoverVisibility(
                            true,
                            viewModel.currentPosition,
                            event.y.toInt()
                        )
                        return true
                    }
                    return false
                }
            })
        } else if (viewModel.loading) {
            // Consume all touches on the preview area
            binding.clParent.setOnTouchListener { _, _ -> true }
            binding.coverTop1.isClickable = true
            binding.coverBottom1.isClickable = true
        }
    }

    /**
     * Observes ViewModel LiveData to keep the UI in sync with application state.
     */
    private fun observeViewModel() {
        // Opening the layer list is driven through this LiveData. A nonempty sticker list switches
        // to layer mode (isPanelOpen false), opens the sticker panel and swaps in the container
        // fragment. An empty list does nothing.
        viewModel.stickersLiveData.observe(this, object : Observer<List<StickerItem>> {
            override fun onChanged(stickerItems: List<StickerItem>) {
                if (stickerItems.isNotEmpty()) {
                    viewModel.isPanelOpen = false
                    binding.tvCenterLabel.text = "选择图层"
                    viewModel.showEditStickerView.postValue(true)
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.stickerFragment, containerFragment)
                        .commit()
                }
            }
        })
        // Toolbar actions arrive here as the indexes posted by onClick, such as 2 for edit or 7
        // for font, and -1 is never dispatched.
        viewModel.selectedIndexLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(selectedIndex: Int?) {
                if (null == selectedIndex || selectedIndex != -1) dispatchToolbarAction(
                    selectedIndex!!
                )
            }
        })
        // Only the selected sticker keeps this activity as its refresh callback: the previous
        // sticker is detached first. When quick edit is open (isPanelOpen), the edit buttons and
        // the panel are not touched, so the quick-edit fragment keeps control of the panel.
        viewModel.currentStickerLiveData.observe(this, object : Observer<StickerItem?> {
            override fun onChanged(stickerItem: StickerItem?) {
                viewModel.currentSticker?.setCallback(null)
                viewModel.currentSticker = stickerItem
                stickerItem?.setCallback(this@DiyWidgetEditActivityV2)
                binding.stickerView.setCurrentSticker(stickerItem)
                if (!viewModel.isPanelOpen) {
                    diyWidgetEditView.updateEditButtons(stickerItem)
                    if (null != viewModel.currentSticker) {
                        diyWidgetEditView.setPanelVisible(true)
                    }
                }
            }
        })
        // Hiding the sticker panel also posts a null selection, so closing it always leaves no
        // sticker selected.
        viewModel.showEditStickerView.observe(this, object : Observer<Boolean?> {
            override fun onChanged(show: Boolean?) {
                if (show!!) {
                    showLayout(binding.rlSticker)
                } else {
                    hideLayout(binding.rlSticker)
                    viewModel.currentStickerLiveData.postValue(null)
                }
            }
        })
        // A null index is drawn as index 0.
        viewModel.indexLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(index: Int?) {
                if (index != null) {
                    diyWidgetEditView.updateCenterLabel(index)
                } else {
                    diyWidgetEditView.updateCenterLabel(0)
                }
            }
        })
        // Any value posted to doneLiveData, including false or null, opens the app icon picker in
        // bindApp mode.
        viewModel.doneLiveData.observe(
            this, object : Observer<Boolean?> {
                override fun onChanged(it: Boolean?) {
                    diyWidgetEditView.showAppIconPicker("bindApp")
                }
            })
        // Used as a redraw trigger by the refresh button and event 1591, which both call setValue
        // so the canvas redraws right away, not later like a postValue.
        viewModel.cancelLiveData.observe(
            this, object : Observer<Boolean?> {
                override fun onChanged(it: Boolean?) {
                    binding.stickerView.invalidate()
                }
            })
        // Mirrors busyLiveData onto the activity's loading dialog.
        viewModel.busyLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (value!!) {
                    this@DiyWidgetEditActivityV2.showLoading()
                } else {
                    this@DiyWidgetEditActivityV2.dismissLoading()
                }
            }
        })
    }

    /**
     * Applies the widget font and loads the configuration into the sticker view.
     */
    private fun applyConfigToStickers() {
        // The config font is stored in viewModel.tag before any sticker is made, so new text
        // stickers and font changes start from it. The saveWidgetWithStickers call with false then
        // fills the sticker view, and through onStickerAdded also stickerList.
        if (viewModel.widgetConfig != null) {
            val fontInfo = viewModel.widgetConfig!!.fontInfo
            if (fontInfo != null) {
                viewModel.tag = fontInfo.fontPath
            }
            diyWidgetEditView.saveWidgetWithStickers(
                binding.stickerView,
                viewModel.widgetConfig!!,
                viewModel.stickerList,
                false
            )
            // On the first guided add-mode launch, the guide overlay shows copies of the title and
            // subtitle text views at the same place as the first two stickers. This depends on the
            // default countdown asset putting two TextStickers at map positions 0 and 1, since
            // both casts fail otherwise.
            if (ConfigCenter.getMainConfig()
                    .getBoolean("first_in_and_show_guider", true) && viewModel.inAddMode
            ) {
                val outPoint = FloatArray(8)
                val size = Point()
                window.windowManager.defaultDisplay.getSize(size)
                val tvTitle = viewModel.stickerList[viewModel.stickerList.keyAt(0)] as TextSticker
                val tvSubTitle =
                    viewModel.stickerList[viewModel.stickerList.keyAt(1)] as TextSticker

                // 标题的镜像显示
                binding.stickerView.getStickerPoints(tvTitle, outPoint)
                binding.tvCountdownText.text = tvTitle.textString
                binding.tvCountdownText.setTextColor(Color.parseColor(tvTitle.colorHex))
                val tvTitleMy =
                    binding.tvCountdownText
                        .getLayoutParams() as ViewGroup.MarginLayoutParams
                val tvSubTitleMy =
                    binding.tvCountdownTime
                        .getLayoutParams() as ViewGroup.MarginLayoutParams
                // getStickerPoints fills eight floats, and the code reads outPoint[0] and [1] as
                // the top-left, outPoint[2]-outPoint[0] as the width and outPoint[5]-outPoint[1]
                // as the height. For example, points starting 10, 20, 110, 20, 10, 60 give a 100
                // by 40 view at left 10, top 20.
                tvTitleMy.leftMargin = outPoint[0].toInt()
                tvTitleMy.topMargin = outPoint[1].toInt()
                tvTitleMy.rightMargin = outPoint[2].toInt()
                tvTitleMy.width = (outPoint[2] - outPoint[0]).toInt()
                tvTitleMy.height = (outPoint[5] - outPoint[1]).toInt()
                binding.tvCountdownText.setLayoutParams(tvTitleMy)

                // 副标题的镜像显示
                binding.stickerView.getStickerPoints(tvSubTitle, outPoint)
                tvSubTitleMy.leftMargin = outPoint[0].toInt()
                tvSubTitleMy.topMargin =
                    outPoint[1].toInt()
                tvSubTitleMy.rightMargin = outPoint[2].toInt()
                tvSubTitleMy.width = (outPoint[2] - outPoint[0]).toInt()
                tvSubTitleMy.height = (outPoint[5] - outPoint[1]).toInt()
                binding.tvCountdownTime.setLayoutParams(tvSubTitleMy)
                binding.tvCountdownTime.setText(tvSubTitle.textString)
                binding.tvCountdownTime.setTextColor(Color.parseColor(tvSubTitle.colorHex))
            }
        }
    }

    /**
     * Hides the bottom bar when editing a notification widget.
     */
    private fun dismissDiyOverlay() {
        // Uses the loading flag, which holds the isEditNotificationWidget extra.
        if (viewModel.loading) {
            diyWidgetEditView.setToolbarVisible(false)
        }
    }

    /**
     * Turns off auto save and loads the app list.
     */
    private fun resetEditState() {
        // Auto save is switched off on each creation, so changes are written only by the save
        // button, the cover event and onSaveInstanceState.
        viewModel.autoSaveEnabled = false
        diyWidgetEditView.loadAppList()
    }

    // ------------------------------------------------------------------
    // Sticker panel helpers
    // ------------------------------------------------------------------

    private fun prepareForSave() {
        // The selection is cleared before saving. The sticker view's current pixel size is stored
        // on the config as the size its coordinates refer to, and the append field is replaced
        // with a new OtherAppendField(true) on every save.
        binding.stickerView.clearCurrentSticker()
        viewModel.widgetConfig!!.otherAppendField = OtherAppendField(true)
        viewModel.widgetConfig!!.baseOnWidthPx = binding.stickerView.width
        viewModel.widgetConfig!!.baseOnHeightPx = binding.stickerView.height
        binding.stickerView.invalidate()
        // The notification path broadcasts the saved config with its stickers and saves a cover,
        // and leaves the toolbar as it is. The desktop path hides the toolbar and cover overlay
        // first, then saves with mode 1, the same mode used after a cover event, whereas
        // onSaveInstanceState uses 0.
        if (viewModel.loading) {
            diyWidgetEditView.broadcastWidgetSaved(
                this,
                viewModel.widgetConfig!!,
                viewModel.stickerList
            )
            diyWidgetEditView.saveWidgetCover(viewModel.widgetConfig!!)
        } else {
            diyWidgetEditView.setToolbarVisible(false)
            diyWidgetEditView.updateCoverVisibility(false, 0, 0)
            diyWidgetEditView.saveAndDispatch(
                viewModel.widgetConfig!!, viewModel.stickerList, 1
            )
        }
    }

    /**
     * Sets the soft input mode and the immersive status bar.
     */
    private fun setupImmersiveBar() {
        // SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing or panning the canvas, so
        // sticker positions stay the same while text dialogs are open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        immersionBar = ImmersionBar.with(this)
        immersionBar.fullScreen(true)
        immersionBar.init()
    }

    private fun enterQuickEdit() {
        //  快捷编辑模式
        MonitorTracker.getInstance().reportToUmeng(
            this@DiyWidgetEditActivityV2,
            MonitorData.Builder().setReportKey("widget_edit_quick_edit_click").build()
        )
        // Quick edit is marked by isPanelOpen being true. The sticker listener and the LiveData
        // observers read that flag to choose the center label and to leave the panel to the
        // quick-edit fragment. The caller fills viewModel.stickers before this runs.
        viewModel.isPanelOpen = true
        binding.tvCenterLabel.text = "快捷编辑"
        viewModel.showEditStickerView.postValue(true)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.stickerFragment, quickEditFragment)
            .commit()
    }

    /**
     * Does nothing when the file is not a valid file. Otherwise it sets inDragMode, so
     * onActivityResult sends the crop output to applyPickedImage, and writes the crop as PNG to a
     * temporary uri next to the source. The crop starts only when createTempUri returns a uri.
     */
    private fun startCrop(filePath: String, scaleX: Float = 0f, scaleY: Float = 0f) {
        val file = File(filePath)
        if (!FileExUtils.isValidFile(file)) {
            return
        }

        viewModel.inDragMode = true

        val imagePath = Uri.fromFile(BitmapResource(file).file)
        val outPath: Uri? = createTempUri(imagePath.path)

        // 配置UCrop选项
        val uCropOptions = UCrop.Options().apply {
            setJumpOver(false)
            setHideBottomControls(true)
            setToolbarColor(Color.parseColor("#FFFFFFFF"))
            setToolbarWidgetColor(Color.parseColor("#FF333333"))
            setFreeStyleCropEnabled(true)
            setShowCropGrid(true)
            setExtraIsShowAspectView(true)
            setDimmedLayerColor(Color.parseColor("#D6888787"))
            setAllowedGestures(
                UCropActivity.SCALE,
                UCropActivity.ROTATE,
                UCropActivity.ALL
            )
            setStatusBarColor(Color.parseColor("#FFBABABA"))
            setCompressionFormat(Bitmap.CompressFormat.PNG)
        }

        // 启动UCrop裁剪
        outPath?.let {
            UCrop.of(imagePath, it)
                .withAspectRatio(scaleX, scaleY)
                .withOptions(uCropOptions)
                .start(this)
        }
    }

    private fun setupKeyboardListener() {
        // Keeps the add-content bar and sticker panel above the navigation bar by setting their
        // bottom margins to its height when it shows and back to 0 when it hides.
        NavBarUtils.listenNavigationBar(this,
            object : NavBarUtils.NavBarListener {
                override fun onNavBarChanged(show: Boolean, height: Int) {
                    if (show) {
                        (binding.llAddContent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                            height
                        (binding.rlSticker.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                            height
                    } else {
                        (binding.llAddContent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
                        (binding.rlSticker.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
                    }
                }
            })
    }

    private fun adjustGuideTopMargin() {
        (binding.rlGuideContent.layoutParams as RelativeLayout.LayoutParams).topMargin =
            ViewUtils.getStatusBarHeight()
    }

    private fun showQuickEditGuide() {
        // Runs only after the quick-edit guide has been shown once (flag false), when the launch
        // came from a quick-edit click and the widget is not new. It waits 200 ms on the sticker
        // view before reading its stickers, and the loading dialog is shown meanwhile and
        // dismissed on both outcomes.
        if (!ConfigCenter.getMainConfig().getBoolean("first_in_and_show_quick_edit_guider", true)
            && ConfigCenter.getMainConfig().getBoolean("from_quick_edit_click", false)
            && !viewModel.inAddMode
        ) {
            showLoading()
            binding.stickerView.postDelayed({
                val stickers = binding.stickerView.stickers
                // Quick edit opens only if at least one sticker is visible. The visible sticker is
                // used only for that check, and the full sticker list is then copied for the
                // fragment.
                val quickEditSticker: StickerItem? =
                    stickers.firstOrNull { it.isVisible }
                if (quickEditSticker != null) {
                    viewModel.stickers.clear()
                    viewModel.stickers.addAll(binding.stickerView.stickers)
                    viewModel.isPanelOpen = true
                    binding.tvCenterLabel.text = "快捷编辑"
                    viewModel.showEditStickerView.postValue(true)
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.stickerFragment, quickEditFragment)
                        .commit()
                    dismissLoading()
                } else {
                    showToast("测试显示：没有快捷编辑内容")
                    dismissLoading()
                }
            }, 200)
        }
    }

    private fun removeSticker(sticker: StickerItem) {
        // Removes the sticker from both the canvas and the layer snapshot and clears the
        // selection. The map entry is dropped by onStickerRemoved. The unchanged index is posted
        // again so its observer redraws the center label.
        binding.stickerView.removeSticker(sticker)
        viewModel.stickers.remove(sticker)
        viewModel.currentStickerLiveData.postValue(null)
        // 重新发送当前索引以刷新界面
        viewModel.indexLiveData.postValue(viewModel.indexLiveData.value)
        Logger.logVerbose(
            "test_sticker_type_value",
            "value->" + viewModel.indexLiveData.value
        )
    }

    /** 进度绑定 */
    private fun showProgressBindDialog() {
        // Nothing happens without a selection. Both this and showBindEventDialog pass the activity
        // as the refresh callback, so dialog edits can redraw the canvas.
        val progressBind = viewModel.currentSticker
        progressBind?.let {
            WidgetEditDialog.show(this, WidgetEditDialog.Style.PROGRESS_BIND_EDIT, it, this)
        }
    }

    // 点击事件绑定
    private fun showBindEventDialog() {
        val bindEvent = viewModel.currentSticker
        bindEvent?.let {
            WidgetEditDialog.show(this, WidgetEditDialog.Style.BIND_EVENT, it, this)
        }
    }

    private fun handleSelectedSticker() {
        // Decides what replacing the selected sticker means from its type and zIndex, then sets
        // the view-model flags that onSuccess reads once the picker returns. An SVG sticker enters
        // rotate mode with inCropMode set, and only zIndex 1 or 512 clears inCropMode and opens
        // the photo picker. Every other branch leaves inCropMode set, so onSuccess skips its
        // square-crop branch.
        val targetSticker = viewModel.currentSticker ?: return
        if (targetSticker is SvgSticker) {
            viewModel.enterRotateMode()
            viewModel.inCropMode = true
            val drawableSticker = targetSticker
            if (drawableSticker.zIndex == 1 || drawableSticker.zIndex == 512) {
                viewModel.inCropMode = false
                takePhotoProxy.pickMultiple(1)
            } else if (drawableSticker.zIndex == 16) {
                viewModel.widgetEditDialogManager.showMusicChangeDialog(drawableSticker)
            } else if (drawableSticker.zIndex == 256 || drawableSticker.pathList.size >= 3) {
                // 打开天气图标列表
                WeatherIconListActivity.launch(this@DiyWidgetEditActivityV2, drawableSticker.order)
            } else {
                // 打开在线图标列表
                OnlineIconLibraryListActivity.launch(this@DiyWidgetEditActivityV2)
            }
        } else if (targetSticker is ShapeShadowSticker) {
            // For shape stickers, the opacity-2048 check runs before the zIndex-512 one and leads
            // to replace mode. zIndex 512 leads to select mode. Any other shape sticker does
            // nothing.
            if (targetSticker.opacity == 2048) {
                viewModel.inReplaceMode = true
                takePhotoProxy.pickMultiple(1)
            } else if (targetSticker.zIndex == 512) {
                viewModel.enterSelectMode()
                takePhotoProxy.pickMultiple(1)
            }
        }
    }

    private fun showTextLengthDialog() {
        val selectedSticker = viewModel.currentSticker
        // Opens a numeric dialog that sets the selected text sticker's maxLength. An empty entry
        // changes nothing, and any sticker other than a TextSticker leaves the method without
        // showing anything.
        if (selectedSticker != null && selectedSticker is TextSticker) {
            val container = LinearLayout(this)
            val input = EditText(this)
            container.addView(input)
            val params = input.layoutParams as LinearLayout.LayoutParams
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            val value = input.text.toString()
            input.inputType = InputType.TYPE_CLASS_NUMBER
            val builder = AlertDialog.Builder(this, R.style.label_edit_dialog)
            builder
                .setTitle("修改长度")
                .setView(container)
                .setPositiveButton("确定") { _, _ ->
                    val length = input.text.toString()
                    if (!StringUtils2.isEmpty(length)) {
                        selectedSticker.maxLength = length.toInt()
                        binding.stickerView.invalidate()
                    }
                }
            val dialog = builder.create()
            // Hides the soft keyboard on every kind of dismissal, as showKeyboard forces it open
            // once the dialog appears.
            dialog.setOnDismissListener {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(input.windowToken, 0)
            }
            dialog.show()
            WidgetInputDialogs.showKeyboard(this, input)
            input.setSelection(value.length)
            // The margins and window width are set after show(), when the dialog window exists.
            // The width is 95% of the screen, for example 1080 px becomes 1026.
            params.setMargins(50, 20, 30, 0)
            val window = dialog.window
            val lp = window!!.attributes
            lp.width =
                (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(this@DiyWidgetEditActivityV2) * 0.95).toInt()
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
    }

    private fun showFontPicker() {
        val selectedSticker = viewModel.currentSticker
        if (selectedSticker != null && selectedSticker is TextSticker) {
            // Opens the text-edit dialog and handles the chosen font for the whole widget, not
            // only the selected sticker. The font is stored in the config, in viewModel.tag and on
            // every TextSticker and IconSticker on the canvas.
            WidgetEditDialog.show(this, WidgetEditDialog.Style.TEXT_EDIT, selectedSticker, this)
                .setListener(object : FontSelectListener {
                    override fun onFontSelected(font: ThemeFontBean) {
                        val filePath = font?.fontPath

                        // 检查文件名是否以 .ttf 结尾（忽略大小写）
                        if (!filePath.isNullOrEmpty() && filePath.uppercase(Locale.getDefault())
                                .endsWith(".TTF")
                        ) {
                            viewModel.widgetConfig?.fontInfo = font

                            // 更新所有文本贴纸和图标贴纸的字体
                            val stickers =
                                binding.stickerView.stickers.toList()
                            viewModel.tag = font!!.fontPath
                            for (sticker in stickers) {
                                when (sticker) {
                                    is TextSticker -> sticker.fontPath = viewModel.tag
                                    is IconSticker -> sticker.fontPath = viewModel.tag
                                }
                            }
                        } else if (filePath == "null") {
                            // 默认字体
                            font!!.fontPath = ""
                            viewModel.widgetConfig?.fontInfo = font
                            viewModel.tag = font.fontPath

                            val stickers =
                                binding.stickerView.stickers.toList()
                            for (sticker in stickers) {
                                when (sticker) {
                                    is TextSticker -> sticker.fontPath = viewModel.tag
                                    is IconSticker -> sticker.fontPath = viewModel.tag
                                }
                            }
                        } else {
                            showLongToastText("请选择后缀名为.ttf的字体文件")
                        }
                    }
                })
        }
    }

    private fun handleTextStickerAction() {
        // Only text stickers get the countdown time picker. Other types, ProgressLineSticker
        // included, do nothing.
        val selectedSticker = viewModel.currentSticker ?: return
        if (selectedSticker is TextSticker) {
            viewModel.widgetEditDialogManager.showCountdownTimePicker(selectedSticker)
        } else if (selectedSticker is ProgressLineSticker) {
        }
    }

    private fun cropShapeSticker() {
        val selectedSticker = viewModel.currentSticker
        if (selectedSticker != null && selectedSticker is ShapeShadowSticker) {
            val shadowShapeSticker = selectedSticker
            // Crops the user image when its file exists, or else the shape file. startCrop passes
            // no aspect ratio, so both scales are 0.
            if (File(shadowShapeSticker.imagePath).exists()) {
                startCrop(shadowShapeSticker.imagePath)
            } else {
                startCrop(shadowShapeSticker.shapePath)
            }
        }
    }

    private fun editSelectedSticker() {
        // Sends the selected sticker to its type's editor. ProgressLineSticker and
        // ShapeShadowSticker share the shape-edit dialog, and other types do nothing.
        val targetSticker = viewModel.currentSticker
        if (targetSticker != null) {
            if (targetSticker is TextSticker) {
                viewModel.widgetEditDialogManager.showWidgetTextEditDialog(targetSticker)
            } else if (targetSticker is SvgSticker) {
                diyWidgetEditView.showStickerEditor(targetSticker)
            } else if (targetSticker is LineSticker) {
                viewModel.widgetEditDialogManager.showLineStyleDialog(targetSticker)
            } else if (targetSticker is ProgressSticker) {
                viewModel.widgetEditDialogManager.showTimeSelectDialog(targetSticker)
            } else if (targetSticker is ProgressLineSticker) {
                WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.SHAPE_EDIT,
                    targetSticker,
                    this
                )
            } else if (targetSticker is ShapeShadowSticker) {
                WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.SHAPE_EDIT,
                    targetSticker,
                    this
                )
            }
        }
    }

    /**
     * Maps the toolbar indexes posted to selectedIndexLiveData onto sticker actions, and every
     * action needs a selected sticker. Indexes 4 and 11 both run handleSelectedSticker but set
     * hasChanges to false and true. That flag later decides whether onSuccess crops to the
     * sticker's own aspect ratio.
     */
    private fun dispatchToolbarAction(actionId: Int) {
        val sticker = viewModel.currentSticker

        if (sticker != null) {
            when (actionId) {
                1 -> removeSticker(sticker)
                2 -> editSelectedSticker()
                3 -> cropShapeSticker()
                4 -> {
                    viewModel.hasChanges = false
                    handleSelectedSticker()
                }
                5 -> handleTextStickerAction()
                6 -> showTextLengthDialog()
                7 -> showFontPicker()
                8 -> showProgressBindDialog()
                9 -> viewModel.widgetEditDialogManager.showLocationAdjustDialog(binding.stickerView, sticker)
                10 -> showBindEventDialog()
                11 -> {
                    viewModel.hasChanges = true
                    handleSelectedSticker()
                }
                else -> {}
            }
        } else {
            showToast("mHandlingSticker is null ")
        }
    }

    /**
     * Logs the gallery image picked for the widget background.
     */
    private fun recordPickedImage(path: String) {
        Logger.logVerbose("test_widget_background", "picked->$path")
    }

    override fun onRefresh() {
        // Called by stickers through setCallback. It posts the current quick-edit state to
        // loadingLiveData and redraws the canvas.
        viewModel.loadingLiveData.postValue(viewModel.isPanelOpen)
        binding.stickerView.invalidate()
    }

    override fun onClick(v: View) {
        // Every click, the back button included, first needs storage permission. Without it the
        // click only requests permission and is dropped, so the user has to tap again after
        // granting.
        viewModel.subMenuShown = false
        if (!PermissionChecker.checkSdCardPermission(this, true)) {
            PermissionChecker.requestStoragePermission(this)
            return
        }
        if (v == binding.tvTabIcon) {
            // Clears the selection first, so the icon picker adds a new sticker instead of
            // replacing one. A null pick opens the app icon picker in drawable mode.
            viewModel.currentSticker = null
            viewModel.widgetPopup =
                viewModel.widgetEditDialogManager.createIconPickerDialog(
                    0,
                    object : IconSelectListener {
                        override fun onIconSelected(iconSticker: StickerItem?) {
                            if (iconSticker != null) {
                                binding.stickerView
                                    .addSticker(
                                        iconSticker,
                                        1,
                                        false
                                    )
                                iconSticker.setCallback(this@DiyWidgetEditActivityV2)
                            } else {
                                diyWidgetEditView.showAppIconPicker("drawable")
                            }
                        }
                    },
                    object : WidgetModuleIconDialog.OnCloseListener {
                        override fun onClose() {
                            // Closing the picker to browse online icons sets inCropMode and rotate
                            // mode and clears drag mode, the same state handleSelectedSticker sets
                            // for an SVG sticker.
                            viewModel.inCropMode = true
                            viewModel.enterRotateMode()
                            viewModel.inDragMode = false
                            OnlineIconLibraryListActivity.launch(this@DiyWidgetEditActivityV2)
                        }
                    }
                )
            viewModel.widgetPopup?.show(
                supportFragmentManager,
                "WidgetModuleIconDialog"
            )
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabIcon())
                    .build()
            )
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.tvTabWallpaper) {
            // Resize mode sends the picked photo to the background branch of onSuccess, which
            // copies it into the widget directory and makes it the preview image.
            viewModel.enterResizeMode()
            takePhotoProxy.pickMultiple(1)
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabWallpaper())
                    .build()
            )
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.tvTabText) {
            // 添加文字贴纸
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabText())
                    .build()
            )
            // New text stickers use the current widget font in viewModel.tag, white text and scale
            // level 20. Unlike the other tabs, this one adds through addStickerPost.
            val textSticker = TextSticker(System.currentTimeMillis()).apply {
                fontPath = viewModel.tag
                textColor = "#FFFFFF"
                scaleLevel = 20
            }
            binding.stickerView.addStickerPost(textSticker, 1)
            textSticker.setCallback(this)
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.tvTabLine) {
            // 添加直线贴纸
            val sticker = LineSticker(System.currentTimeMillis()).apply {
                color = "#FFFFFF"
            }
            binding.stickerView.addSticker(sticker, 1, false)
            sticker.setCallback(this)
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabLine())
                    .build()
            )
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.ivBack) {
            diyWidgetEditView.setPanelVisible(false)
            onBackPressed()
        } else if (v === binding.tvSave) {
            // The save event key depends on whether the widget came from a local template.
            prepareForSave()
            MonitorTracker.getInstance().reportToUmeng(
                BaseApplication.getInstance(),
                MonitorData.Builder().setReportKey(
                    if (viewModel.fromTemplate) WidgetEditEventKeys.getEditSaveLocal() else WidgetEditEventKeys.getEditSave()
                ).build()
            )
        } else if (v == binding.tvTabImage) {
            // Clears the selection and enters drag mode before showing the image menu. Picking a
            // photo at position 0 then reaches the drag branch of onSuccess, which adds a new
            // image sticker.
            viewModel.currentSticker = null
            viewModel.enterDragMode()
            viewModel.widgetEditDialogManager.showModuleSimpleSelectDialog(
                WidgetModuleSimpleSelectDialog.Type.IMAGE,
                object : WidgetModuleSimpleSelectDialog.ItemSelectListener {
                    override fun onItemSelected(position: Int) {
                        when (position) {
                            0 -> takePhotoProxy.pickMultiple(1)
                            1 -> {
                                // The music album sticker needs notification listener access.
                                // Without it a dialog links to the settings page and nothing is
                                // added.
                                if (PermissionChecker.isNotificationListenerEnabled(
                                        this@DiyWidgetEditActivityV2
                                    )
                                ) {
                                    val fullPath = File(
                                        AppDirectories.getFilesOrExternalDir(),
                                        "widgetMusicImg"
                                    ).absolutePath + File.separator + "widget_album_default.jpg"
                                    // The album sticker starts on the default album image in
                                    // widgetMusicImg, used as both its shape and its image path.
                                    // Its zIndex of 512 later routes the replace action to select
                                    // mode.
                                    val sticker = ShapeShadowSticker(
                                        System.currentTimeMillis(),
                                        16
                                    )
                                    sticker.zIndex = 512
                                    sticker.shapePath = fullPath
                                    sticker.setImagePath(fullPath)
                                    binding.stickerView
                                        .addSticker(
                                            sticker,
                                            1,
                                            false
                                        )
                                    sticker.setCallback(this@DiyWidgetEditActivityV2)
                                    viewModel.inDragMode = false
                                } else {
                                    val builder = ElfDialog.create(this@DiyWidgetEditActivityV2)
                                    builder.setTitle("开启权限提示")
                                    builder.setDescription("使用音乐插件需要\n开启通知栏读取权限")
                                    builder.setConfirmButton(
                                        "前往开启",
                                        object : ElfDialog.OnConfirmClickListener {
                                            override fun onClick() {
                                                NotificationAccessHelper.openNotificationSettings(
                                                    this@DiyWidgetEditActivityV2
                                                )
                                            }
                                        })
                                    builder.setCancelableOnTouchOutside(true)
                                    builder.show()
                                }
                            }

                            2 -> {
                                val lineSticker = LineSticker(System.currentTimeMillis())
                                lineSticker.color = "#FFFFFF"
                                binding.stickerView
                                    .addSticker(
                                        lineSticker,
                                        1,
                                        false
                                    )
                                lineSticker.setCallback(this@DiyWidgetEditActivityV2)
                                MonitorTracker.getInstance().reportToUmeng(
                                    this@DiyWidgetEditActivityV2,
                                    MonitorData.Builder()
                                        .setReportKey(WidgetEditEventKeys.getEditTabLine())
                                        .build()
                                )
                            }

                            else -> {}
                        }
                    }
                },
                binding.llAddContent.bottom
            )
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabImage())
                    .build()
            )
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.tvTabShape) {
            MonitorTracker.getInstance().reportToUmeng(
                this@DiyWidgetEditActivityV2,
                MonitorData.Builder()
                    .setReportKey(WidgetEditEventKeys.getEditTabShape())
                    .build()
            )
            val shapeDialog = WidgetModuleSelectDialog()
            shapeDialog.setOnModuleSelectListener(object : WidgetModuleSelectDialog.OnModuleSelectListener {
                override fun onModuleSelected(isRef: Boolean, type: Int) {
                    // Types 1024 and 512 produce a ProgressLineSticker. Every other type produces
                    // a ShapeShadowSticker.
                    val sticker: StickerItem = if (type != 1024 && type != 512) {
                        ShapeShadowSticker(System.currentTimeMillis(), type)
                    } else {
                        ProgressLineSticker(System.currentTimeMillis(), type)
                    }
                    binding.stickerView
                        .addSticker(sticker, 1, false)
                    sticker.setCallback(this@DiyWidgetEditActivityV2)
                    MonitorTracker.getInstance().reportToUmeng(
                        this@DiyWidgetEditActivityV2,
                        MonitorData.Builder()
                            .setReportKey(WidgetEditEventKeys.getEditShapeSelect())
                            .setMapKey("TYPE")
                            .setMapValue(type.toString())
                            .build()
                    )
                }
            })
            // Passes the bottom edge of the shape tab to the dialog.
            shapeDialog.setBottomMargin(binding.tvTabShape.bottom)
            shapeDialog.show(supportFragmentManager, "WidgetShapeModuleSelectDialog")
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.tvTabLyric) {
            // 歌词插件
            if (!PermissionChecker.isNotificationListenerEnabled(this)) {
                val builder = ElfDialog.create(this@DiyWidgetEditActivityV2)
                builder.setTitle("开启权限提示")
                builder.setDescription("使用歌词插件需要\n开启通知栏读取权限")
                builder.setConfirmButton(
                    "前往开启",
                    object : ElfDialog.OnConfirmClickListener {
                        override fun onClick() {
                            NotificationAccessHelper.openNotificationSettings(this@DiyWidgetEditActivityV2)
                        }
                    })
                builder.setCancelableOnTouchOutside(true)
                builder.show()
            } else {
                val lyricSticker = ProgressLineSticker(System.currentTimeMillis())
                lyricSticker.setProgressType(2)
                binding.stickerView
                    .addSticker(lyricSticker, 1, false)
                lyricSticker.setCallback(this@DiyWidgetEditActivityV2)
            }
            diyWidgetEditView.setPanelVisible(false)
        } else if (v == binding.ivToTop) {
            // 置顶当前贴纸
            if (viewModel.currentSticker == null)
                return
            // Bringing to front gives the sticker a new stickerId above every key in stickerList
            // and at least one above the current time in milliseconds. For example, with keys 100,
            // 200 and 300 at time T, the sticker becomes T+1. It is then stored again under that
            // key and the canvas reorders it.
            binding.stickerView.setUseBuffer(false)
            val rect = viewModel.currentSticker!!.mappedBounds
            val layoutParams =
                RelativeLayout.LayoutParams(rect.width().toInt(), rect.height().toInt())
            if (rect.right > binding.stickerView.width) {
                layoutParams.leftMargin =
                    (binding.stickerView.width - rect.width()).toInt()
            } else if (rect.left < 0) {
                layoutParams.leftMargin = 0
            } else {
                layoutParams.leftMargin = rect.left.toInt()
            }
            layoutParams.topMargin = rect.top.toInt()
            var maxKey = System.currentTimeMillis()
            var targetKey = 0L
            var target: StickerItem? = null
            for (i in 0 until viewModel.stickerList.size()) {
                val key = viewModel.stickerList.keyAt(i)
                val cellData = viewModel.stickerList[key] as StickerItem?
                val currentStickerId = viewModel.currentSticker!!.stickerId
                if (cellData != null && currentStickerId == cellData.stickerId) {
                    target = cellData
                    targetKey = key
                }
                // 找最大
                if (key > maxKey) {
                    maxKey = key
                }
            }
            // If the selected sticker is missing from the map, its id stays the same and the
            // canvas order is not changed.
            if (target != null) {
                viewModel.stickerList.remove(targetKey)
                target.stickerId = maxKey + 1
                viewModel.stickerList.put(target.stickerId, target)
                binding.stickerView.bringToFront(viewModel.currentSticker)
                diyWidgetEditView.showToast("置顶成功")
            }
        } else if (v == binding.ivToBottom) {
            // 置底当前贴纸
            if (viewModel.currentSticker == null)
                return
            // Sending to back gives the sticker a stickerId one below the smallest key, starting
            // the search from the current time. For example, keys 100, 200 and 300 move the
            // sticker to 99. It is then stored again under that key.
            var minKey = System.currentTimeMillis()
            var targetKey = 0L
            var target: StickerItem? = null
            for (i in 0 until viewModel.stickerList.size()) {
                val key = viewModel.stickerList.keyAt(i)
                val cellData = viewModel.stickerList[key] as StickerItem?
                val currentStickerId = viewModel.currentSticker!!.stickerId
                if (cellData != null && currentStickerId == cellData.stickerId) {
                    target = cellData
                    targetKey = key
                }
                // 找最小
                if (key < minKey) {
                    minKey = key
                }
            }
            if (target != null) {
                viewModel.stickerList.remove(targetKey)
                target.stickerId = minKey - 1
                viewModel.stickerList.put(target.stickerId, target)
                binding.stickerView.sendToBack(viewModel.currentSticker)
                diyWidgetEditView.showToast("置底成功")
            }
        } else if (v == binding.ivDelete) {
            // 删除当前贴纸
            viewModel.currentSticker?.let {
                removeSticker(it)
            }
        } else if (v === binding.ivCopy) {
            // 复制当前贴纸
            if (viewModel.currentSticker == null)
                return
            // The first matching type wins. As in onStickerFlip, line and progress stickers are
            // duplicated as new default stickers with fresh ids, while the other types are cloned
            // with copy(). Only the icon copy is reported as an event.
            when (val currentSticker = viewModel.currentSticker) {
                is TextSticker -> {
                    val copySticker = currentSticker.copy()
                    binding.stickerView.addSticker(copySticker, 1, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                }

                is LineSticker -> {
                    val copy = LineSticker(TimeUtils.currentTimeMillis())
                    binding.stickerView.addSticker(copy, 1, true)
                    copy.setCallback(this@DiyWidgetEditActivityV2)
                }

                is ProgressSticker -> {
                    val copy = ProgressSticker(TimeUtils.currentTimeMillis())
                    binding.stickerView.addSticker(copy, 1, true)
                    copy.setCallback(this@DiyWidgetEditActivityV2)
                }

                is ProgressLineSticker -> {
                    val copySticker = currentSticker.copy()
                    binding.stickerView
                        .addSticker(copySticker, 1, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                }

                is ShapeShadowSticker -> {
                    val copySticker = currentSticker.copy()
                    binding.stickerView
                        .addSticker(copySticker, 1, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                }

                is SvgSticker -> {
                    val copySticker = currentSticker.copy()
                    binding.stickerView.addSticker(copySticker, 1, true)
                    copySticker.setCallback(this@DiyWidgetEditActivityV2)
                }

                is IconSticker -> {
                    val copyIconSticker = currentSticker.copy()
                    binding.stickerView
                        .addSticker(copyIconSticker, 1, true)
                    // 埋点-贴图复制
                    MonitorTracker.getInstance().reportToUmeng(
                        this@DiyWidgetEditActivityV2,
                        MonitorData.Builder()
                            .setReportKey(WidgetEditEventKeys.getStickerCopy())
                            .build()
                    )
                    copyIconSticker.setCallback(this@DiyWidgetEditActivityV2)
                }

                else -> {}
            }
            binding.stickerView.invalidate()
        } else if (v === binding.tvTabStencil) {
            StencilActivity.start(this)
        } else if (v === binding.btnPreview4x1) {
            // Each size button (1 to 5) fixes the cover at that size and turns on keepAspect, so
            // later touches move it. The buttons work only on the path where setupTouchListener
            // installed that listener.
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = true
                diyWidgetEditView.highlightPreviewButton(1)
                diyWidgetEditView.updateCoverVisibility(true, 1, -1)
            }
        } else if (v === binding.btnPreview4x2) {
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = true
                diyWidgetEditView.highlightPreviewButton(2)
                diyWidgetEditView.updateCoverVisibility(true, 2, -1)
            }
        } else if (v === binding.btnPreview4x3) {
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = true
                diyWidgetEditView.highlightPreviewButton(3)
                diyWidgetEditView.updateCoverVisibility(true, 3, -1)
            }
        } else if (v === binding.btnPreview4x4) {
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = true
                diyWidgetEditView.highlightPreviewButton(4)
                diyWidgetEditView.updateCoverVisibility(true, 4, -1)
            }
        } else if (v === binding.btnPreview4x5) {
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = true
                diyWidgetEditView.highlightPreviewButton(5)
                diyWidgetEditView.updateCoverVisibility(true, 5, -1)
            }
        } else if (v === binding.btnPreviewCancel) {
            // Cancel clears keepAspect, removes the highlight (index 0) and hides the cover, so
            // the touch listener stops consuming touches.
            if (viewModel.showHints && !viewModel.loading) {
                viewModel.keepAspect = false
                diyWidgetEditView.highlightPreviewButton(0)
                diyWidgetEditView.updateCoverVisibility(false, 1, -1)
            }
        } else if (v === binding.ivCloseStickerPanel) {
            // 关闭贴纸编辑面板
            viewModel.showEditStickerView.postValue(false)
        } else if (v === binding.tvEdit) {
            // These buttons only post toolbar indexes, and the selectedIndexLiveData observer
            // turns each one into an action through dispatchToolbarAction.
            viewModel.selectedIndexLiveData.postValue(2)
        } else if (v === binding.tvCrop) {
            viewModel.selectedIndexLiveData.postValue(3)
        } else if (v === binding.tvReplace) {
            viewModel.selectedIndexLiveData.postValue(4)
        } else if (v === binding.tvFont) {
            viewModel.selectedIndexLiveData.postValue(7)
        } else if (v == binding.tvProgressBind) {
            viewModel.selectedIndexLiveData.postValue(8)
        } else if (v == binding.tvLocation) {
            viewModel.selectedIndexLiveData.postValue(9)
        } else if (v === binding.ivLayers) {
            // 图层列表
            viewModel.stickers.clear()
            viewModel.stickers.addAll(binding.stickerView.stickers)
            viewModel.stickersLiveData.postValue(viewModel.stickers)
        } else if (v === binding.ivQuickEdit) {
            // 快捷编辑
            viewModel.stickers.clear()
            viewModel.stickers.addAll(binding.stickerView.stickers)
            enterQuickEdit()
        } else if (v == binding.tvBindEvent) {
            viewModel.selectedIndexLiveData.postValue(10)
        } else if (v == binding.tvRefresh) {
            viewModel.cancelLiveData.setValue(true)
        }
    }

    /**
     * The picker result is routed by the view-model mode flags in a fixed order: drag, resize,
     * hasChanges, rotate without crop, select, replace. Only the first matching branch runs. An
     * empty path returns with every flag still set.
     */
    override fun onSuccess(result: TakePhotoResult) {
        super.onSuccess(result)
        val path = getImagePath(result)
        if (StringUtils2.isEmpty(path)) {
            return
        }

        // Drag mode adds the photo as a new ShapeShadowSticker. Its shape path is a copy in the
        // widget directory and its image path is the original picked file. The flag is cleared on
        // success and on IOException.
        if (viewModel.inDragMode) {
            try {
                val source = File(path)
                val dest = File(
                    diyWidgetEditView.widgetDir,
                    FileExUtils.normalizeName(source.name)
                )
                FileUtils.copyFile(source, dest)

                val shadowSticker =
                    ShapeShadowSticker(
                        System.currentTimeMillis(),
                        2048
                    )
                shadowSticker.shapePath = dest.absolutePath
                shadowSticker.setImagePath(path)

                binding.stickerView
                    .addSticker(
                        shadowSticker,
                        1,
                        false
                    )
                shadowSticker.setCallback(this@DiyWidgetEditActivityV2)

                viewModel.inDragMode = false
                return
            } catch (e: IOException) {
                e.printStackTrace()
                viewModel.inDragMode = false
                return
            }
        }

        // The background photo is copied into the widget directory and the copy becomes
        // previewPath, while the original path is loaded into the visible background. On the
        // notification path the config JSON is also stored at once through the notification config
        // manager.
        if (viewModel.inResizeMode) {
            recordPickedImage(path)
            if (!StringUtils2.isEmpty(path)) {
                try {
                    val source = File(path)
                    val destFile = File(
                        diyWidgetEditView.widgetDir,
                        FileExUtils.normalizeName(source.name)
                    )
                    FileUtils.copyFile(source, destFile)
                    viewModel.widgetConfig!!.previewPath = destFile.absolutePath
                    if (viewModel.loading) {
                        GlideImageLoader.loadUrl(this, path, binding.notificationWidgetImgBg)
                        GlobalHelperConfigManager.getInstance()
                            .setNotificationWidgetConfig(JsonUtils.toJson(viewModel.widgetConfig))
                    } else {
                        GlideImageLoader.loadUrl(this, path, binding.imgBg)
                    }
                } catch (e: Exception) {
                    showLongToastText(e.message)
                }
            }
            viewModel.inResizeMode = false
        } else if (viewModel.hasChanges) {
            // Crops to the selected sticker's current image ratio. A 300 by 150 bitmap gives
            // withAspectRatio(300, 150), so 2:1, and an unreadable or zero-sized image, or any
            // other sticker type, falls back to 1:1. hasChanges stays set, so onActivityResult
            // sends the crop to applyPickedImage.
            val imageFile = File(path)
            val imageUri = Uri.fromFile(BitmapResource(imageFile).file)
            val outPathUri = createTempJpegUri()
            val uCropOptions = getCropOptions()
            uCropOptions.setJumpOver(false)

            // 按当前贴纸图片的宽高比裁剪
            var targetAspectRatioX = 1f
            val targetAspectRatioY: Float
            val targetSticker = viewModel.currentSticker
            if (targetSticker != null) {
                when (targetSticker) {
                    is SvgSticker -> {
                        // For a SvgSticker, configJson holds the path of its image file, as
                        // set in applyPickedImage.
                        val decodedBitmap = BitmapFactory.decodeFile(targetSticker.configJson)
                        if (decodedBitmap == null || decodedBitmap.width == 0 || decodedBitmap.height == 0) {
                            targetAspectRatioY = 1f
                        } else {
                            targetAspectRatioX = decodedBitmap.width * 1f
                            targetAspectRatioY = decodedBitmap.height * 1f
                        }
                    }

                    is ShapeShadowSticker -> {
                        val decodedBitmap = BitmapFactory.decodeFile(targetSticker.shapePath)
                        if (decodedBitmap == null || decodedBitmap.width == 0 || decodedBitmap.height == 0) {
                            targetAspectRatioY = 1f
                        } else {
                            targetAspectRatioX = decodedBitmap.width * 1f
                            targetAspectRatioY = decodedBitmap.height * 1f
                        }
                    }

                    else -> {
                        targetAspectRatioY = 1f
                    }
                }
            } else {
                targetAspectRatioY = 1f
            }

            UCrop.of(imageUri, outPathUri)
                .withAspectRatio(targetAspectRatioX, targetAspectRatioY)
                .withOptions(uCropOptions)
                .start(this)

            viewModel.inCropMode = false
            viewModel.inRotateMode = false
        } else if (viewModel.inRotateMode && !viewModel.inCropMode) {
            val f = File(path)
            if (FileExUtils.isValidFile(f)) {
                val imageUri = Uri.fromFile(BitmapResource(f).file)
                val outPathUri = createTempJpegUri()
                val uCropOptions = getCropOptions()
                uCropOptions.setJumpOver(true)
                UCrop.of(imageUri, outPathUri)
                    .withAspectRatio(1f, 1f)
                    .withOptions(uCropOptions)
                    .start(this)
            }
            viewModel.inCropMode = false
        } else if (viewModel.inSelectMode) {
            val sticker = viewModel.currentSticker
            // The album sticker's image is replaced, with both the fixed widget_album_default1
            // file and the sticker's shape file overwritten by the photo. contentSticker and
            // sticker name the same object, so the later setImagePath call leaves the
            // widget_album_default1 copy as its image path.
            if (sticker != null && sticker is ShapeShadowSticker && sticker.zIndex == 512) {
                val contentSticker = sticker

                try {
                    val folder = diyWidgetEditView.widgetDir
                    val albumFile = File(folder, "widget_album_default1")
                    if (albumFile.exists()) {
                        albumFile.delete()
                    }
                    FileUtils.copyFile(File(path), albumFile)
                    FileUtils.copyFile(File(path), File(sticker.shapePath))
                    contentSticker.setImagePath(path)
                    sticker.setImagePath(albumFile.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showLongToastText(e.message)
                }
                contentSticker.shapePath = contentSticker.shapePath
            }
            viewModel.inSelectMode = false
        } else if (viewModel.inReplaceMode) {
            val sticker = viewModel.currentSticker
            if (sticker != null && sticker is ShapeShadowSticker) {
                val contentSticker = sticker
                // Overwrites the file at the sticker's shape path with the picked photo and points
                // its image path at the original file. Copy errors are shown as a toast.
                if (contentSticker.opacity == 2048) {
                    try {
                        FileUtils.copyFile(File(path), File(sticker.shapePath))
                        contentSticker.setImagePath(path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showLongToastText(e.message)
                    }
                    contentSticker.shapePath = contentSticker.shapePath
                }
            }
            viewModel.inReplaceMode = false
        }
    }

    /**
     * Applies a finished crop to the selected sticker. The file at imagePath is the crop output,
     * and a sticker that is neither SVG nor shape is ignored.
     */
    private fun applyPickedImage(data: Intent?, imagePath: String) {
        val imageFile = File(imagePath)
        val bitmap = BitmapUtils.decodeFileSafe(imageFile)
        val imageDrawable = BitmapDrawable(resources, bitmap)
        val stItem = viewModel.currentSticker
        if (stItem != null) {
            if (stItem is SvgSticker) {
                val drawableSticker = stItem
                // The new drawable is fitted to the sticker's current bounds on screen, so the
                // sticker keeps its size and place on the canvas. The crop is copied into the
                // widget directory and stored in configJson, and the previous file there is
                // deleted.
                drawableSticker.setDrawableBounds(imageDrawable, stItem.mappedBounds)
                val dir = diyWidgetEditView.widgetDir
                val destName: String = FileExUtils.normalizeName(imageFile.name)
                val destFile = File(dir, destName)
                FileUtils.copyFile(imageFile, destFile)
                val oldFile = File(drawableSticker.configJson)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                drawableSticker.configJson = destFile.absolutePath
                binding.stickerView.invalidate()
            } else if (stItem is ShapeShadowSticker) {
                try {
                    val shadowShapeSticker = stItem
                    val dir = diyWidgetEditView.widgetDir
                    val destFile = File(dir, FileExUtils.normalizeName(imageFile.name))
                    FileUtils.copyFile(imageFile, destFile)
                    val oldFile = File(shadowShapeSticker.shapePath)
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                    // The shape file becomes the copy in the widget directory and remark gets its
                    // normalized name. The image path is set to the crop's input uri, the image
                    // picked before cropping, so data has to be the crop result intent.
                    shadowShapeSticker.remark =
                        FileExUtils.normalizeName(imageFile.name)
                    shadowShapeSticker.shapePath = destFile.absolutePath
                    shadowShapeSticker.setImagePath(UCrop.getInput(data!!)!!.path)
                    binding.stickerView.invalidate()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful UCrop results are handled. The first set flag decides the target (drag,
        // rotate, hasChanges, resize) and is then cleared, so one crop never applies twice.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            resultUri?.path?.let { imagePath ->
                when {
                    viewModel.inDragMode -> {
                        applyPickedImage(data, imagePath)
                        viewModel.inDragMode = false
                    }

                    viewModel.inRotateMode -> {
                        applyPickedImage(data, imagePath)
                        viewModel.inRotateMode = false
                    }

                    viewModel.hasChanges -> {
                        applyPickedImage(data, imagePath)
                        viewModel.hasChanges = false
                    }

                    // In resize mode the old preview file is deleted and previewPath replaced with
                    // the crop copy, and the notification path also stores the config JSON right
                    // away.
                    viewModel.inResizeMode -> {
                        try {
                            // 复制文件到控件目录
                            val source = File(imagePath)
                            val destFile = File(
                                diyWidgetEditView.widgetDir,
                                FileExUtils.normalizeName(source.name)
                            )
                            FileUtils.copyFile(source, destFile)

                            // 删除旧的预览文件
                            val previewFile = File(viewModel.widgetConfig!!.previewPath)
                            if (previewFile.exists()) {
                                previewFile.delete()
                            }

                            viewModel.widgetConfig!!.previewPath = destFile.absolutePath

                            if (viewModel.loading) {
                                GlideImageLoader.loadUrl(this, imagePath, binding.notificationWidgetImgBg)
                                GlobalHelperConfigManager.getInstance()
                                    .setNotificationWidgetConfig(JsonUtils.toJson(viewModel.widgetConfig))
                            } else {
                                GlideImageLoader.loadUrl(this, imagePath, binding.imgBg)
                            }
                        } catch (e: Exception) {
                            showLongToastText(e.message)
                        }
                        viewModel.inResizeMode = false
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is handled in steps: an open sticker panel only closes. The notification path exits
        // when viewModel.locked is set, and a new widget with no stickers exits at once.
        // Everything else asks for confirmation first.
        if (viewModel.showEditStickerView.value!!) {
            viewModel.showEditStickerView.postValue(false)
            return
        }
        if (viewModel.loading && viewModel.locked) {
            super.onBackPressed()
            return
        }
        if (viewModel.inAddMode && viewModel.stickerList.size() == 0) {
            // 新增状态且没有贴纸时直接退出
            super.onBackPressed()
            return
        }
        val builder = AlertDialog.Builder(this, R.style.ELFAlertDialog)
        builder.setTitle("提示")
        builder.setMessage("有未保存数据，是否继续离开？")
        builder.setPositiveButton(
            "离开", DialogInterface.OnClickListener { _, _ ->
                // 新建状态下退出时删除已生成的文件
                if (viewModel.inAddMode) {
                    try {
                        FileUtils.deleteDirectory(diyWidgetEditView.widgetDir)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                super@DiyWidgetEditActivityV2.onBackPressed()
            })
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the broadcast in onStart: the same action with switch_flag false here and
        // true there, so the audio-info refresh runs only while the editor is started.
        val intent = Intent()
        intent.putExtra("switch_flag", false)
        intent.setAction("notify_refresh_audio_info")
        sendBroadcast(intent)
        EventManager.unregister(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScreenReaderManager.stopScreenReader()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving state also persists the widget with mode 0 and dismisses any showing icon popup.
        viewModel.savedState = outState
        diyWidgetEditView.saveAndDispatch(
            viewModel.widgetConfig!!, viewModel.stickerList, 0
        )

        val popup = viewModel.widgetPopup
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        IntentFilter().addAction("action_update_lrc")

        val switchIntent = Intent()
        switchIntent.putExtra("switch_flag", true)
        switchIntent.setAction("notify_refresh_audio_info")
        sendBroadcast(switchIntent)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the canvas background and line zoom support on each resume, then redraws.
        binding.stickerView.setBackgroundResource(R.drawable.widget_edit_sticker_view_bg)
        binding.stickerView.setSupportLineZoom(true)
        binding.stickerView.invalidate()
    }

    override fun onEventReceived(event: Event) {
        super.onEventReceived(event)
        when (event.type) {
            // 封面生成结果
            402 -> {
                val sticky = event.sticky
                val coverPath = event.data as String
                if (sticky && !StringUtils2.isEmpty(coverPath)) {
                    val oldCoverUrl = viewModel.widgetConfig!!.coverUrl
                    if (!StringUtils2.isEmpty(oldCoverUrl) && FileExUtils.exists(File(oldCoverUrl))) {
                        FileExUtils.deleteFile(oldCoverUrl)
                    }
                    viewModel.widgetConfig!!.coverUrl = coverPath
                    diyWidgetEditView.saveAndDispatch(
                        viewModel.widgetConfig!!, viewModel.stickerList, 1
                    )
                }
            }

            1289 -> {
                // arg1 has to be a valid index into the selected SVG sticker's path list. The
                // chosen path is applied, event 1543 carrying the same index is posted, and the
                // editor reopens for that sticker.
                val index = event.arg1
                val currentSticker = viewModel.currentSticker
                if (currentSticker != null && currentSticker is SvgSticker) {
                    val pathList: List<String>? = currentSticker.pathList
                    if (pathList != null && pathList.size > 0) {
                        val path = pathList[index]
                        diyWidgetEditView.applyStickerPath(path)
                        val msg = Event.obtain()
                        msg.arg1 = index
                        msg.type = 1543
                        EventManager.post(msg)
                        diyWidgetEditView.showStickerEditor(currentSticker)
                    }
                }
            }

            1539 -> {
                val svgConfig = event.data as SvgConfig
                val stickerItem = viewModel.currentSticker
                if (stickerItem != null && stickerItem is SvgSticker) {
                    // An indexTag of -1 applies the whole SVG config. Any other value replaces a
                    // single path. With no selection, a new SvgSticker is added; a selected
                    // sticker of another type is left alone.
                    if (svgConfig.indexTag != -1) {
                        diyWidgetEditView.updateStickerPath(
                            svgConfig.indexTag, svgConfig.toJSONString()
                        )
                    } else {
                        diyWidgetEditView.applyStickerPath(
                            svgConfig.toJSONString()
                        )
                    }
                } else if (stickerItem == null) {
                    val drawableSticker = SvgSticker(
                        JsonUtils.toJson(svgConfig),
                        -1,
                        System.currentTimeMillis()
                    )
                    binding.stickerView.addSticker(
                        drawableSticker, 1, false
                    )
                }
            }

            1544 -> {
                // Stores the new order on the selected SVG sticker and rebuilds its path list from
                // the weather icon files. Order 0 runs every path through recolorConfig first, so
                // a list of five paths gives five recolored ones.
                val order = event.arg1
                val currentSticker = viewModel.currentSticker
                if (currentSticker != null && currentSticker is SvgSticker) {
                    currentSticker.order = order
                    val pathList = WeatherIconFiles.buildWeatherList(order).toList()
                    if (order == 0) {
                        val resolvedList = ArrayList<String>(pathList.size)
                        for (path in pathList) {
                            resolvedList.add(currentSticker.recolorConfig(path))
                        }
                        currentSticker.pathList = resolvedList
                    } else {
                        currentSticker.pathList = pathList
                    }
                    diyWidgetEditView.refreshHandlingSticker()
                }
            }

            // 应用精选组件
            1558 -> {
                // showGrid is on only while the featured widget is copied and loaded. The success
                // toast is shown only when applying succeeds.
                viewModel.showGrid = true
                val config = event.data as CustomWidgetConfig
                try {
                    diyWidgetEditView.copyFeaturedFiles(config)
                    DIYWidgetDownloadHelper.relocateAssetPaths(
                        diyWidgetEditView.widgetDir,
                        config, true, true
                    )
                    diyWidgetEditView.saveWidgetWithStickers(
                        binding.stickerView,
                        config,
                        viewModel.stickerList,
                        true
                    )
                    showLongToastText("应用成功")
                } catch (e: Exception) {
                    showLongToastText(e.message)
                }
                viewModel.showGrid = false
            }

            1591 -> {
                // Uses setValue so the canvas redraws right away, like the refresh button.
                viewModel.cancelLiveData.setValue(true)
            }

            1536, 1537 -> {
                // The event carries a path and an index. Index -1 applies the path to the whole
                // selected SVG sticker, and any other index replaces that single path. Unlike
                // event 1539, any selection that is not an SVG sticker, not only none, adds a new
                // SVG sticker.
                val path = event.data as String
                val index = event.arg1
                val currentSticker = viewModel.currentSticker
                if (currentSticker != null && currentSticker is SvgSticker) {
                    if (index != -1) {
                        diyWidgetEditView.updateStickerPath(index, path)
                    } else {
                        diyWidgetEditView.applyStickerPath(path)
                    }
                } else {
                    val drawableSticker = SvgSticker(path, -1, System.currentTimeMillis())
                    binding.stickerView.addSticker(drawableSticker, 1, false)
                }
            }

            else -> {
            }
        }
    }

    override fun onDelayedLayout() {
        super.onDelayedLayout()
        // After a layout pass, the selection is cleared while borders and handle icons are turned
        // on.
        binding.stickerView.clearCurrentSticker()
        binding.stickerView.setBorder(true)
        binding.stickerView.setShowIcons(true)
        binding.stickerView.invalidate()
    }

    /**
     * EventBus delivers this on the main thread, and events are forwarded to the edit helper only
     * while a sticker is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickerEvent(event: Event?) {
        if (event != null) {
            val currentSticker = viewModel.currentSticker
            if (currentSticker != null) {
                diyWidgetEditView.onStickerEvent(
                    event,
                    binding.stickerView,
                    currentSticker
                )
            }
        }
    }

    companion object {
        /**
         * 通过桌面组件ID启动
         */
        fun startWithWidgetId(
            context: Context,
            widgetId: Int,
            isFromLocal: Boolean,
            isLongWidget: Boolean
        ) {
            // FLAG_ACTIVITY_NEW_TASK lets these starters run from a context that is not an
            // activity. The widget id goes straight onto the intent and putExtras merges in the
            // flags bundle, so the activity reads all of them from one extras bundle.
            val intent =
                Intent(context, DiyWidgetEditActivityV2::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            intent.putExtra("widgetId", widgetId)
            bundle.putBoolean("isFromLocal", isFromLocal)
            bundle.putBoolean("isLongWidget", isLongWidget)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }

        /**
         * 通过本地组件ID启动
         */
        fun startWithLocalWidgetId(
            context: Context,
            localWidgetId: Long,
            isFromLocal: Boolean,
            isLongWidget: Boolean
        ) {
            // localWidgetId is put as a Long to match getLong in loadWidgetConfig.
            val intent =
                Intent(context, DiyWidgetEditActivityV2::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            intent.putExtra("localWidgetId", localWidgetId)
            bundle.putBoolean("isFromLocal", isFromLocal)
            bundle.putBoolean("isLongWidget", isLongWidget)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }

        /**
         * 通过组件Json启动
         */
        fun startWithWidgetJson(
            context: Context,
            widgetJson: String?,
            isFromLocal: Boolean,
            isLongWidget: Boolean
        ) {
            val intent =
                Intent(context, DiyWidgetEditActivityV2::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putString("widgetJson", widgetJson)
            bundle.putBoolean("isFromLocal", isFromLocal)
            bundle.putBoolean("isLongWidget", isLongWidget)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }

        /**
         * 通过组件Json启动，可编辑通知栏组件
         */
        fun startWithNotificationJson(
            context: Context,
            widgetJson: String?,
            isFromLocal: Boolean,
            isLongWidget: Boolean,
            isEditNotificationWidget: Boolean
        ) {
            val intent =
                Intent(context, DiyWidgetEditActivityV2::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putString("widgetJson", widgetJson)
            bundle.putBoolean("isFromLocal", isFromLocal)
            bundle.putBoolean("isLongWidget", isLongWidget)
            // Only this starter sets isEditNotificationWidget, the extra that turns on the loading
            // flag and with it the notification path.
            bundle.putBoolean("isEditNotificationWidget", isEditNotificationWidget)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }

        fun startNewWidget(context: Context, isLongWidget: Boolean) {
            // An empty JSON with isFromLocal true makes loadWidgetConfig start add mode with a new
            // config.
            startWithWidgetJson(context, "", true, isLongWidget)
        }
    }
}
