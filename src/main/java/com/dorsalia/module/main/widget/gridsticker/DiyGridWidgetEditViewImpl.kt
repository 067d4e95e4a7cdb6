/*
 * Backs the grid widget editing screen, working through the activity, its view binding and a
 * WidgetEditViewModel passed to init, which must run before any other member because the lateinit
 * fields are read throughout. Selection changes drive updateCenterLabel, updateToolbarVisibility
 * and updateIcons to set up the toolbar, while openStickerEditor and the update methods change the
 * selected SvgSticker's drawable. Loading and saving share one lazily created WidgetPlugRenderer:
 * loadStickers fills the sticker map from a config, and saveConfigAsync writes the stickers into
 * the config and hands it to saveWidget. saveWidget captures a cover image, writes files under the
 * widget directory and opens the preview. Rx subscriptions from saving and loading are kept in one
 * DisposableHolder.
 */
package com.dorsalia.module.main.widget.gridsticker

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.databinding.ActivityGridWidgetEditBinding
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.fragment.AppIconListFragment
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.rx.DisposableHolder
import com.dorsalia.module.main.show
import com.dorsalia.module.main.task.ImageCompressTask
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.widget.contract.DiyGridWidgetEditView
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog
import com.dorsalia.module.main.widget.ui.fragment.edit.WidgetOnlineIconStyleEditDialog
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.FileFilter
import org.apache.commons.io.FileUtils

class DiyGridWidgetEditViewImpl : DiyGridWidgetEditView {

    /**
     * Set only in init; nearly every method reads it, so calling one before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataBinding: ActivityGridWidgetEditBinding
    private lateinit var mViewModel: WidgetEditViewModel
    /**
     * Created on first use by prepareConfig or loadStickers and then reused, so loading and saving
     * share one renderer.
     */
    private var stickerManager: WidgetPlugRenderer? = null

    /**
     * Holds the subscriptions made by saveConfigAsync and saveStickers.
     */
    private val disposables = DisposableHolder()
    /**
     * Serves as Context, dialog host and sticker callback, and is finished by openPreview.
     */
    lateinit var mContext: DiyGridWidgetEditActivity


    /**
     * Must be called before any other member; it only stores the references the other methods
     * read.
     */
    fun init(context: DiyGridWidgetEditActivity, viewBinding: ActivityGridWidgetEditBinding, viewModel: WidgetEditViewModel, internalIEventBus: EventDispatcher) {
        this.mViewModel = viewModel
        this.mContext = context
        this.mDataBinding = viewBinding

    }


    /**
     * Maps a sticker type code to a label: codes 1, 2 and 4 to 8 have their own text, and any
     * other code, 3 included, gets the catch-all label. While undo is enabled the on-screen label
     * is a fixed layer label instead, but the mapped label is still returned. For example, type 5
     * returns the shape label in both cases.
     */
    fun updateCenterLabel(type: Int): String {
        val label = when (type) {
            1 -> "选择文本"
            2 -> "选择图标"
            4 -> "选择进度条"
            5 -> "选择形状"
            6 -> "选择线条"
            7 -> "选择贴图"
            8 -> "选择其他"
            else -> "选择所有"
        }
        if (mViewModel.isEnableUndo) mDataBinding.tvCenterLabel.text = "选择图层"
        else mDataBinding.tvCenterLabel.text = label
        return label
    }

