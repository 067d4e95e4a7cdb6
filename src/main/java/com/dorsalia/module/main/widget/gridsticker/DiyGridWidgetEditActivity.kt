/*
 * Runs the grid widget editor: a sticker canvas laid over the device wallpaper, where the user
 * builds, edits and saves a custom widget configuration. DiyGridWidgetEditViewImpl does the layout
 * and file work. WidgetEditViewModel holds the shared state: the current sticker, the sticker maps
 * and groups, the boolean mode flags, and the LiveData that drives the screen. Toolbar clicks post
 * an action index that an observer routes to the matching editor or dialog. A picked image returns
 * through onSuccess and a crop returns through onActivityResult, and both choose their branch from
 * the mode flags set before the pick. EventManager events insert featured widgets or replace SVG
 * sticker sources, and the complete button stores the canvas size into the config before saving it
 * asynchronously.
 */
package com.dorsalia.module.main.widget.gridsticker

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.logMessage
import com.dorsalia.module.main.show
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.font.FontSelectListener
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.databinding.ActivityGridWidgetEditBinding
import com.dorsalia.module.main.listener.RefreshCallback
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.NavBarUtils
import com.dorsalia.module.main.widget.helper.StickerListenerAdapter
import com.dorsalia.module.main.widget.helper.WidgetDialogLauncher
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.helper.WeatherIconFiles
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.ui.activity.OnlineIconLibraryListActivity
import com.dorsalia.module.main.widget.ui.activity.WeatherIconListActivity
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog
import com.dorsalia.module.main.widget.ui.fragment.edit.VipQuickEditWidgetFragment
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHandle
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException
import java.util.Locale
import org.apache.commons.io.FileUtils

/**
 * Also acts as the click handler bound into the layout, and as the callback handed to stickers and
 * edit dialogs so that their changes come back to onRefresh.
 */
class DiyGridWidgetEditActivity : TakePhotoBaseActivity(), View.OnClickListener, RefreshCallback {

    private lateinit var binding: ActivityGridWidgetEditBinding
    private val viewModel: WidgetEditViewModel by viewModels()
    /**
     * Both template fields are read from the launching intent in onCreate, and only
     * loadTemplateData uses them afterwards.
     */
    private var templateList: ArrayList<WidgetWorkPlugBean>? = null
    private var templateIndex: Int = 0
    /**
     * Created once per activity and reused, so each time quick edit opens, the container is
     * replaced with this same fragment instance.
     */
    private val vipFragment = VipQuickEditWidgetFragment.newInstance()