    /**
     * Shows the buttons that apply to the selected sticker's class and hides the center label. A
     * null sticker or an unlisted class hides every button and shows the center label instead.
     * Branches are tested in order, so the first matching type wins.
     */
    fun updateToolbarVisibility(sticker: StickerItem?) {
        when (sticker) {
            is TextSticker -> {
                mDataBinding.tvChangeStyle.show()
                mDataBinding.tvEdit.show()
                mDataBinding.tvChangeImg.hide()
                mDataBinding.tvBindAction.hide()
                mDataBinding.tvCrop.hide()
                mDataBinding.tvSetLocation.show()
                mDataBinding.tvBindEvent.show()
                mDataBinding.tvCenterLabel.hide()
            }
            is SvgSticker -> {
                mDataBinding.tvChangeStyle.hide()
                mDataBinding.tvEdit.show()
                mDataBinding.tvChangeImg.show()
                mDataBinding.tvBindAction.hide()
                mDataBinding.tvCrop.hide()
                mDataBinding.tvSetLocation.show()
                mDataBinding.tvBindEvent.show()
                mDataBinding.tvCenterLabel.hide()
            }
            is ProgressLineSticker -> {
                mDataBinding.tvChangeStyle.hide()
                mDataBinding.tvEdit.show()
                mDataBinding.tvChangeImg.hide()
                mDataBinding.tvBindAction.show()
                mDataBinding.tvCrop.hide()
                mDataBinding.tvSetLocation.show()
                mDataBinding.tvBindEvent.show()
                mDataBinding.tvCenterLabel.hide()
            }

            is ShapeShadowSticker -> {
                // A zIndex of exactly 512 selects the app-binding layout, which shows change image
                // and bind event and hides crop.
                val bindApp = sticker.zIndex == 512
                when {
                    bindApp -> {
                        mDataBinding.tvChangeStyle.hide()
                        mDataBinding.tvEdit.show()
                        mDataBinding.tvChangeImg.show()
                        mDataBinding.tvBindEvent.show()
                        mDataBinding.tvBindAction.hide()
                        mDataBinding.tvCrop.hide()
                    }
                    !bindApp -> {
                        // When zIndex is not 512, an opacity of 2048 shows change image and crop;
                        // any other opacity leaves edit as the only one of these five buttons
                        // shown.
                        val showShadow = sticker.opacity == 2048
                        when {
                            showShadow -> {
                                mDataBinding.tvChangeStyle.hide()
                                mDataBinding.tvEdit.show()
                                mDataBinding.tvChangeImg.show()
                                mDataBinding.tvBindAction.hide()
                                mDataBinding.tvCrop.show()
                            }
                            !showShadow -> {
                                mDataBinding.tvChangeStyle.hide()
                                mDataBinding.tvEdit.show()
                                mDataBinding.tvChangeImg.hide()
                                mDataBinding.tvBindAction.hide()
                                mDataBinding.tvCrop.hide()
                            }
                        }
                    }
                }

                // Applied after either sub-branch, so every ShapeShadowSticker shows bind event
                // and set location and hides the center label.
                mDataBinding.tvBindEvent.show()
                mDataBinding.tvCenterLabel.hide()
                mDataBinding.tvSetLocation.show()
            }
            is LineSticker -> {
                mDataBinding.tvChangeStyle.hide()
                mDataBinding.tvEdit.show()
                mDataBinding.tvChangeImg.hide()
                mDataBinding.tvBindAction.hide()
                mDataBinding.tvCrop.hide()
                mDataBinding.tvSetLocation.show()
                mDataBinding.tvBindEvent.show()
                mDataBinding.tvCenterLabel.hide()
            }
            else -> {
                mDataBinding.tvChangeStyle.hide()
                mDataBinding.tvEdit.hide()
                mDataBinding.tvChangeImg.hide()
                mDataBinding.tvBindAction.hide()
                mDataBinding.tvCrop.hide()
                mDataBinding.tvSetLocation.hide()
                mDataBinding.tvBindEvent.hide()
                mDataBinding.tvCenterLabel.show()
            }
        }
    }

    /**
     * For a non-null, unlocked sticker, this calls the down handler of each icon whose index is 1,
     * passing no event. A null or locked sticker leaves the icons untouched.
     */
    fun updateIcons(sticker: StickerItem?) {
        if (sticker == null) return
        mDataBinding.stickerView.icons.forEach { icon ->
            if (icon.index == 1 && !sticker.isLocked) {
                icon.onStickerDown(mDataBinding.stickerView, null)
            }
        }
    }

    /**
     * Nothing runs until subscription. When subscribed, the renderer writes the stickers into
     * originConfig in place, and that same instance is emitted.
     */
    override fun prepareConfig(originConfig: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>): Observable<CustomWidgetConfig> {
        return Observable.create { emitter: ObservableEmitter<CustomWidgetConfig> ->
            if (stickerManager == null) {
                stickerManager = WidgetPlugRenderer()
            }
            stickerManager!!.collectStickersToConfig(originConfig, mStickerList)
            emitter.onNext(originConfig)
        }
    }

    /**
     * The config is collected and saved on whatever thread subscribes, because no scheduler is set
     * here.
     */
    override fun saveConfigAsync(originConfig: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, index: Int) {
        val disposable = prepareConfig(originConfig, mStickerList).subscribe { saveConfigAndCover(it, index) }
        disposables.add(disposable)
    }

    /**
     * Goes straight to saveWidget, which captures the cover and writes the widget files.
     */
    override fun saveConfigAndCover(config: CustomWidgetConfig, index: Int) {
        saveWidget(config)
    }

    /**
     * Subscribes to loadStickers and keeps the subscription; the config is read into the view and
     * the map.
     */
    override fun saveStickers(view: StickerView, config: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, keepExisting: Boolean) {
        disposables.add(loadStickers(view, config, mStickerList, keepExisting).subscribe())
    }

    /**
     * Deferred until subscribed. The map is cleared before initAllStickers, so a reload without
     * keepExisting does not mix old and new entries. Afterwards the view selects the sticker the
     * view model reports as largest. The map is put into stickerGroups under that sticker's id
     * only if the key is absent, so a later load with the same key leaves the first map in place.
     * When no sticker is found, the key is null.
     */
    override fun loadStickers(view: StickerView, config: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, keepExisting: Boolean): Completable {
        return Completable.fromAction {
            if (stickerManager == null) {
                stickerManager = WidgetPlugRenderer()
            }
            if (!keepExisting) {
                mStickerList.clear()
            }

            stickerManager!!
                .initAllStickers(view, config, mStickerList, true)

            val targetSticker = mViewModel.findLargestSticker(mStickerList)

            mDataBinding.stickerView.setCurrentSticker(targetSticker)
            val key = targetSticker?.stickerId
            if (!mViewModel.stickerGroups.containsKey(key)) {
                mViewModel.stickerGroups.put(key, mStickerList)
            }
        }
    }

    /**
     * The sticker view always takes the default scaled width, and its height depends on showHints.
     * The grid is switched on for editing; saveWidget turns it off before capturing. The edit body
     * gets the same width, an extra 95 dp top margin on long screens, and is linked to the sticker
     * view through setEventConvertView.
     */
    fun applyLayoutSize() {
        var params = mDataBinding.stickerView.layoutParams as ViewGroup.MarginLayoutParams
        params.width = WidgetDisplayMetrics.getDefaultScaledWidth()
        params.height = if (mViewModel.showHints) WidgetDisplayMetrics.getLargeWidth() else WidgetDisplayMetrics.getNearFullWidth()
        mDataBinding.stickerView.layoutParams = params
        mDataBinding.stickerView.setShowGrid(true)
        params = mDataBinding.flEditBody.layoutParams as ViewGroup.MarginLayoutParams
        params.width = WidgetDisplayMetrics.getDefaultScaledWidth()
        if (CommonUtils.isLongScreen(mContext)) params.topMargin = DensityUtils.dpToPx(95f)
        mDataBinding.flEditBody.layoutParams = params
        mDataBinding.flEditBody.setEventConvertView(mDataBinding.stickerView)
    }

    /**
     * Picks an editor by sticker type. Text whose input holds a time placeholder gets the
     * countdown picker instead of the text dialog. Any other type opens nothing.
     */
    fun openStickerEditor(sticker: StickerItem) {
        when (sticker) {
            is TextSticker -> {
                if (PlaceholderTextUtils.hasTimeValue(sticker.inputText)) {
                    mViewModel.widgetEditDialogManager.showCountdownTimePicker(sticker)
                } else {
                    mViewModel.widgetEditDialogManager.showWidgetTextEditDialog(sticker)
                }
            }
            is LineSticker -> mViewModel.widgetEditDialogManager.showLineStyleDialog(sticker)
            is ProgressSticker -> mViewModel.widgetEditDialogManager.showTimeSelectDialog(sticker)
            is ShapeShadowSticker -> WidgetEditDialog.show(mContext, WidgetEditDialog.Style.SHAPE_EDIT, sticker, mContext)
            is SvgSticker -> WidgetOnlineIconStyleEditDialog.newInstance(mContext, sticker, mContext)
        }
    }

    /**
     * Loads a drawable from the given string and fits it to the sticker's current bounding rect.
     * The string is then stored as configJson, recolored first when sourceType is 1.
     */
    fun updateStickerSource(`object`: String) {
        val sticker = mViewModel.currentSticker ?: return
        // Throws ClassCastException unless the current sticker is a SvgSticker; callers must
        // only invoke this for one.
        val drawableSticker = sticker as SvgSticker
        val iconDrawable = drawableSticker.loadFromPath(`object`, mContext)
        drawableSticker.setDrawableBounds(iconDrawable, sticker.boundingRect)
        if (drawableSticker.sourceType == 1) {
            drawableSticker.configJson = drawableSticker.recolorConfig(`object`)
        } else {
            drawableSticker.configJson = `object`
        }
        mDataBinding.stickerView.invalidate()
    }