    /**
     * Assigned in onCreate before any other setup runs; every helper below calls into it, so
     * nothing may use it earlier.
     */
    private lateinit var editView: DiyGridWidgetEditViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_grid_widget_edit)
        // Setting the handler lets the layout's click bindings reach onClick on this activity.
        binding.handler = this
        // Built right after the layout is inflated, because init needs the binding, and
        // setupStickerView immediately calls applyLayoutSize on it.
        editView = DiyGridWidgetEditViewImpl().apply {
            init(
                this@DiyGridWidgetEditActivity,
                this@DiyGridWidgetEditActivity.binding,
                this@DiyGridWidgetEditActivity.viewModel,
                this@DiyGridWidgetEditActivity.eventHelper
            )
        }
        // Paired with unregister in onDestroy; while registered, events arrive at onEventReceived.
        EventManager.register(this)
        // Has to be set before any sticker action runs, because handleStickerEdit,
        // processTextSticker and handleStickerAdjust all call this launcher.
        viewModel.widgetEditDialogManager = WidgetDialogLauncher(this)

        initNavBarListener()
        setupStickerView()
        // Creates widgetConfig before the observers are attached, since the observers and the
        // event handlers write fontInfo into it and submitWidgetConfig returns early when it is
        // null.
        initConfig()
        observeViewModel()

        WidgetDisplayPresenter.get(this).requestLocation(this)
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder().setReportKey("grid_sticker_click_entry").build()
        )

        // With a non-empty template list, index 2 opens the template list page instead of loading
        // anything, 0 and 1 are handled by loadTemplateData, and any other index loads nothing.
        intent?.let {
            templateIndex = it.getIntExtra("templateIndex", 0)
            templateList = it.getParcelableArrayListExtra("templateData")

            if (!templateList.isNullOrEmpty()) {
                if (templateIndex == 2) {
                    startActivity(Intent(this, GridStickerTemplateActivity::class.java))
                    MonitorTracker.getInstance().reportToUmeng(
                        this,
                        MonitorData.Builder()
                            .setReportKey("grid_sticker_enter_more_template_page")
                            .setMapKey("grid_sticker_enter_more_template_page_value")
                            .setMapValue("点击+号")
                            .build()
                    )
                } else {
                    loadTemplateData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }


    /**
     * Once the base class's delayed layout has run, drops the selection, hides the sticker handles
     * and redraws the canvas.
     */
    override fun onDelayedLayout() {
        super.onDelayedLayout()
        binding.stickerView.clearCurrentSticker()
        binding.stickerView.setShowIcons(false)
        binding.stickerView.invalidate()
        binding.stickerView.setUseGroupDirectly(true)
    }

    /**
     * Each branch casts event.data or reads arg1 according to the event type, so a sender must
     * attach the payload that its type expects; unknown types are ignored.
     */
    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        when (event?.type) {
            // Inserts one featured widget. Its assets are copied into the widget directory and its
            // paths are rewritten to point there, then its stickers are built on the canvas and
            // merged into stickerList under their stickerId.
            1620 -> {
                val widgetConfig = event.data as CustomWidgetConfig
                // showGrid is true only while the insertion runs; if any step throws, the toast
                // shows the exception message and showGrid stays true.
                viewModel.showGrid = true
                try {
                    editView.copyFeaturedWidget(widgetConfig)

                    DIYWidgetDownloadHelper.relocateAssetPaths(
                        editView.getWidgetDir(),
                        widgetConfig,
                        true,
                        true
                    )

                    // saveStickers fills this map with the stickers it creates, so only those new
                    // stickers are copied into the view model's list.
                    val items = IndexedMap<StickerItem>()
                    editView.saveStickers(binding.stickerView, widgetConfig, items, true)
                    val size = items.size()
                    for (i in 0 until size) {
                        val sticker = items.valueAt(i)
                        viewModel.stickerList.put(sticker.stickerId, sticker)
                    }

                    // Only the featured widget's font is carried over into the config being
                    // edited; its other fields stay in the featured config.
                    viewModel.widgetConfig?.fontInfo = widgetConfig.fontInfo
                    viewModel.showGrid = false
                    this.showLongToastText("添加成功")

                } catch (e: Exception) {
                    this.showLongToastText(e.message)
                }
            }
            // SvgConfig payload: an indexTag other than -1 goes to updateStickerPath with that
            // index, and -1 replaces the sticker's main source. The event is ignored unless an
            // SvgSticker is selected.
            1539 -> {
                val value: SvgConfig = event.data as SvgConfig
                val sticker = viewModel.currentSticker
                if (sticker != null && sticker is SvgSticker) {
                    if (value.indexTag != -1) {
                        val index = value.indexTag
                        val svgConfig = value.toJSONString()
                        editView.updateStickerPath(index, svgConfig)
                    } else {
                        val svgConfig = value.toJSONString()
                        editView.updateStickerSource(svgConfig)
                    }
                }
            }
            // Routed the same way as 1539, but the payload is already a JSON string and the index
            // comes from arg1 instead of the payload.
            1536, 1537 -> {
                val json = event.data as String
                val indexTag = event.arg1
                val sticker = viewModel.currentSticker
                if (sticker != null && sticker is SvgSticker) {
                    if (indexTag != -1) {
                        editView.updateStickerPath(indexTag, json)
                    } else {
                        editView.updateStickerSource(json)
                    }
                }
            }
            // Makes the path at position arg1 of the selected SVG sticker the new source, then
            // sends back an event of type 1543 with the same index, then opens the sticker editor.
            // arg1 must be a valid position in pathList, or the list access throws.
            1289 -> {
                val indexTag = event.arg1
                val sticker = viewModel.currentSticker
                if (sticker != null && sticker is SvgSticker) {
                    val pathList = sticker.pathList
                    if (pathList != null && pathList.size > 0) {
                        val item = pathList[indexTag]
                        editView.updateStickerSource(item)
                        val eventBack = Event.obtain().apply {
                            this.arg1 = indexTag
                            type = 1543
                        }
                        EventManager.release(eventBack)

                        editView.openStickerEditor(sticker)
                    }
                }
            }
            // arg1 picks a weather icon set. It is stored as the sticker's order, and
            // buildWeatherList supplies the entries. Set 0 passes each entry through recolorConfig
            // before assignment, while other sets are used as built. For example, arg1 = 0 with a
            // five-entry list produces five recoloured strings.
            1544 -> {
                val index = event.arg1
                val sticker = viewModel.currentSticker
                if (sticker != null && sticker is SvgSticker) {
                    sticker.order = index
                    val weatherIconList = WeatherIconFiles.buildWeatherList(index).toMutableList()

                    if (index == 0) {
                        // Presized to the source list, since exactly one recoloured entry is added
                        // per source entry.
                        val list = ArrayList<String>(weatherIconList.size)
                        for (configItem in weatherIconList) {
                            list.add(sticker.recolorConfig(configItem))
                        }
                        sticker.pathList = list
                    } else {
                        sticker.pathList = weatherIconList
                    }
                    editView.refreshStickerImage()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Handles a picked or captured image. The first set flag decides what happens, in this order:
     * inDragMode, inResizeMode, hasChanges, rotate without crop, inSelectMode, then hasSelection.
     * An empty path returns before any flag is cleared.
     */
    override fun onSuccess(result: TakePhotoResult) {
        super.onSuccess(result)
        val inputPath = getImagePath(result)

        if (StringUtils2.isEmpty(inputPath)) return

        // Copies the image into the widget directory under a normalized name and adds a new
        // ShapeShadowSticker whose id is the current time. shapePath points at the copy and
        // imagePath at the original. The flag is cleared both on success and on IOException.
        if (viewModel.inDragMode) {
            // 拖拽模式
            try {
                val inputFile = File(inputPath)
                val file = File(
                    editView.getWidgetDir(),
                    FileExUtils.normalizeName(inputFile.getName())
                )
                FileUtils.copyFile(inputFile, file)
                val itemA = ShapeShadowSticker(System.currentTimeMillis(), 2048).also {
                    it.shapePath = file.absolutePath
                    it.imagePath = inputPath
                }
                binding.stickerView.addSticker(itemA, 1, false)
                // Gives the new sticker this activity as its callback, as the selection observer
                // does for the current sticker.
                itemA.setCallback(this)
                viewModel.inDragMode = false
            } catch (e: IOException) {
                e.printStackTrace()
                viewModel.inDragMode = false
            }
        } else if (viewModel.inResizeMode) {
            val path = inputPath
            isScreenRatio(path)

            if (!StringUtils2.isEmpty(path)) {
                try {
                    val inputFile = File(path)
                    val file = File(
                        editView.getWidgetDir(),
                        FileExUtils.normalizeName(inputFile.getName())
                    )
                    FileUtils.copyFile(inputFile, file)
                    // Non-null here because initConfig assigns widgetConfig in onCreate.
                    val config = viewModel.widgetConfig!!
                    config.previewPath = file.absolutePath
                    GlideImageLoader.loadUrl(
                        this,
                        path,
                        binding.ivWallpaper
                    )
                } catch (ex: Exception) {
                    showLongToastText(ex.message)
                }
            }
            viewModel.inResizeMode = false
        } else {
            // Crops the picked image to the aspect ratio of the current sticker's existing image:
            // the bitmap at configJson for an SvgSticker, or at shapePath for a
            // ShapeShadowSticker. If decoding fails or a side is zero, the ratio stays 1:1. For
            // example, an existing 300×150 image gives 300:150, which is 2:1.
            viewModel.apply {
                if (hasChanges) {

                    // 选择图片进行裁剪
                    val source = File(inputPath)
                    val sourceUri = Uri.fromFile(BitmapResource(source).file)

                    val outputPath = createTempJpegUri()

                    // cropOptions is a shared object that is changed in place, so the jumpOver
                    // value set here stays in effect until the rotate branch sets it to true.
                    val options = cropOptions.apply {
                        setJumpOver(false)
                    }
                    var ratioX = 1f
                    var ratioY = 1f
                    when (val sticker = currentSticker) {
                        is SvgSticker -> {
                            val bitmap = BitmapFactory.decodeFile(sticker.configJson)
                            if (bitmap != null && bitmap.width != 0 && bitmap.height != 0) {
                                ratioX = 1f * bitmap.width
                                ratioY = 1f * bitmap.height
                            }
                        }
                        is ShapeShadowSticker -> {
                            val bitmap = BitmapFactory.decodeFile(sticker.shapePath)
                            if (bitmap != null && bitmap.width != 0 && bitmap.height != 0) {
                                ratioX = 1f * bitmap.width
                                ratioY = 1f * bitmap.height
                            }
                        }
                    }

                    UCrop.of(sourceUri, outputPath)
                        .withAspectRatio(ratioX, ratioY)
                        .withOptions(options)
                        .start(this@DiyGridWidgetEditActivity)
                    // Clearing inRotateMode sends this crop's result to the hasChanges branch of
                    // onActivityResult. hasChanges itself stays set until a crop succeeds.
                    inCropMode = false
                    inRotateMode = false
                } else {
                    // handleStickerEdit clears inCropMode before picking for SVG stickers with
                    // zIndex 1 or 512, which is what lets this branch run. It starts a square
                    // crop, and onActivityResult applies it under inRotateMode.
                    if (inRotateMode && !inCropMode) {
                        File(inputPath).apply {
                            if (FileExUtils.isValidFile(this)) {
                                val sourceUri = Uri.fromFile(BitmapResource(this).file)
                                val outputPath = createTempJpegUri()
                                UCrop.of(sourceUri, outputPath)
                                    .withAspectRatio(1f, 1f)
                                    .withOptions(cropOptions.apply {
                                        setJumpOver(true)
                                    })
                                    .start(this@DiyGridWidgetEditActivity)
                            }
                        }
                        // Cleared even when the file is not valid and no crop starts.
                        inCropMode = false
                    } else if (inSelectMode) {
                        // 相册文件处理
                        val sticker = viewModel.currentSticker
                        if (sticker != null && sticker is ShapeShadowSticker && sticker.zIndex == 512) {
                            sticker.imagePath = inputPath

                            try {
                                val albumCopy =
                                    File(
                                        editView.getWidgetDir(),
                                        "widget_album_default1"
                                    )
                                if (albumCopy.exists()) {
                                    albumCopy.delete()
                                }

                                FileUtils.copyFile(File(inputPath), albumCopy)
                                FileUtils.copyFile(File(inputPath), File(sticker.shapePath))
                                sticker.imagePath = albumCopy.absolutePath
                            } catch (e: Exception) {

                                e.printStackTrace()
                                showLongToastText(e.message)

                            }
                            // Assigning shapePath its own value leaves the path unchanged but runs
                            // the property's setter, if it declares one.
                            sticker.shapePath = sticker.shapePath
                        }
                        // Cleared even when the selected sticker does not qualify, so a later pick
                        // will not fall into this branch again.
                        viewModel.inSelectMode = false
                    } else if (viewModel.hasSelection) {
                        // 选择文件
                        val sticker = viewModel.currentSticker
                        if (sticker != null && sticker is ShapeShadowSticker) {
                            if (sticker.opacity == 2048) {
                                sticker.imagePath = inputPath
                                try {
                                    FileUtils.copyFile(File(inputPath), File(sticker.shapePath))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    showLongToastText(e.message)
                                }
                                sticker.shapePath = sticker.shapePath
                            }
                        }
                        viewModel.hasSelection = false
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed crop clears drag mode and leaves every other mode flag as it was.
        if (resultCode != RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            viewModel.inDragMode = false
        }
        // A successful crop goes to applyCroppedImage under the first set flag among drag, rotate
        // and hasChanges, and only that flag is cleared. With none set, the result is dropped.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri =
                UCrop.getOutput(data!!)
            if (resultUri != null) {
                // If the output URI has no path, nothing is applied and no flag is cleared.
                resultUri.path?.let {
                    when {
                        viewModel.inDragMode -> {
                            // 图片处理
                            applyCroppedImage(data, it)
                            viewModel.inDragMode = false
                        }
                        viewModel.inRotateMode -> {
                            // 图片处理
                            applyCroppedImage(data, it)
                            viewModel.inRotateMode = false
                        }
                        viewModel.hasChanges -> {
                            // 图片处理
                            applyCroppedImage(data, it)
                            viewModel.hasChanges = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the clicked view with the bound views by identity; any view not listed here does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            // A tap on the background clears the selection and hides the delete and quick-edit
            // buttons, but unlike onBlankClick it leaves the centre label unchanged.
            binding.ivWallpaper -> {
                binding.stickerView.clearCurrentSticker()
                binding.deleteGridIv.hide()
                binding.ivVipQuickEdit.hide()
            }
            binding.moreTemplateButton -> {
                // 点击更多模板 跳转到列表界面
                startActivity(Intent(this, GridStickerTemplateActivity::class.java))
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder()
                        .setReportKey("grid_sticker_enter_more_template_page")
                        .setMapKey("grid_sticker_enter_more_template_page_value")
                        .setMapValue("点击更多模板")
                        .build()
                )
            }
            binding.backButton -> {
                finish()
            }
            binding.completeButton -> {
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder()
                        .setReportKey("grid_sticker_click_complete_button").build()
                )
                // 保存样式配置
                submitWidgetConfig()
            }
            binding.deleteGridIv -> {
                deleteSelectedSticker()
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder()
                        .setReportKey("grid_sticker_click_delete_button").build()
                )
            }
            binding.ivVipQuickEdit -> {
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder()
                        .setReportKey("grid_sticker_click_quick_edit_button").build()
                )
                // Loads the group of the pending sticker into stickers and posts a fresh copy to
                // observers. If no group is found, stickers stays empty but quick edit still
                // opens.
                viewModel.stickers.clear()
                viewModel.stickerGroups[viewModel.pendingSticker?.stickerId]?.let {
                    viewModel.stickers.addAll(viewModel.toStickerList(it))
                    viewModel.stickersLiveData.postValue(viewModel.toStickerList(it))
                }
                enterQuickEdit()
            }
            binding.closePanelButton -> {
                // Posting false makes the busy observer hide the panel and clear the current
                // sticker.
                viewModel.busyLiveData.postValue(false)
            }
            // Each tab posts an action index that the selectedIndexLiveData observer passes to
            // dispatchStickerAction. For example, tvCrop posts 3, which runs cropShapeSticker.
            binding.tvChangeStyle -> {
                viewModel.selectedIndexLiveData.postValue(2)
            }
            binding.tvCrop -> {
                viewModel.selectedIndexLiveData.postValue(3)
            }
            binding.tvChangeImg -> {
                viewModel.selectedIndexLiveData.postValue(4)
            }
            binding.tvEdit -> {
                viewModel.selectedIndexLiveData.postValue(7)
            }
            binding.tvBindAction -> {
                viewModel.selectedIndexLiveData.postValue(8)
            }
            binding.tvBindEvent -> {
                viewModel.selectedIndexLiveData.postValue(10)
            }
        }
    }

    /**
     * Called back by stickers and dialogs after a change. It tells the loading state whether the
     * quick-edit panel is open and redraws the canvas.
     */
    override fun onRefresh() {
        viewModel.loadingLiveData.postValue(viewModel.isPanelOpen)
        binding.stickerView.invalidate()
    }

    /**
     * 保存发布样式
     */
    private fun submitWidgetConfig() {
        // Does nothing without a config. Otherwise it deselects, then records the canvas size in
        // pixels at save time before the asynchronous save; a 1000×500 view, for example, writes
        // 1000 and 500.
        Logger.logVerbose("test_grid", "sticker_list:${viewModel.stickerList}\nconfig:${viewModel.widgetConfig}")
        if (viewModel.widgetConfig == null) return
        binding.stickerView.clearCurrentSticker()

        viewModel.widgetConfig!!.otherAppendField = OtherAppendField(true)
        viewModel.widgetConfig!!.baseOnWidthPx = binding.stickerView.width
        viewModel.widgetConfig!!.baseOnHeightPx = binding.stickerView.height
        binding.stickerView.invalidate()

        editView.saveConfigAsync(viewModel.widgetConfig!!, viewModel.stickerList, 1)
    }


    /**
     * Prefers imagePath, which applyCroppedImage sets to the crop's source, so that a recrop
     * starts from the earlier source image instead of the already cropped shapePath. Stickers of
     * other types are ignored.
     */
    private fun cropShapeSticker() {
        val sticker = viewModel.currentSticker
        if (sticker != null && sticker is ShapeShadowSticker) {
            if (File(sticker.imagePath).exists()) {
                startCrop(sticker.imagePath)
            } else {
                startCrop(sticker.shapePath)
            }
        }
    }

    /**
     * 进入快捷编辑
     */
    private fun enterQuickEdit() {
        // isPanelOpen is set first because the selection observer, onBlankClick and onRefresh all
        // read it. Posting true makes the busy observer show the panel that hosts the fragment.
        viewModel.isPanelOpen = true
        binding.tvCenterLabel.text = "快捷编辑"
        viewModel.busyLiveData.postValue(true)
        val fm = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        ft.replace(R.id.stickerFragment, vipFragment)
        ft.commit()
    }

    // 图片裁剪
    private fun startCrop(path: String) {
        // Does nothing for a file that fails isValidFile. Otherwise it sets inDragMode, so that
        // onActivityResult applies the result through its drag branch, and starts a free-style
        // crop that keeps the source's aspect ratio and writes PNG output.
        File(path).apply {
            if (FileExUtils.isValidFile(this)) {
                viewModel.inDragMode = true
                val sourceUri = Uri.fromFile(BitmapResource(this).file)
                val outputPath = createTempUri(sourceUri.path)
                val options = UCrop.Options().apply {
                    setJumpOver(false)
                    setHideBottomControls(true)
                    setToolbarColor(Color.parseColor("#FFFFFFFF"))
                    setToolbarWidgetColor(Color.parseColor("#FF333333"))
                    setFreeStyleCropEnabled(true)
                    setShowCropGrid(true)
                    setExtraIsShowAspectView(true)
                    setDimmedLayerColor(Color.parseColor("#D6888787"))
                    setAllowedGestures(1, 2, 3)
                    setStatusBarColor(Color.parseColor("#FFBABABA"))
                    setCompressionFormat(Bitmap.CompressFormat.PNG)
                }
                // The crop starts only when createTempUri returns a URI.
                if (outputPath != null) {
                    UCrop.of(sourceUri, outputPath)
                        .useSourceImageAspectRatio()
                        .withOptions(options)
                        .start(this@DiyGridWidgetEditActivity)
                }
            }
        }
    }


    /**
     * Keeps the add-content area above the navigation bar: its bottom margin equals the bar's
     * height while the bar is visible, and 0 otherwise.
     */
    private fun initNavBarListener() {
        NavBarUtils.listenNavigationBar(this, object : NavBarUtils.NavBarListener {
            override fun onNavBarChanged(visible: Boolean, height: Int) {
                val layoutParam = binding.llAddContent.layoutParams as ViewGroup.MarginLayoutParams
                if (visible) {
                    layoutParam.bottomMargin = height
                } else {
                    layoutParam.bottomMargin = 0
                }
            }
        })
    }

    /**
     * Does nothing without a selection. The dialog gets this activity as callback, so edits come
     * back to onRefresh.
     */
    private fun showProgressBindEditDialog() {
        (viewModel.currentSticker)
            ?.let {
                WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.PROGRESS_BIND_EDIT,
                    sticker = it,
                    callback = this
                )
            }
    }

    private fun showBindEventDialog() {
        (viewModel.currentSticker)
            ?.let {
                WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.BIND_EVENT,
                    sticker = it,
                    callback = this
                )
            }
    }

    /**
     * Routes an edit by sticker type. An SVG sticker with zIndex 1 or 512 picks one photo with the
     * crop flag cleared, and 16 opens the music dialog. Otherwise, a zIndex other than 256 with
     * fewer than 3 paths opens the online icon library, and the rest open the weather icon list at
     * the sticker's order. For example, zIndex 4 with 2 paths opens the library, and with 3 paths
     * opens the weather list.
     */
    private fun handleStickerEdit() {
        viewModel.currentSticker
            ?.apply {
                when (this) {
                    is SvgSticker -> {
                        viewModel.enterRotateMode()
                        viewModel.inCropMode = true
                        when (zIndex) {
                            1, 512 -> {
                                viewModel.inCropMode = false
                                takePhotoProxy.pickMultiple(1)
                            }
                            16 -> {
                                viewModel.widgetEditDialogManager.showMusicChangeDialog(this)
                            }
                            else -> {
                                if (zIndex != 256 && pathList.size < 3) {
                                    this@DiyGridWidgetEditActivity.let {
                                        OnlineIconLibraryListActivity.launch(it)
                                    }
                                } else {
                                    this@DiyGridWidgetEditActivity.let { WeatherIconListActivity.launch(it, order) }
                                }
                            }
                        }
                    }
                    is ShapeShadowSticker -> {
                        // opacity 2048 is tested first, so a shape sticker that also has zIndex
                        // 512 goes through hasSelection and not select mode.
                        if (opacity == 2048) {
                            viewModel.hasSelection = true
                            takePhotoProxy.pickMultiple(1)
                        } else if (zIndex == 512) {
                            viewModel.enterSelectMode()
                            takePhotoProxy.pickMultiple(1)
                        }
                    }
                }
            }
    }

    /**
     * Asks for a new maximum length for a selected TextSticker. A positive integer is stored, 0 or
     * less shows a toast, and text that does not parse, including empty input, shows another toast
     * and leaves the value unchanged.
     */
    private fun showLengthEditDialog() {
        viewModel.currentSticker
            ?.takeIf { it is TextSticker }
            ?.let { selectedSticker ->
                val parentView = LinearLayout(this)

                val input = EditText(this)

                parentView.addView(input)


                // The LinearLayout gave the input its own LinearLayout.LayoutParams when it was
                // added, which makes this cast valid. The later setMargins changes the same
                // object.
                val llp = input.layoutParams as LinearLayout.LayoutParams
// 设置该视图的所在的布局
                llp.width = LinearLayout.LayoutParams.MATCH_PARENT
                llp.height = LinearLayout.LayoutParams.WRAP_CONTENT


                var text = input.text.toString()
                input.inputType = InputType.TYPE_CLASS_NUMBER

                val dialog = AlertDialog.Builder(this, R.style.label_edit_dialog)
                    .setTitle("修改长度")
                    .setView(parentView)

                    .setPositiveButton(
                        "确定"
                    ) { dialog, which ->

                        val inputText = input.text.toString()
                        try {
                            val maxLength = Integer.parseInt(inputText)
                            if (maxLength > 0) {
                                (selectedSticker as TextSticker).maxLength = maxLength
                            } else {
                                showLongToastText("请输入大于0的数")
                            }
                        } catch (e: NumberFormatException) {
                            showLongToastText("请输入正确的数值")
                            e.printStackTrace()
                        }
                    }
                    .create()

                dialog.setOnDismissListener {
                    WidgetInputDialogs.hideKeyboard(this, input)
                }
                dialog.show()
                WidgetInputDialogs.showKeyboard(this, input)

                // 将光标移动到文本末尾
                input.setSelection(text.length)

                llp.setMargins(50, 20, 30, 0)

                val window = dialog.window
                val windowParams = window!!.attributes
                // The dialog is made 95 percent of the screen width; a 1080 px screen gives 1026
                // px.
                windowParams.width = (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(this) * 0.95).toInt()
                windowParams.gravity = Gravity.CENTER
                window.attributes = windowParams
            }
    }

    private fun showTextEditDialog() {
        (viewModel.currentSticker)
            ?.takeIf { it is TextSticker }
            ?.let { _ ->
                WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.TEXT_EDIT,
                    sticker = viewModel.currentSticker!!,
                    callback = this
                )
                    .setListener(object : FontSelectListener{
                        override fun onFontSelected(themeFontBean: ThemeFontBean) {
                            // A font counts only if its path ends in .ttf, in any letter case. It
                            // then goes into the config's fontInfo and viewModel.tag and is
                            // applied to every TextSticker and IconSticker on the canvas. For
                            // example, a.TTF is applied and a.otf gets a toast.
                            if (themeFontBean?.fontPath?.isNotEmpty() == true && (themeFontBean.fontPath.uppercase(Locale.getDefault()).endsWith(".TTF"))
                            ) {
                                viewModel.widgetConfig?.fontInfo = themeFontBean
                                var list = binding.stickerView.stickers
                                viewModel.tag = themeFontBean.fontPath
                                list.forEach { item ->
                                    when (item) {
                                        is TextSticker -> {
                                            item.fontPath = viewModel.tag
                                        }
                                        is IconSticker -> {
                                            item.fontPath = viewModel.tag
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            } else if (themeFontBean?.fontPath == "null") {
                                themeFontBean.fontPath = ""
                                viewModel.widgetConfig?.fontInfo = themeFontBean
                                viewModel.tag = themeFontBean.fontPath

                                binding.stickerView.stickers.apply {
                                    forEach { item ->
                                        when (item) {
                                            is TextSticker -> {
                                                item.fontPath = viewModel.tag
                                            }

                                            is IconSticker -> {
                                                item.fontPath = viewModel.tag
                                            }

                                            else -> {

                                            }
                                        }
                                    }
                                }
                            } else {
                                showLongToastText("请选择后缀名为.ttf的字体文件")
                            }
                        }


                    })

            }
    }

    /**
     * Only a selected TextSticker opens the countdown time picker.
     */
    private fun processTextSticker() {
        viewModel.currentSticker
            ?.apply {
                when {
                    this is TextSticker -> {
                        viewModel.widgetEditDialogManager.showCountdownTimePicker(this)
                    }
                    this is ProgressLineSticker -> {
                    }
                }
            }
    }

    /**
     * Opens the editor for the selected sticker's type, and the first type that matches wins.
     * Progress-line and shape stickers share the shape-edit dialog.
     */
    private fun handleStickerAdjust() {
        viewModel.currentSticker?.apply {
            when (this) {
                is TextSticker -> {
                    viewModel.widgetEditDialogManager.showWidgetTextEditDialog(this)
                }
                is SvgSticker -> {
                    editView.openStickerEditor(this)
                }
                is LineSticker -> {
                    viewModel.widgetEditDialogManager.showLineStyleDialog(this)
                }
                is ProgressSticker -> {
                    viewModel.widgetEditDialogManager.showTimeSelectDialog(this)
                }
                is ProgressLineSticker -> {
                    WidgetEditDialog.show(
                        this@DiyGridWidgetEditActivity,
                        WidgetEditDialog.Style.SHAPE_EDIT,
                        sticker = this,
                        callback = this@DiyGridWidgetEditActivity
                    )
                }
                is ShapeShadowSticker -> {
                    WidgetEditDialog.show(
                        this@DiyGridWidgetEditActivity,
                        WidgetEditDialog.Style.SHAPE_EDIT,
                        sticker = this,
                        callback = this@DiyGridWidgetEditActivity
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * 分发贴纸操作事件
     */
    private fun dispatchStickerAction(index: Int) {
        viewModel.currentSticker?.let {
            when (index) {
                2 -> handleStickerAdjust()
                3 -> cropShapeSticker()
                4 -> handleStickerEdit()
                5 -> processTextSticker()
                6 -> showLengthEditDialog()
                7 -> showTextEditDialog()
                8 -> showProgressBindEditDialog()
                10 -> {
                    showBindEventDialog()
                }
                else -> {
                }
            }
        } ?: logMessage("mHandlingSticker is null ")
    }

    /**
     * 处理裁剪结果
     */
    private fun applyCroppedImage(data: Intent?, path: String) {
        // Uses the crop output for the selected sticker. For an SVG sticker, it sets the drawable
        // bounds, copies the output into the widget directory, deletes the file configJson pointed
        // to and points configJson at the copy.
        val file = File(path)
        val bitmap = BitmapUtils.decodeFileSafe(file)
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        val sticker = viewModel.currentSticker
        if (sticker != null) {
            when (sticker) {
                is SvgSticker -> {
                    sticker.setDrawableBounds(bitmapDrawable, sticker.boundingRect)
                    val copiedFile = File(
                        editView.getWidgetDir(),
                        FileExUtils.normalizeName(file.name)
                    )
                    FileUtils.copyFile(
                        file,
                        copiedFile
                    )
                    val oldFile: File = File(sticker.configJson)
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                    sticker.configJson = copiedFile.absolutePath
                    binding.stickerView.invalidate()
                }
                is ShapeShadowSticker -> {
                    val copiedFile =
                        File(
                            editView.getWidgetDir(),
                            FileExUtils.normalizeName(file.name)
                        )

                    try {
                        FileUtils.copyFile(file, copiedFile)
                        val face = File(sticker.shapePath)
                        if (face.exists()) {
                            face.delete()
                        }

                        // remark receives a freshly generated name, separate from the one used for
                        // copiedFile.
                        sticker.remark = FileExUtils.normalizeName(file.name)
                        sticker.shapePath = copiedFile.absolutePath
                        // Stores the crop's input path, so cropShapeSticker can crop again from
                        // that source later.
                        sticker.imagePath = UCrop.getInput(data!!)?.path
                        binding.stickerView.invalidate()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun initConfig() {
        // Each activity instance starts from a new config whose id is the current time in
        // milliseconds.
        viewModel.widgetConfig = CustomWidgetConfig().also {
            it.id = System.currentTimeMillis()
        }
    }

    private fun observeViewModel() {
        // null and -1 are treated as no action.
        viewModel.selectedIndexLiveData.observe(this, Observer { index ->
            if (index != null && index != -1) {
                dispatchStickerAction(index)
            }
        })

        // Moves the callback from the previously selected sticker to the new one, so only the
        // current sticker reports through this activity. The toolbar update is skipped while the
        // quick-edit panel is open.
        viewModel.currentStickerLiveData.observe(this, Observer { sticker ->
            viewModel.currentSticker?.setCallback(null)
            viewModel.currentSticker = sticker
            sticker?.setCallback(this)
            binding.stickerView.setCurrentSticker(sticker)
            if (viewModel.isPanelOpen.not()) {
                editView.updateToolbarVisibility(sticker)
                binding.tvSetLocation.hide()
            }
        })

        // Hiding the panel also posts a null selection, which runs the observer above and clears
        // the canvas selection.
        viewModel.busyLiveData.observe(this, Observer { isBusy ->
            if (isBusy) {
                binding.rlSticker.show()
            } else {
                binding.rlSticker.hide()
                viewModel.currentStickerLiveData.postValue(null)
            }
        })

        // A null index shows the label for 0.
        viewModel.indexLiveData.observe(this, Observer { index ->
            if (index != null) {
                editView.updateCenterLabel(index)
            } else {
                editView.updateCenterLabel(0)
            }
        })

        // Each emission adds a sticker through addStickerFromApp with the "bindApp" argument.
        viewModel.doneLiveData.observe(this, Observer {
            editView.addStickerFromApp("bindApp")
        })

        viewModel.cancelLiveData.observe(this, Observer {
            binding.stickerView.invalidate()
        })

        // Shows the loading dialog while the value is true and dismisses it for false or null.
        viewModel.refreshLiveData.observe(this, Observer { isLoading ->
            if (isLoading == true) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        viewModel.refreshLiveData.observe(this, Observer { isLoading ->
            if (isLoading == true) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        // Applies a batch of featured configs the way event 1620 applies one. The font comes from
        // the first config. With an empty list, first() throws NoSuchElementException, which is
        // caught and shown as a toast, and showGrid stays true.
        viewModel.customWidgetConfigsLiveData.observe(this, Observer { configs ->
            viewModel.showGrid = true
            try {
                configs.forEach {
                    editView.copyFeaturedWidget(it)

                    DIYWidgetDownloadHelper.relocateAssetPaths(
                        editView.getWidgetDir(),
                        it,
                        true,
                        true
                    )

                    val items = IndexedMap<StickerItem>()
                    editView.saveStickers(binding.stickerView, it, items, true)
                    val size = items.size()
                    for (i in 0 until size) {
                        val sticker = items.valueAt(i)
                        viewModel.stickerList.put(sticker.stickerId, sticker)
                    }
                }
                viewModel.widgetConfig?.fontInfo = configs.first().fontInfo
                viewModel.showGrid = false
                this.showLongToastText("应用成功")

            } catch (e: Exception) {
                this.showLongToastText(e.message)
            }
        })
    }

    /**
     * Index 0 downloads entries 9 through the end, and index 1 downloads entries 0 to 8. In both,
     * only the last download gets true as its third argument. With 12 entries, index 0 downloads
     * 9, 10 and 11, and only 11 gets true. The analytics value reads entry 9 or entry 0 first, so
     * index 0 needs at least 10 entries and index 1 needs 9.
     */
    private fun loadTemplateData() {
        templateIndex.apply {
            when {
                this == 0 -> {
                    MonitorTracker.getInstance().reportToUmeng(
                        this@DiyGridWidgetEditActivity,
                        MonitorData.Builder()
                            .setReportKey("grid_sticker_select_template")
                            .setMapKey("grid_sticker_select_template_value")
                            .setMapValue("Day${templateList!![9].id}")
                            .build()
                    )
                    templateList?.apply {
                        for (i in 9 until this.size) {
                            if (i == this.size - 1) {
                                viewModel.downloadWidget(this[i], 8, true)
                            } else {
                                viewModel.downloadWidget(this[i], 8, false)
                            }
                        }
                    }
                }
                this == 1 -> {
                    MonitorTracker.getInstance().reportToUmeng(
                        this@DiyGridWidgetEditActivity,
                        MonitorData.Builder()
                            .setReportKey("grid_sticker_select_template")
                            .setMapKey("grid_sticker_select_template_value")
                            .setMapValue("Tomorrow${templateList!![0].id}")
                            .build()
                    )
                    for (i in 0 until 9) {
                        if (i == 8) {
                            viewModel.downloadWidget(templateList!![i], 9, true)
                        } else {
                            viewModel.downloadWidget(templateList!![i], 9, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the canvas size first, then shows the system wallpaper. A SecurityException is caught
     * and leaves the background unset.
     */
    private fun setupStickerView() {
        editView.applyLayoutSize()
        try {
            binding.ivWallpaper.setImageDrawable(WallpaperManager.getInstance(this).drawable)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        // Both handles are created, but only imageEditor is installed as a canvas icon;
        // shapeEditor is only stored on the view model.
        viewModel.imageEditor = StickerIconHandle(
            ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_group_unlock_icon
            ) as Drawable?,
            1
        )

        viewModel.shapeEditor = StickerIconHandle(
            ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_group_lock_icon
            ) as Drawable?,
            1
        )

        binding.stickerView.icons = listOf(viewModel.imageEditor)
        binding.stickerView.setReadOnly(false)
        binding.stickerView.setConstrainToBounds(true)
        binding.stickerView.setStickerListener(stickerListener)
    }

    /**
     * Removes every sticker in the selected group's snapshot from the canvas and from stickerList.
     * It then drops the group, which is stored under its largest sticker's id, as the
     * pendingSticker lookups in onClick also assume. Without a snapshot, nothing happens and no
     * toast appears.
     */
    private fun deleteSelectedSticker() {
        viewModel.stickerSnapshot?.let { list ->
            val size = list.size()
            for (i in 0 until size) {
                val sticker = list.valueAt(i)
                binding.stickerView.removeSticker(sticker)
                viewModel.stickerList.remove(sticker.stickerId)
            }

            val largestSticker = viewModel.findLargestSticker(list)
            binding.stickerView.clearCurrentSticker()
            viewModel.stickerGroups.remove(largestSticker?.stickerId)
            binding.deleteGridIv.hide()
            showLongToastText("删除成功")

            viewModel.stickers.clear()
        }
    }

    private val stickerListener = object : StickerListenerAdapter() {
        override fun onStickerTouchDown(sticker: StickerItem) {
            binding.deleteGridIv.show()
            binding.ivVipQuickEdit.show()
        }

        // With undo enabled, the label is set according to the panel state. Otherwise the current
        // index is posted again, so the index observer rebuilds the label. Either way the
        // selection is cleared.
        override fun onBlankClick() {
            binding.deleteGridIv.hide()
            binding.ivVipQuickEdit.hide()
            if (viewModel.isEnableUndo) {
                binding.tvCenterLabel.text =
                    if (viewModel.isPanelOpen) "快捷编辑" else "选择图层"
            } else {
                viewModel.indexLiveData.postValue(viewModel.indexLiveData.value)
            }
            viewModel.currentStickerLiveData.postValue(null)
        }

        // A tap selects the whole group that holds the tapped sticker, with the group's largest
        // sticker as current. Tapping the group already pending while the panel is visible only
        // reselects it. Otherwise the group becomes pendingSticker and stickerSnapshot, which
        // delete and quick edit use. If the sticker belongs to no group, nothing happens.
        override fun onStickerSingleTap(sticker: StickerItem) {
            val group = viewModel.findStickerGroup(sticker.stickerId)
            group?.let {
                val item = viewModel.findLargestSticker(it)
                val list = viewModel.toStickerList(it)
                if (item == viewModel.pendingSticker && viewModel.pendingSticker != null && this@DiyGridWidgetEditActivity.binding.rlSticker.visibility != View.GONE) {
                    // The cast requires toStickerList to return an ArrayList.
                    this@DiyGridWidgetEditActivity.binding.stickerView.setGroupStickers(list as ArrayList<StickerItem>)
                    this@DiyGridWidgetEditActivity.binding.stickerView.setCurrentSticker(item)

                    editView.updateIcons(viewModel.pendingSticker)
                } else {
                    this@DiyGridWidgetEditActivity.binding.stickerView.setGroupStickers(list as ArrayList<StickerItem>)
                    viewModel.pendingSticker = item
                    this@DiyGridWidgetEditActivity.binding.stickerView.setCurrentSticker(item)

                    editView.updateIcons(viewModel.pendingSticker)
                    viewModel.stickerSnapshot = it
                }
            }
        }
    }
}