    /**
     * Replaces the entry at index in the sticker's path list, recoloring strings that contain
     * jsonName first. selectDrawable then picks the entry to show for the sticker's zIndex. A null
     * or empty list returns before anything changes, and an index outside the list throws.
     */
    fun updateStickerPath(index: Int, newConfig: String) {
        var newPath = newConfig
        val sticker: StickerItem = mViewModel.currentSticker ?: return
        val drawableSticker = sticker as SvgSticker
        val pathList = drawableSticker.pathList
        if (newPath.contains("jsonName")) {
            newPath = drawableSticker.recolorConfig(newPath)
        }
        if (pathList == null || pathList.size <= 0) return
        pathList[index] = newPath
        val pair = DrawablePlugBean.selectDrawable(sticker.zIndex, pathList)
        val activePath = pair.first as String

        // If the new string parses as an SvgConfig or is not an existing file, the entry chosen by
        // selectDrawable is loaded. Only a plain path to an existing file is loaded directly, even
        // when selectDrawable would pick another entry.
        val svgConfig = JsonUtils.readString(newPath, SvgConfig::class.java)
        if (svgConfig != null || !FileExUtils.exists(File(newPath))) {
            drawableSticker.setDrawableBounds(
                drawableSticker.loadFromPath(activePath, mContext),
                sticker.boundingRect
            )
        } else {
            drawableSticker.setDrawableBounds(
                drawableSticker.loadFromPath(newPath, mContext),
                sticker.boundingRect
            )
        }

        drawableSticker.pathList = pathList
        mDataBinding.stickerView.invalidate()
    }

    /**
     * Reloads whichever path selectDrawable picks for the current zIndex and redraws. A null or
     * empty list changes nothing.
     */
    fun refreshStickerImage() {
        val sticker = mViewModel.currentSticker ?: return
        // Same precondition: the current sticker must be a SvgSticker.
        val drawableSticker = sticker as SvgSticker
        val pathList = drawableSticker.pathList
        if (pathList != null && pathList.size > 0) {
            val path = DrawablePlugBean.selectDrawable(sticker.zIndex, pathList).first as String
            drawableSticker.setDrawableBounds(
                drawableSticker.loadFromPath(path, mContext),
                sticker.boundingRect
            )
            mDataBinding.stickerView.invalidate()
        }
    }

    /**
     * Opens the app picker. The chosen app's icon is saved as a PNG, named after the app, in the
     * Icon directory under home. How it is used depends on fromType: "icon" adds an IconSticker,
     * "drawable" adds an SvgSticker, and "bindApp" binds the package to the current sticker. Any
     * other value, or a failed directory creation, adds nothing, but the popup is still dismissed.
     */
    fun addStickerFromApp(fromType: String) {
        val dialogMgr = mViewModel.widgetEditDialogManager
        dialogMgr.showAppIconListDialog(
            mViewModel.mAppInfoList,
            mViewModel.mSystemAppInfoList,
            object : AppIconListFragment.SelectOneCallback {
                override fun onItemSelected(position: Int, launcher: Boolean) {
                    // launcher chooses which of the two lists position indexes, so position must
                    // be valid for that list.
                    val infoFilter: AppInfo =
                        if (launcher) {
                            mViewModel.mAppInfoList[position]
                        } else {
                            mViewModel.mSystemAppInfoList[position]
                        }
                    val name = infoFilter.name
                    val dirPath = AppDirectories.getHomeDir().toString() + File.separator + "Icon"
                    val destFile = File(dirPath, name)
                    if (FileExUtils.ensureDir(dirPath)) {
                        val iconDrawable = infoFilter.icon
                        CommonUtils.saveDrawableAsImage(iconDrawable, destFile.absolutePath, Bitmap.CompressFormat.PNG)
                        // Reads back the PNG just written and makes a round copy of it. Only the
                        // "drawable" branch uses that copy, as the image of a StickerIconHandle.
                        val srcBitmap = BitmapUtils.decodeFileSafe(destFile)
                        val circleBitmap = BitmapUtils.toCircleBitmap(srcBitmap)
                        val drawablex: Drawable = BitmapDrawable(mContext.resources, circleBitmap)

                        if (fromType == "icon") {
                            // Uses the app's original drawable, not the round bitmap; the saved
                            // file path goes into both stickerTag and name.
                            val iconSticker = IconSticker(
                                iconDrawable,
                                name,
                                System.currentTimeMillis()
                            )
                            iconSticker.fontPath = mViewModel.tag
                            iconSticker.description = name
                            iconSticker.tag = infoFilter.packageName
                            iconSticker.stickerTag = destFile.absolutePath
                            iconSticker.name = destFile.absolutePath
                            mDataBinding.stickerView.addSticker(iconSticker, 1, false)
                            iconSticker.setCallback(mContext)
                        } else if (fromType == "drawable") {
                            val drawableSticker = SvgSticker(
                                iconDrawable,
                                System.currentTimeMillis()
                            )
                            drawableSticker.zIndex = 1
                            drawableSticker.tag = infoFilter.packageName
                            drawableSticker.configJson = destFile.absolutePath
                            drawableSticker.name = destFile.absolutePath
                            // The handle is stored on the view model. When a sticker is selected,
                            // the view's icons are reset to the shape editor if that sticker is
                            // locked, or to the image editor otherwise.
                            val flip =
                                StickerIconHandle(drawablex, 0)
                            mViewModel.textEditor = flip
                            if (mViewModel.currentSticker != null) {
                                mDataBinding.stickerView.setIcons(
                                    listOf(
                                        if (mViewModel.currentSticker!!.isLocked) mViewModel.shapeEditor else mViewModel.imageEditor)
                                )
                            }
                            mDataBinding.stickerView.addSticker(drawableSticker, 1, false)
                            drawableSticker.setCallback(mContext)
                        } else if (fromType == "bindApp" && mViewModel.currentSticker != null) {
                            // A zIndex of 256 is kept, and any other value is set to 1 before the
                            // package is bound and true is posted to errorLiveData.
                            if (mViewModel.currentSticker!!.zIndex != 256) {
                                mViewModel.currentSticker!!.zIndex = 1
                            }
                            mViewModel.currentSticker!!.tag = infoFilter.packageName
                            mViewModel.errorLiveData.postValue(true)
                        }
                    }
                    if (mViewModel.widgetPopup != null && mViewModel.widgetPopup?.isShowing!!) {
                        mViewModel.widgetPopup?.dismiss()
                    }
                }
            }
        )

        // Checked right after the picker opens, not after a pick. When auto save is on, fewer than
        // 10 apps are listed and the ROM check passes, a tip dialog is shown whose action opens a
        // guide page.
        if (mViewModel.autoSaveEnabled && (mViewModel.mAppInfoList.size < 10) && RomUtils.isHuawei()) {
            ToastHelper.showDialogWithCallback(
                mContext,
                R.drawable.custom_plug_user_app_list_is_null_tips,
                ToastHelper.ActionCallback {
                    CommonUtils.openWebPage(
                        mContext,
                        "http://redirect.example/diy_huawei_open_permission_guide"
                    )
                }
            )
        }
    }

    /**
     * Shows the activity's loading indicator; saveWidget calls it before capturing the cover.
     */
    override fun dismissLoading() {
        mContext.showLoading()
    }

    /**
     * Hides the activity's loading indicator; each exit path of the cover listener calls it.
     */
    override fun finishLoading() {
        mContext.dismissLoading()
    }

    /**
     * The editor finishes after starting the preview, so going back does not return to this
     * screen.
     */
    fun openPreview(id: Long) {
        DiyWidgetPreviewActivityV3.startActivity(mContext, id, null)
        mContext.finish()
    }

    /**
     * Order matters here: the background is cleared, a layout is requested and the grid is hidden
     * before topLayout is captured. The capture is compressed asynchronously into Widget/<id>
     * under the home directory, and the listener performs the rest of the save.
     */
    private fun saveWidget(config: CustomWidgetConfig) {
        dismissLoading()
        mDataBinding.stickerView.background = null
        mDataBinding.stickerView.requestLayout()
        // 关闭网格背景
        mDataBinding.stickerView.setShowGrid(false)
        // 获取封面
        val bitmap: Bitmap = BitmapUtils.captureView(mDataBinding.topLayout)
        // 生成封面
        val widgetDir = File(AppDirectories.getHomeDir(), "Widget" + File.separator + config.id)
        widgetDir.mkdirs()
        // The timestamp gives each cover a new name, for example "_cover" followed by the current
        // millis, so deleting the old cover path never removes the new file.
        val coverName = "_cover" + System.currentTimeMillis()
        val builder = ImageCompressTask.Builder()
        builder.setBitmap(bitmap)
        builder.setOutputDir(widgetDir.absolutePath)
        builder.setOutputName(coverName)
        val compressBuilder = builder.delete(true)
        compressBuilder.setMediaScan(false)
        compressBuilder.setCompress(true)
        compressBuilder.setListener(object : ImageCompressTask.CompressListener {
            override fun onComplete(success: Boolean, path: String?, uri: Uri?) {
                Logger.logInfo("test_save_bitmap", "获得图片结果:$path")
                // 删除原来的封面
                val coverUrl = config.coverUrl
                // An empty coverUrl, or one whose file is gone, skips deletion.
                if (coverUrl.isNotEmpty() && FileExUtils.exists(File(coverUrl))) {
                    FileExUtils.deleteFile(coverUrl)
                }
                // path may be null, and it replaces the cover url either way.
                config.coverUrl = path
                config.previewPath = null
                config.isFromFeatured = false
                config.gridWidgetPlugin = true

                // Template widgets only get their asset paths relocated. Other widgets copy
                // featured files and write the config; if either throws, the method finishes loading
                // and returns after the toast, without opening the preview.
                if (mViewModel.fromTemplate) DIYWidgetDownloadHelper.relocateAssetPaths(getWidgetDir(), config, true, true)
                else {
                    try {
                        copyFeaturedWidget(config)
                        DIYWidgetDownloadHelper.saveConfigToDir(getWidgetDir(), config, true, true)
                    } catch (e: Exception) {
                        ToastUtils.showLong("保存失败：" + e.message)
                        e.printStackTrace()
                        finishLoading()
                        return
                    }
                }
                finishLoading()
                // Event 866 is posted on the main thread one second later, after the preview has
                // been started.
                BaseApplication.postToMainThreadDelayed(ShowMessageRunnable, 1000)
                openPreview(config.id)
            }

            // When the cover fails, the preview still opens, but the config is neither updated nor
            // written.
            override fun onFailed() {
                finishLoading()
                ToastUtils.show("保存封面失败...")
                openPreview(config.id)
            }
        })
        BaseApplication.executeAsync(compressBuilder.build(mContext))
    }

    /**
     * Brings files from the featured download directory into the widget directory. With showGrid
     * on, everything except names containing config.json is copied whenever the featured directory
     * exists. Otherwise a full copy happens only if no config.json exists yet, and the copied
     * config.json is then deleted. Afterwards every png, jpg or jpeg in the widget directory is
     * renamed through normalizeName.
     */
    fun copyFeaturedWidget(config: CustomWidgetConfig) {
        val featuredDir = File(AppDirectories.getExternalFilesDir(), "widget/featuredDIYWidget/" + config.id)
        val widgetDir = getWidgetDir()
        val confFile = File(widgetDir, "config.json")
        if (mViewModel.showGrid) {
            if (featuredDir.exists()) FileUtils.copyDirectory(featuredDir, getWidgetDir(), ConfigFileFilter)
        } else if (!confFile.exists() && featuredDir.exists()) {
            FileUtils.copyDirectory(featuredDir, getWidgetDir())
            confFile.delete()
        }

        // Renames stay inside the same folder, so a name that normalizeName leaves unchanged is
        // renamed onto itself.
        val imageFiles = widgetDir.listFiles(ImageFileFilter)
        for (imageFile in imageFiles) {
            val newName = FileExUtils.normalizeName(imageFile.name)
            imageFile.renameTo(File(imageFile.parent, newName))
        }
    }

    /**
     * Reads the id from the view model's widgetConfig, so it throws if that is null, and creates
     * Widget/<id> under the home directory on demand. saveWidget builds the same path from the
     * config it was given, so the two directories agree only when the ids match.
     */
    fun getWidgetDir(): File {
        val widgetDir = File(
            AppDirectories.getHomeDir(),
            "Widget" + File.separator + mViewModel.widgetConfig!!.id
        )
        if (!widgetDir.exists()) widgetDir.mkdirs()
        return widgetDir
    }

    /**
     * A stateless singleton, so every save posts the same Runnable instance.
     */
    private object ShowMessageRunnable : Runnable {
        override fun run() {
            EventManager.post(Event.obtain(866))
        }
    }

    /**
     * Matching is by substring, so any file or directory whose name contains config.json is
     * skipped. For example, "old_config.json.bak" is excluded too.
     */
    private object ConfigFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return !file.name.contains("config.json")
        }
    }

    /**
     * The check is case-insensitive; for example, PHOTO.JPG passes as photo.jpg.
     */
    private object ImageFileFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            val name = pathname.name.lowercase()
            return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
        }
    }
}
