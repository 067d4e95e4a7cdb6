/*
 * Runs the editor screen for a custom widget, where text, line, shape, icon and image stickers are
 * placed on a StickerView over a wallpaper or preview image. onCreate builds the binding and a
 * DiyWidgetEditView helper, then loadWidgetConfig picks the widget JSON from the intent extras or
 * saved state, and restoreStickers puts that config's stickers on the canvas. Edits then arrive
 * from four places: onClick, the StickerView operation listener, LiveData observers in
 * DiyWidgetEditStickerViewModel, and internal events from EventManager. Most of them act on
 * viewModel.mHandlingSticker, the single shared current selection. Picker and crop results come
 * back through onSuccess and onActivityResult, which use mode flags on the view model, set before
 * each picker opens, to decide what a returned path is for.
 */
package com.dorsalia.module.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.callback.font.FontSelectCallback
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.databinding.ActivityDiyWidgetEditV2Binding
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.global.config.GlobalHelperConfigManager
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.EditStateManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.musicPlug.MusicPlugin
import com.dorsalia.module.main.showToast
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.KeyboardUtils
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.view.pop.IconModuleSelectDialog
import com.dorsalia.module.main.view.pop.ShapeSelectDialog
import com.dorsalia.module.main.view.pop.WidgetModuleSimpleSelectDialog
import com.dorsalia.module.main.viewmodel.DiyWidgetEditStickerViewModel
import com.dorsalia.module.main.viewmodel.DiyWidgetEditView
import com.dorsalia.module.main.widget.common.event.MonitorEvents
import com.dorsalia.module.main.widget.common.init.WidgetInitializer
import com.dorsalia.module.main.widget.data.bean.display.WidgetDisplayStatusBean
import com.dorsalia.module.main.widget.edit.listener.StickerEditListener
import com.dorsalia.module.main.widget.fragment.DiyWidgetEditContainerFragment
import com.dorsalia.module.main.widget.fragment.VipQuickEditWidgetFragment
import com.dorsalia.module.main.widget.helper.StickerListHelper
import com.dorsalia.module.main.widget.helper.WidgetIconHelper
import com.dorsalia.module.main.widget.helper.WidgetInputHelper
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.receiver.DynamicContentReceiver
import com.dorsalia.module.main.widget.ui.activity.OnlineIconLibraryListActivity
import com.dorsalia.module.main.widget.ui.activity.WeatherIconListActivity
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.OnlineIconCallback
import com.dorsalia.module.main.widget.ui.view.sticker.BitmapStickerIcon
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker2
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Editor activity for one widget config. It is the StickerEditListener for every sticker it
 * creates, so sticker-side edits call back into onStickerEdited. It is also the click handler that
 * the data-binding layout calls through binding.handler.
 */
class DiyWidgetEditActivityV2 : TakePhotoBaseActivity(), StickerEditListener, View.OnClickListener {
    /**
     * Set in onCreate before any other method runs. Every view access in this class goes through
     * it.
     */
    private lateinit var binding: ActivityDiyWidgetEditV2Binding
    /**
     * Activity-scoped view model that holds the widget config, the current selection, the sticker
     * map and list, and the mode flags such as picking image, picking background and replacing
     * drawable. Those flags are read again when the picker or crop results return.
     */
    private val viewModel: DiyWidgetEditStickerViewModel by viewModels()
    /**
     * Created once with the activity and reused every time the layer list is opened, by replacing
     * the stickerFragment container with this instance.
     */
    private val containerFragment: DiyWidgetEditContainerFragment =
            DiyWidgetEditContainerFragment.newInstance()
    /**
     * Built once as well. showQuickEdit and the delayed quick-edit launch in onCreate both swap
     * this same instance into the stickerFragment container.
     */
    private val quickEditFragment: VipQuickEditWidgetFragment =
            VipQuickEditWidgetFragment.newInstance()
    /**
     * Helper that owns most of the view logic: saving, loading stickers, guides and style panels.
     * It is assigned in onCreate before loadWidgetConfig, so every later method can assume it is
     * initialised.
     */
    private lateinit var diyWidgetEditView: DiyWidgetEditView

    /**
     * Handles an action code posted to getStickerActionEvent for the current selection. The
     * buttons in onClick post 2 (style), 3 (crop), 4 (replace), 7 (font), 8 (progress bind), 9
     * (history) and 10 (bind event). Codes 1, 5 and 6 are handled here but are not posted anywhere
     * in this class.
     */
    private fun handleStickerAction(actionCode: Int) {
        val sticker: Sticker? = viewModel.mHandlingSticker

        // With no selection, a toast is shown and no handler runs. A code outside 1 to 10 falls
        // into the empty else branch and does nothing.
        sticker?.let {
            when (actionCode) {
                1 -> {
                    removeSticker(sticker)
                }
                2 -> {
                    editStickerStyle()
                }
                3 -> {
                    editShapeImage()
                }
                4 -> {
                    handleDrawableSticker()
                }
                5 -> {
                    toggleStickerLayer()
                }
                6 -> {
                    showLabelEditDialog()
                }
                7 -> {
                    showFontEditDialog()
                }
                8 -> {
                    showProgressBindDialog()
                }
                9 -> {
                    // Hands both the StickerView and the selected sticker to the helper, so the
                    // history entry is recorded against the live canvas.
                    viewModel.getStickerListHelper().addToHistory(binding.stickerView, sticker)
                }
                10 -> {
                    showBindEventDialog()
                }
                else -> {
                }
            }
        } ?: showToast("mHandlingSticker is null ")
    }

    /**
     * Passes this activity as the listener, so edits made in the dialog reach onStickerEdited and
     * redraw the canvas.
     */
    private fun showBindEventDialog() {
        viewModel.mHandlingSticker?.let {
            WidgetEditDialog.show(this, WidgetEditDialog.Style.BIND_EVENT, it, this)
        }
    }

    /**
     * Same dialog entry point as the bind-event dialog, but in the progress-bind style, for
     * whatever sticker is selected.
     */
    private fun showProgressBindDialog() {
        viewModel.mHandlingSticker?.let {
            WidgetEditDialog.show(
                    this,
                    WidgetEditDialog.Style.PROGRESS_BIND_EDIT,
                    it,
                    this
            )
        }
    }

    /**
     * Opens the font dialog only when a TextSticker is selected. For any other sticker type the
     * call does nothing.
     */
    private fun showFontEditDialog() {
        val sticker = viewModel.mHandlingSticker

        sticker?.let {
            if (it is TextSticker) {
                WidgetEditDialog.show(
                        this,
                        WidgetEditDialog.Style.TEXT_EDIT,
                        it,
                        this
                )
                        .setFontSelectCallback(object : FontSelectCallback {
                            // Has three outcomes. A path ending in .ttf is applied: it is compared
                            // after uppercasing, so "fonts/Round.ttf" and "fonts/ROUND.TTF" both
                            // pass. A path equal to the four-character text "null" resets the font
                            // to an empty path. Anything else, such as "fonts/a.otf", only shows a
                            // message.
                            override fun onFontSelected(fontBean: ThemeFontBean?) {
                                val fontPath = fontBean?.fontPath
                                if (!fontPath.isNullOrEmpty()
                                        && fontPath.uppercase(Locale.getDefault())
                                                .endsWith(".TTF")
                                ) {
                                    // Stores the chosen bean on the widget config, so the font
                                    // choice is written out with the rest of the config when it is
                                    // saved.
                                    viewModel.mWidgetConfig?.fontInfo = fontBean

                                    val stickers =
                                            binding.stickerView.stickers
                                    // The view model's font path is set before the loop, because
                                    // each sticker reads it back through viewModel.getFontPath()
                                    // rather than from fontBean.
                                    viewModel.setFontPath(fontBean!!.fontPath)
                                    // Applies the font to every TextSticker and IconSticker on the
                                    // canvas, not just the selected one. Other sticker types are
                                    // skipped.
                                    stickers.forEach { sticker ->
                                        when (sticker) {
                                            is TextSticker -> {
                                                sticker.setFontPath(viewModel.getFontPath())
                                            }
                                            is IconSticker -> {
                                                sticker.setFontPath(viewModel.getFontPath())
                                            }
                                            else -> {}
                                        }
                                    }
                                } else if (fontPath != null && fontPath == "null"
                                ) {
                                    // The non-null assertion holds here, because fontPath could
                                    // only be non-null if fontBean was non-null.
                                    fontBean!!.fontPath = ""

                                    viewModel.mWidgetConfig?.fontInfo = fontBean

                                    // Stores the now empty path, so the loop below gives every
                                    // text and icon sticker an empty font path.
                                    viewModel.setFontPath(fontBean.fontPath)

                                    val stickers =
                                            binding.stickerView.stickers
                                    stickers.forEach { sticker ->
                                        when (sticker) {
                                            is TextSticker -> {
                                                sticker.setFontPath(viewModel.getFontPath())
                                            }
                                            is IconSticker -> {
                                                sticker.setFontPath(viewModel.getFontPath())
                                            }
                                            else -> {}
                                        }
                                    }
                                } else {
                                    // Rejection message asking the user to pick a font file with
                                    // the .ttf suffix.
                                    showMessage("请选择后缀名为.ttf的字体文件")
                                }
                            }
                        })
            }
        }
    }

    /**
     * Starts replacing the content of the selected sticker; the route depends on its class and
     * type. The DrawableSticker branch first turns on drawable-replace mode and the online-icon
     * flag, then picks a source. Types 1 and 512 switch back to a local photo, type 16 opens the
     * custom-drawable editor, and type 256 or three or more resource URLs opens the weather icon
     * list. Anything else opens the online icon library.
     */
    private fun handleDrawableSticker() {
        viewModel.mHandlingSticker?.let { sticker ->
            when (sticker) {
                is DrawableSticker -> {
                    // Replace mode must be on before any picker opens. onSuccess and
                    // onActivityResult check isReplacingDrawable to send the returned image into
                    // this sticker.
                    viewModel.startDrawableReplace()
                    viewModel.setUseOnlineIcon(true)

                    val drawableSticker = sticker
                    when {
                        drawableSticker.getType() == 1
                                || drawableSticker.getType() == 512 -> {
                            // The online flag is cleared for local photos, because onSuccess only
                            // crops a picked file when isReplacingDrawable is true and
                            // isUseOnlineIcon is false.
                            viewModel.setUseOnlineIcon(false)
                            takePhotoProxy.pickMultiple(1)
                        }
                        drawableSticker.getType() == 16 -> {
                            viewModel.getStickerListHelper().editCustomDrawable(drawableSticker)
                        }
                        // Conditions are checked top to bottom. For example, a type-1 sticker with
                        // four resource URLs still goes to the photo picker, because the type test
                        // comes first.
                        drawableSticker.getType() == 256
                                || drawableSticker.getResUrls().size >= 3 -> {
                            WeatherIconListActivity.start(
                                    this,
                                    drawableSticker.getIconResType()
                            )
                        }
                        else -> {
                            OnlineIconLibraryListActivity.start(this)
                        }
                    }
                }
                is ShadowShapeSticker -> {
                    when {
                        sticker.getShapeType() == 2048 -> {
                            viewModel.setReplacingImage(true)
                            takePhotoProxy.pickMultiple(1)
                        }
                        sticker.getType() == 512 -> {
                            viewModel.startMusicCoverPick()
                            takePhotoProxy.pickMultiple(1)

                        }
                    }
                }
            }
        }
    }

    /**
     * Only a selected TextSticker is switched, through the helper's switchTextMode. A
     * ProgressLineSticker hits an empty branch, and other types fall through untouched.
     */
    private fun toggleStickerLayer() {
        viewModel.mHandlingSticker?.let {
            when (it) {
                is TextSticker -> viewModel.getStickerListHelper().switchTextMode(it)
                is ProgressLineSticker -> {
                }
            }
        }
    }

    /**
     * Shows a numeric-input dialog that sets the maximum text length of the selected TextSticker.
     * It does nothing for any other selection.
     */
    private fun showLabelEditDialog() {
        val sticker = viewModel.mHandlingSticker

        if (sticker != null && sticker is TextSticker) {
            // The EditText is wrapped in a LinearLayout, so its layout params are
            // LinearLayout.LayoutParams. The cast below depends on that.
            val container = LinearLayout(this)
            val editText = EditText(this)
            container.addView(editText)

            val layoutParams = editText.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            val editTextStr = editText.text.toString()
            // A number-only keyboard is used. The positive button still parses with toIntOrNull,
            // so an empty field leaves the sticker unchanged.
            editText.inputType = InputType.TYPE_CLASS_NUMBER

            val dialog = AlertDialog.Builder(this, R.style.label_edit_dialog)
                    .setTitle("修改长度")
                    .setView(container)
                    .setPositiveButton("确定") { _, _ ->
                        // 按输入的数字修改文字长度
                        editText.text.toString().toIntOrNull()?.let { length ->
                            sticker.setLimitLength(length)
                            binding.stickerView.invalidate()
                        }
                    }
                    .create()
            // The soft keyboard is hidden on every way the dialog closes, including a back press
            // or a tap outside, not only on confirm.
            dialog.setOnDismissListener {
                WidgetInputHelper.hideSoftInput(this, editText)
            }
            dialog.show()
            // The keyboard is requested after show(), when the EditText is attached to the dialog
            // window.
            WidgetInputHelper.showSoftInput(this, editText)
            editText.setSelection(editTextStr.length)
            layoutParams.setMargins(50, 20, 30, 0)
            val window = dialog.window
            // dialog.window is non-null once the dialog has been created and shown, which is why
            // the assertion is placed after show().
            val lp = window!!.attributes
            val widthInt = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(this)
            // The dialog is widened to 95% of the screen width. On a 1080 px wide screen, lp.width
            // becomes 1026.
            lp.width = (widthInt * 0.95).toInt()
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
    }

    /**
     * Re-crops the image of the selected ShadowShapeSticker. It starts from the original image
     * when that file still exists, so repeated crops do not compound. Otherwise it crops the
     * current shape file. cropImage turns on picking-image mode, so the result comes back to
     * applyCroppedImage.
     */
    private fun editShapeImage() {
        val sticker = viewModel.mHandlingSticker

        if (sticker != null && sticker is ShadowShapeSticker) {
            val shadowShapeSticker = sticker
            if (File(shadowShapeSticker.getOriginShapePath()).exists()
            ) {
                cropImage(shadowShapeSticker.getOriginShapePath())
            } else cropImage(shadowShapeSticker.getShapePath())
        }
    }

    /**
     * 编辑sticker样式
     */
    private fun editStickerStyle() {
        // Each sticker class gets its own style editor, and the first matching branch wins.
        // DrawableSticker uses the DiyWidgetEditView panel, text, line and DrawableSticker2 use
        // StickerListHelper panels, and the two shape classes use WidgetEditDialog in SHAPE_EDIT
        // style.
        val sticker = viewModel.mHandlingSticker

        sticker?.let {
            when {
                sticker is TextSticker -> {
                    viewModel.getStickerListHelper().showTextStyleEdit(sticker)
                }
                sticker is DrawableSticker -> {
                    diyWidgetEditView.showDrawableStyleEdit(sticker)
                }
                sticker is LineSticker -> {
                    // 线段
                    viewModel.getStickerListHelper().showLineStyleEdit(sticker)
                }
                sticker is DrawableSticker2 -> {
                    viewModel.getStickerListHelper().showShapeStyleEdit(sticker)
                }
                sticker is ProgressLineSticker -> {
                    WidgetEditDialog.show(
                            this,
                            WidgetEditDialog.Style.SHAPE_EDIT,
                            sticker,
                            this
                    )
                }
                sticker is ShadowShapeSticker -> {
                    WidgetEditDialog.show(
                            this,
                            WidgetEditDialog.Style.SHAPE_EDIT,
                            sticker,
                            this
                    )
                }
            }
        }
    }

    /**
     * Applies a UCrop result file to the selected sticker. A DrawableSticker gets the decoded
     * bitmap inside its current bounds. A ShadowShapeSticker gets a copy of the crop in the widget
     * directory, replacing its old shape file, and its original path is set to the crop input, so
     * a later re-crop starts from the uncropped source.
     */
    private fun applyCroppedImage(data: Intent?, cropPath: String) {
        val file = File(cropPath)
        val bitmap = BitmapUtils.decodeFile(file)

        // The drawable is built for every call but used only in the DrawableSticker branch.
        val bitmapDrawable = BitmapDrawable(resources, bitmap)

        val sticker = viewModel.mHandlingSticker
        when {
            sticker is DrawableSticker -> {
                val drawableSticker = sticker
                // Passing the sticker's current mapped rectangle keeps its position and size on
                // the canvas while the picture changes.
                drawableSticker.setDrawable(bitmapDrawable, sticker.getMappedRectF())
                drawableSticker.setCropPath(cropPath)
                binding.stickerView.invalidate()
            }
            sticker is ShadowShapeSticker -> {
                try {
                    // The crop is copied into this widget's own directory under a normalised file
                    // name. The config then refers to a file that belongs to the widget rather
                    // than to the crop cache.
                    val cropImageFile = File(
                            diyWidgetEditView.getWidgetDir(),
                            FileExUtils.normalizeName(file.name)
                    )
                    // The copy comes first. If it throws an IOException, no path on the sticker
                    // has been changed yet and the catch only prints the trace.
                    FileUtils.copyFile(file, cropImageFile)
                    val shadowShapeSticker = sticker
                    val preSrcImagePath = shadowShapeSticker.getShapePath()
                    val preSrcImageFile = File(preSrcImagePath)
                    if (preSrcImageFile.exists()) preSrcImageFile.delete()
                    shadowShapeSticker.setShapePath(cropImageFile.absolutePath)
                    // UCrop's input URI is the source image that was handed to the cropper, for
                    // example the normalised bitmap from cropImage. data must be non-null here, as
                    // onActivityResult already asserts.
                    val inputUri = UCrop.getInput(data!!)
                    val originalImagePath = inputUri.path
                    shadowShapeSticker.setOriginShapePath(originalImagePath)
                    binding.stickerView.invalidate()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 移除sticker
     */
    private fun removeSticker(sticker: Sticker) {
        binding.stickerView.removeSticker(sticker)
        viewModel.getStickerList().remove(sticker)
        viewModel.getSelectStickerEvent().postValue(null)
        // Reposts the current type value without changing it, so the type observer runs again and
        // refreshes through updateStickerType. A null value is turned into type 0 there.
        viewModel.getStickerTypeEvent().postValue(viewModel.getStickerTypeEvent().value)
        Logger.logDebug(
                "test_sticker_type_value",
                "value->" + (viewModel.getStickerTypeEvent().value)
        )
    }

    /**
     * Called by the base class on a refresh. It clears any transient StickerView state and turns
     * borders and control icons back on before redrawing.
     */
    override fun onRefreshState() {
        super.onRefreshState()

        binding.stickerView.resetStatus()
        binding.stickerView.setBorder(true)
        binding.stickerView.setShowIcons(true)
        binding.stickerView.invalidate()
    }

    /**
     * Dispatches internal events by their numeric type. The superclass sees every event first, and
     * types not listed here are ignored.
     */
    override fun onInternalEvent(event: Event) {
        super.onInternalEvent(event)
        when (event.type) {
            // The sticky flag acts as a selected switch and the data must be a String path. On a
            // non-empty selected path, the old cover file is deleted if it exists, coverUrl is set
            // to the new path, and the config is saved with mode 1, the same mode the save button
            // uses.
            402 -> {
                val select = event.sticky
                val path = event.data as String
                if (select && !StringUtils2.isEmpty(path)) {
                    val coverUrl = viewModel.mWidgetConfig!!.coverUrl
                    if (!StringUtils2.isEmpty(coverUrl) && FileExUtils.exists(File(coverUrl))) {
                        FileExUtils.deleteFile(coverUrl)
                    }
                    viewModel.mWidgetConfig!!.coverUrl = path
                    diyWidgetEditView.saveConfig(
                            viewModel.mWidgetConfig!!,
                            viewModel.getStickerMap(),
                            1
                    )
                }
            }
            // arg1 is an index into the selected DrawableSticker's resource URL list. It must be
            // within the list, because only an empty list is skipped. The chosen URL becomes the
            // icon, event 1543 is posted with the same index, and the drawable style panel is
            // reopened.
            1289 -> {
                val drawableResIndex = event.arg1
                val sticker =
                        viewModel.mHandlingSticker
                if (sticker != null && sticker is DrawableSticker) {
                    val resUrls = sticker.getResUrls()
                    if (resUrls != null && resUrls.size > 0) {
                        val drawableResUrl = resUrls[drawableResIndex]
                        diyWidgetEditView
                                .updateIcon(drawableResUrl)
                        val e = Event.obtain()
                        e.arg1 = drawableResIndex
                        e.type = 1543
                        EventManager.post(e)
                        diyWidgetEditView.showDrawableStyleEdit(sticker)
                    }
                }
            }
            // The data must be an SvgConfig. If a DrawableSticker is selected, indexTag -1
            // replaces the whole icon and any other value replaces only that slot. With no
            // selection, a new DrawableSticker is built from the config's JSON and added. Any
            // other selected type is ignored.
            1539 -> {
                val svgConfig =
                        event.data as SvgConfig
                val sticker = viewModel.mHandlingSticker
                when {
                    sticker != null && sticker is DrawableSticker -> {
                        if (svgConfig.indexTag != -1) {
                            diyWidgetEditView.updateIconAt(
                                    svgConfig.indexTag,
                                    svgConfig.toJSONString()
                            )
                        } else {
                            diyWidgetEditView.updateIcon(svgConfig.toJSONString())
                        }
                    }
                    sticker == null -> {
                        // The new sticker's id is the current time in milliseconds. onStickerAdded
                        // later files it in the sticker map under that id.
                        val drawableSticker =
                                DrawableSticker(
                                        JsonUtils.toJson(svgConfig),
                                        -1,
                                        System.currentTimeMillis()
                                )
                        binding.stickerView.addSticker(drawableSticker, 1, false)
                    }
                    else -> {
                    }
                }
            }
            // arg1 is an icon type. The selected DrawableSticker takes that type and its resource
            // list is rebuilt from WidgetIconHelper. For type 0 each path is first mapped through
            // toRealResUrl; other types use the paths as given.
            1544 -> {
                val iconType = event.arg1
                val sticker = viewModel.mHandlingSticker

                if (sticker != null && sticker is DrawableSticker) {
                    sticker.setIconResType(iconType)
                    val stringList =
                            WidgetIconHelper
                                    .getIconPaths(iconType)
                                    .toList()

                    if (iconType == 0) {
                        sticker.setResUrls(stringList.map { sticker.toRealResUrl(it) })
                    } else {
                        sticker.setResUrls(stringList)
                    }
                    diyWidgetEditView.refreshIcon()
                }
            }
            // Applies a whole CustomWidgetConfig from the event data. The applying flag is on
            // while the config is prepared, its resources are copied into the widget directory and
            // its stickers are loaded with the last argument true; restoreStickers passes false.
            // The flag is cleared after the try whether or not an exception was caught.
            1558 -> {
                viewModel.setApplyingConfig(true)
                val customWidgetConfig =
                        event.data as CustomWidgetConfig

                try {
                    diyWidgetEditView.prepareConfig(customWidgetConfig)
                    DIYWidgetDownloadHelper.copyConfigResources(
                            diyWidgetEditView.getWidgetDir(),
                            customWidgetConfig,
                            true, true
                    )
                    diyWidgetEditView.loadStickers(
                            binding.stickerView,
                            customWidgetConfig,
                            viewModel.getStickerMap(),
                            true
                    )
                } catch (e: Exception) {
                    showMessage(e.message)
                }
                viewModel.setApplyingConfig(false)
                showMessage("应用成功")
            }
            // Sets the value directly rather than posting it, so the refresh observer redraws the
            // canvas before this method returns when called on the main thread.
            1591 -> {
                viewModel.getRefreshEvent().value = true
            }
            // The data is an image path and arg1 is a slot index, where -1 means the whole icon. A
            // selected DrawableSticker is updated in place. Any other selection, or none, leads to
            // a new DrawableSticker for that path being added.
            1536, 1537 -> {
                val path = event.data as String
                val select2 = event.arg1
                val sticker =
                        viewModel.mHandlingSticker
                if (sticker != null && sticker is DrawableSticker) {
                    if (select2 != -1) {
                        diyWidgetEditView
                                .updateIconAt(select2, path)
                    } else {
                        diyWidgetEditView.updateIcon(path)
                    }
                } else {
                    val drawableSticker =
                            DrawableSticker(
                                    path,
                                    -1,
                                    System.currentTimeMillis()
                            )
                    binding.stickerView.addSticker(drawableSticker, 1, false)
                }
            }
        }
    }

    /**
     * Sets up the touch overlay used for alignment. For a normal widget with alignment enabled,
     * each touch sends its y position to showAlignGuide while align-touch is enabled; returning
     * false otherwise lets the touch pass through. For a long widget, all touches on the overlay
     * are consumed and both masks become clickable, so the area under them cannot be touched. In
     * any other case no listener is set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        when {
            !viewModel.isLongWidget()
                    && viewModel.isAlignEnabled() -> {
                binding.alignTouchView.setOnTouchListener(
                        object : View.OnTouchListener {
                            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                                return if (viewModel.isAlignTouchEnabled()) {
                                    diyWidgetEditView.showAlignGuide(
                                            true,
                                            viewModel.getAlignType(),
                                            event.y.toInt()
                                    )
                                    true
                                } else {
                                    false
                                }
                            }
                        }
                )
            }
            viewModel.isLongWidget() -> {
                binding.alignTouchView.setOnTouchListener { _, _ -> true }
                binding.alignMaskTop.isClickable =
                        true
                binding.alignMaskBottom.isClickable =
                        true
            }
        }
    }

    /**
     * Decides which widget config to edit and prepares the canvas. The source is chosen in a fixed
     * order: a desktop widgetId, then a localWidgetId, then the widgetJson extra. An empty result
     * starts a new widget. A saved-instance bundle, if present, then overrides that config. The
     * rest sets up background, sticker icons, a fresh sticker map and the sticker operation
     * listener, so it must run before restoreStickers.
     */
    private fun loadWidgetConfig(state: Bundle?) {
        // The bundled countdown config is read on every call, although it is only used on a first
        // launch with no JSON.
        val countdownWidgetConfigJson =
                FileExUtils.readAssetText(
                        this,
                        "default_widget_countdown.json"
                )
        val intent = intent
        // Without extras this whole block is skipped, and mWidgetConfig is set only by the
        // saved-state step below.
        intent?.extras?.let { extras ->
            var json: String? = ""
            val widgetId =
                    extras.getInt(
                            "widgetId",
                            0
                    )
            val localWidgetId =
                    extras.getLong(
                            "localWidgetId",
                            0L
                    )
            // A non-zero widgetId wins even when a localWidgetId is also present. The desktop
            // widget's display status is looked up in the main config under the id as a string.
            if (widgetId != 0) { // 从桌面小组件进来
                val displayWidgetJson =
                        ConfigCenter.getMainConfig()
                                .getString(widgetId.toString(), "")
                val statusBean =
                        JsonUtils.readString(
                                displayWidgetJson,
                                WidgetDisplayStatusBean::class.java
                        )
                // With no stored status the app goes back to the splash screen. finish() does not
                // return from this method, so the code below still runs with json still empty.
                if (statusBean != null) {
                    json = statusBean.getWidgetJson()
                } else {
                    startActivity(
                            Intent(
                                    this,
                                    SplashActivity::class.java
                            )
                    )
                    finish()
                }
                Logger.logDebug(
                        "test_desktop_widget_config",
                        "edit_test_desktop_widget_config->$json"
                )
            } else if (localWidgetId != 0L) { // 从编辑过的本地进来
                // A previously edited local widget keeps its config in config.json inside its own
                // directory, named by the local id.
                val customWidgetDir =
                        diyWidgetEditView.getLocalWidgetDir("$localWidgetId")
                val configFile =
                        File(
                                customWidgetDir,
                                "config.json"
                        )
                // A read failure or an empty file leaves json empty. The widget is then treated as
                // new further down.
                try {
                    val jsonStr =
                            FileUtils.readFileToString(
                                    configFile,
                                    Charset.defaultCharset()
                            )
                    if (!StringUtils2.isEmpty(jsonStr)) {
                        json = jsonStr
                    }
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            } else {
                json =
                        extras.getString(
                                "widgetJson",
                                ""
                        )
            }
            Logger.logDebug("test_config", "edit_config->$json")
            // These three flags come straight from the extras whichever source supplied the JSON.
            // They default to false when absent.
            viewModel.setFromLocal(extras.getBoolean("isFromLocal", false))
            viewModel.setLongWidget(extras.getBoolean("isLongWidget", false))
            viewModel.setEditNotificationWidget(
                    extras.getBoolean(
                            "isEditNotificationWidget",
                            false
                    )
            )
            Logger.logInfo(
                    DiyWidgetEditActivityV2::class.java.name,
                    "isFromLocal:" + viewModel.isFromLocal()
            )
            // Any non-empty JSON is parsed into the working config. Parsing is left to JsonUtils,
            // and its result is stored as is.
            if (!StringUtils2.isEmpty(json)) {
                viewModel.mWidgetConfig =
                        JsonUtils.readString(
                                json,
                                CustomWidgetConfig::class.java
                        )
            } else {
                // For a new widget, the id is the current time in milliseconds. If the
                // first-launch guide flag is set, which it is by default, the guide is shown and
                // the config is replaced by the bundled countdown config with the featured flag
                // off.
                viewModel.setNewWidget(true)
                viewModel.mWidgetConfig = CustomWidgetConfig()
                viewModel.mWidgetConfig?.id = System.currentTimeMillis()
                if (ConfigCenter.getMainConfig().getBoolean("first_in_and_show_guider", true)) {
                    diyWidgetEditView
                            .showGuide(findViewById<View>(R.id.rl_root_body))
                    viewModel.mWidgetConfig =
                            JsonUtils.readString(
                                    countdownWidgetConfigJson,
                                    CustomWidgetConfig::class.java
                            )
                    viewModel.mWidgetConfig?.setFromFeatured(false)
                }
            }
            // 显示快速编辑功能指引
            if (ConfigCenter
                            .getInstance()
                            .getBoolean(
                                    "first_in_and_show_quick_edit_guider",
                                    true
                            ) &&
                    ConfigCenter
                            .getInstance()
                            .getBoolean(
                                    "from_quick_edit_click",
                                    false
                            )
            ) {
                // The quick-edit guide is shown only while its first-time flag is still true and
                // the last entry came from a quick-edit click.
                diyWidgetEditView
                        .showQuickEditGuide(findViewById<View>(R.id.rl_root_body))
            }
            // previewPath picks the background. For a normal widget it goes into ivWallpaper; for
            // a long widget, ivLongPreview is shown and used instead. An existing local file is
            // loaded directly. Anything else is treated as a path relative to a fixed remote base
            // address.
            val previewPath = viewModel.mWidgetConfig!!.previewPath
            // 背景图片
            if (previewPath.isNotEmpty()) {
                val previewFile =
                        File(viewModel.mWidgetConfig!!.previewPath)
                if (!viewModel.isLongWidget()) {
                    if (previewFile.isFile()
                            && previewFile.exists()
                    ) {
                        GlideImageLoader.load(
                                this,
                                viewModel.mWidgetConfig!!.previewPath,
                                binding.ivWallpaper
                        )
                    } else {
                        GlideImageLoader.load(
                                this,
                                "http://static-cdn.example/" + viewModel.mWidgetConfig!!.previewPath,
                                binding.ivWallpaper
                        )
                    }
                } else {
                    binding.ivLongPreview.setVisibility(
                            View.VISIBLE
                    )
                    if (previewFile.isFile()
                            && previewFile.exists()
                    ) {
                        GlideImageLoader.load(
                                this,
                                viewModel.mWidgetConfig!!.previewPath,
                                binding.ivLongPreview
                        )
                    } else {
                        GlideImageLoader.load(
                                this,
                                "http://static-cdn.example/" + viewModel.mWidgetConfig!!.previewPath,
                                binding.ivLongPreview
                        )
                    }
                }
            } else { // 桌面当前壁纸
                if (!viewModel.isLongWidget()) {
                    binding.ivWallpaper.setImageDrawable(
                            WallpaperManager.getInstance(this).drawable
                    )
                } else {
                    binding.ivLongPreview.setVisibility(
                            View.VISIBLE
                    )
                    binding.ivLongPreview.setImageDrawable(
                            WallpaperManager.getInstance(this).drawable
                    )
                }
            }
            // Long widgets show the alignment guide immediately with type 0 at y 0.
            if (viewModel.isLongWidget()) {
                diyWidgetEditView.showAlignGuide(true, 0, 0)
            }
        }
        Logger.logInfo(
                "test_diyedit",
                "id:" + viewModel.mWidgetConfig?.id + " exportId:" + viewModel.mWidgetConfig
                        ?.exportId
        )
        // A restored bundle takes priority over whatever the intent produced. A missing or empty
        // saved JSON gives a fresh CustomWidgetConfig, and unlike the new-widget branch above, no
        // id is set on it.
        state?.let {
            val json =
                    state.getString(
                            viewModel.KEY_RESTORE_DATA
                    )
            viewModel.mWidgetConfig = (
                    if (!StringUtils2.isEmpty(json)) {
                        JsonUtils.readString(
                                json,
                                CustomWidgetConfig::class.java
                        )
                    } else {
                        CustomWidgetConfig()
                    })
        }

        // Clears the shared edit state before views are set up, so nothing carries over from an
        // earlier editing session.
        EditStateManager.getInstance().reset()

        diyWidgetEditView.setupViews()

        // The group lock, group unlock and rotate handle icons are stored on the view model. The
        // canvas gets whichever group icon getGroupIcon returns, plus the rotate icon tagged
        // "rotateIcon".
        viewModel.setGroupUnlockIcon(
                BitmapStickerIcon(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.sticker_ic_group_unlock_icon
                        ), 1
                )
        )
        viewModel.setGroupLockIcon(
                BitmapStickerIcon(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.sticker_ic_group_lock_icon
                        ), 1
                )
        )
        viewModel.setRotateIcon(
                BitmapStickerIcon(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.sticker_ic_rotate_18dp
                        ), 2
                )
        )
        viewModel.getRotateIcon()!!.setIconTag("rotateIcon")
        binding.stickerView.setIcons(
                listOf(viewModel.getGroupIcon(), viewModel.getRotateIcon())
        )
        // A new, empty map is created on each load. onStickerAdded fills it, keyed by sticker id,
        // as restoreStickers and later edits add stickers.
        viewModel.setStickerMap(IndexedMap())
        binding.stickerView.setLocked(
                false
        )
        binding.stickerView.setConstrained(
                true
        )
        // The listener keeps mHandlingSticker, the sticker map and the tool menus in step with
        // what happens on the canvas.
        binding.stickerView.setOnStickerOperationListener(
                object : StickerView.OnStickerOperationListener {
                    override fun onStickerMoved(
                            sticker: Sticker,
                            x: Float,
                            y: Float
                    ) {
                    }

                    // A tap on empty canvas deselects the sticker. The centre label is reset when
                    // the sticker panel is open; otherwise the current type is reposted to refresh
                    // the type views. The selection event is cleared and the sticker menu hidden
                    // in both cases.
                    override fun onBlankClicked() {
                        val sticker =
                                viewModel.mHandlingSticker
                        sticker?.setSelected(false)
                        if (viewModel.isStickerPanelShown()) {
                            binding.tvCenterLabel.setText(
                                    if (viewModel.isQuickEdit()) "快捷编辑" else
                                        "选择图层"
                            )
                        } else {
                            viewModel.getStickerTypeEvent().postValue(viewModel.getStickerTypeEvent().value)
                        }
                        viewModel.getSelectStickerEvent().postValue(null)
                        binding.stickerView.invalidate()
                        diyWidgetEditView.setStickerMenuVisible(false)
                    }

                    // Stickers report their new position to the helper only when a drag ends, not
                    // on every move.
                    override fun onStickerDragFinished(sticker: Sticker) {
                        diyWidgetEditView.updateStickerInfo(sticker)
                    }

                    override fun onStickerLongPressed(sticker: Sticker) {}
                    // A tap selects the sticker, shows the sticker tool row and menu, and
                    // collapses any open panels.
                    override fun onStickerClicked(sticker: Sticker) {
                        viewModel.mHandlingSticker = sticker
                        binding.llStickerTools.setVisibility(
                                View.VISIBLE
                        )
                        diyWidgetEditView.setStickerMenuVisible(true)
                        diyWidgetEditView.collapsePanels()
                    }

                    // The sticker is removed from the map by its id, and the selection and tool
                    // row are cleared.
                    override fun onStickerDeleted(sticker: Sticker) {
                        viewModel.getStickerMap().delete(sticker.getId())
                        viewModel.mHandlingSticker = null
                        binding.llStickerTools.setVisibility(
                                View.GONE
                        )
                    }

                    // Touch-down already makes the sticker current, so a drag acts on it even
                    // before a click is recognised.
                    override fun onStickerTouchedDown(sticker: Sticker) {
                        viewModel.mHandlingSticker = sticker
                    }

                    // Every sticker added to the canvas passes through here. It becomes the
                    // selection, is stored in the map under its id and gets this activity as its
                    // edit listener. The map therefore mirrors the canvas.
                    override fun onStickerAdded(sticker: Sticker) {
                        viewModel.mHandlingSticker = sticker
                        viewModel.getStickerMap().put(sticker.getId(), sticker)
                        sticker.setEditListener(this@DiyWidgetEditActivityV2)
                        diyWidgetEditView.updateStickerInfo(sticker)
                    }

                    // A double tap is passed to DiyWidgetEditView with no arguments, so the helper
                    // works from the current selection set on touch-down.
                    override fun onStickerDoubleTapped(sticker: Sticker) {
                        diyWidgetEditView.onStickerDoubleTap()
                    }

                    override fun onStickersCleared() {
                    }

                    override fun onStickerZoomFinished(sticker: Sticker) {}
                    // A flip changes the sticker's geometry, so it is made the selection again and
                    // its stored info is updated.
                    override fun onStickerFlipped(sticker: Sticker) {
                        viewModel.mHandlingSticker = sticker
                        diyWidgetEditView.updateStickerInfo(sticker)
                    }

                    // Adds a duplicate when the canvas reports a copy. DrawableSticker and
                    // TextSticker are copied from the source. LineSticker and DrawableSticker2 get
                    // fresh default stickers, id-stamped with TimeUtils.now(), so their styling is
                    // not copied. Other types are ignored. The drawable copy is added with flag 32
                    // and the rest with 1.
                    override fun onStickerCopied(sticker: Sticker) {
                        Logger.logInfo("test_ka", "onCopySticker")
                        if (sticker is DrawableSticker) {
                            val newDrawableSticker =
                                    sticker.copySticker()
                            binding.stickerView.addSticker(
                                    newDrawableSticker,
                                    32,
                                    true
                            )
                            newDrawableSticker.setEditListener(this@DiyWidgetEditActivityV2)
                        } else if (sticker is TextSticker) {
                            val newTextSticker =
                                    sticker.copy()
                            binding.stickerView.addSticker(
                                    newTextSticker,
                                    1,
                                    true
                            )
                            newTextSticker.setEditListener(this@DiyWidgetEditActivityV2)
                        } else if (sticker is LineSticker) {
                            val newLineSticker =
                                    LineSticker(
                                            TimeUtils.now()
                                    )
                            binding.stickerView.addSticker(
                                    newLineSticker,
                                    1,
                                    true
                            )
                            newLineSticker.setEditListener(this@DiyWidgetEditActivityV2)
                        } else if (sticker is DrawableSticker2) {
                            val newDrawableSticker2 =
                                    DrawableSticker2(
                                            TimeUtils.now()
                                    )
                            binding.stickerView.addSticker(
                                    newDrawableSticker2,
                                    1,
                                    true
                            )
                            newDrawableSticker2.setEditListener(this@DiyWidgetEditActivityV2)
                        }
                    }

                    // Shows a success or failure tip only when the sticker now reports itself as a
                    // group, based on the canvas's groupSucceeded flag. The sticker info is
                    // refreshed either way.
                    override fun onStickerGrouped(sticker: Sticker) {
                        if (binding.stickerView.groupSucceeded && sticker.isGroup()) {
                            diyWidgetEditView.showTip("打组成功")
                        } else if (!binding.stickerView.groupSucceeded
                                && sticker.isGroup()
                        ) {
                            diyWidgetEditView
                                    .showTip("打组失败，请重新打组")
                        }
                        diyWidgetEditView.updateStickerInfo(sticker)
                    }
                }
        )
        MonitorManager.getInstance().report(
                BaseApplication.getInstance(),
                MonitorData.Builder()
                        .setEventName(
                                if (viewModel.isFromLocal()) MonitorEvents.localEditPageOpen() else MonitorEvents.editPageOpen()
                        )
                        .build()
        )
    }

    /**
     * Wires the view-model LiveData streams to the UI. It is called once from onCreate after the
     * stickers are loaded, with this activity as the lifecycle owner.
     */
    private fun observeViewModel() {
        // A non-empty sticker list opens the layer panel in normal mode: the label is set, the
        // panel shown and the container fragment swapped in. An empty list opens nothing.
        viewModel.getStickerListEvent().observe(this, Observer<List<Sticker>> {
            if (it.isNotEmpty()) {
                viewModel.setQuickEdit(false)
                binding.tvCenterLabel.text = "选择图层"
                viewModel.showEditStickerView.postValue(true)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.stickerFragment, containerFragment)
                        .commit()
            }
        })
        // -1 is a no-action value, and anything else is sent to handleStickerAction.
        viewModel.getStickerActionEvent().observe(this, Observer<Int> {
            if (it == -1) return@Observer
            handleStickerAction(it)
        })
        // On a selection change, the old sticker's edit listener is removed before the new one's
        // is set, so only the selected sticker reports edits. The canvas is told which sticker is
        // handled. Outside quick-edit mode the edit panel follows the selection, and the menu is
        // shown only when something is selected.
        viewModel.getSelectStickerEvent().observe(this, Observer<Sticker?> {
            val sticker = viewModel.mHandlingSticker
            sticker
                    ?.setEditListener(null)
            viewModel.mHandlingSticker = it
            it?.setEditListener(
                    this@DiyWidgetEditActivityV2
            )
            binding.stickerView.setHandlingSticker(it)
            if (!viewModel.isQuickEdit()) {
                diyWidgetEditView.showStickerEdit(it)
                if (viewModel.mHandlingSticker != null) {
                    diyWidgetEditView.setStickerMenuVisible(true)
                }
            }
        })
        // Hiding the panel also posts a null selection, which runs the selection observer above
        // and clears the handled sticker on the canvas.
        viewModel.showEditStickerView.observe(
                this,
                Observer<Boolean> {
                    if (it) {
                        showView(binding.rlSticker)
                    } else {
                        hideView(binding.rlSticker)
                        viewModel.getSelectStickerEvent().postValue(
                                null
                        )
                    }
                }
        )
        // A null type value is shown as type 0.
        viewModel.getStickerTypeEvent().observe(
                this,
                Observer<Int> {
                    it?.apply {
                        diyWidgetEditView.updateStickerType(
                                it
                        )
                    }
                            ?: diyWidgetEditView
                                    .updateStickerType(0)
                }
        )
        // Any value on this event, true or false, shows the bindApp empty tip.
        viewModel.getBindAppEvent().observe(
                this,
                Observer<Boolean> {
                    diyWidgetEditView.showEmptyTip("bindApp")
                }
        )
        viewModel.getRefreshEvent().observe(this, Observer {
            binding.stickerView.invalidate()
        })
        // The loading overlay follows the view model's loading flag in both directions.
        viewModel.getLoadingEvent().observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
    }

    /**
     * Puts the config's stickers on the canvas and, for a first-launch new widget, places the two
     * guide TextViews over the first two stickers. The font path is set before loadStickers, so it
     * is already in the view model when stickers read it. The guide part assumes the map holds at
     * least two entries and that both are TextStickers, since both are cast without checks.
     */
    private fun restoreStickers() {
        if (viewModel.mWidgetConfig != null) {
            val fontInfo = viewModel.mWidgetConfig!!.fontInfo
            fontInfo?.let {
                viewModel.setFontPath(it.fontPath)
            }
            diyWidgetEditView
                    .loadStickers(
                            binding.stickerView,
                            viewModel.mWidgetConfig!!,
                            viewModel.getStickerMap(),
                            false
                    )
            // 显示初始化文字
            if (ConfigCenter
                            .getInstance()
                            .getBoolean("first_in_and_show_guider", true) &&
                    viewModel.isNewWidget()
            ) {
                // getStickerPoints fills eight floats, and the code reads points 0, 1, 2 and 5 as
                // left, top, right and bottom. For points 100, 200, 400, 200, _, _, _, 260, the
                // guide gets left margin 100, top margin 200, width 300 and height 60.
                val points = FloatArray(8)
                val screenSize = Point()
                window.windowManager.defaultDisplay.getSize(screenSize)
                val findTextSticker =
                        viewModel.getStickerMap().get(
                                viewModel.getStickerMap().keyAt(0)
                        ) as TextSticker
                val findTextSticker2 =
                        viewModel.getStickerMap().get(
                                viewModel.getStickerMap().keyAt(1)
                        ) as TextSticker
                binding.stickerView.getStickerPoints(
                        findTextSticker,
                        points
                )
                // The guide label copies the sticker's text and colour. parseColor throws if
                // getTextColor returns a string that is not a colour.
                binding.tvGuideFirst.setText(findTextSticker.getText())
                binding.tvGuideFirst.setTextColor(Color.parseColor(findTextSticker.getTextColor()))
                val translateTopRl1LayoutParams =
                        binding.tvGuideFirst.layoutParams as ViewGroup.MarginLayoutParams
                val translateTopRl2LayoutParams =
                        binding.tvGuideSecond.layoutParams as ViewGroup.MarginLayoutParams
                translateTopRl1LayoutParams.leftMargin = points[0].toInt()
                translateTopRl1LayoutParams.topMargin = points[1].toInt()
                translateTopRl1LayoutParams.rightMargin = points[2].toInt()
                translateTopRl1LayoutParams.width = (points[2] - points[0]).toInt()
                translateTopRl1LayoutParams.height = (points[5] - points[1]).toInt()
                binding.tvGuideFirst.layoutParams = translateTopRl1LayoutParams
                // The same points array is filled again for the second sticker. The first guide's
                // values are copied into its layout params beforehand, so nothing is lost.
                binding.stickerView.getStickerPoints(
                        findTextSticker2,
                        points
                )
                translateTopRl2LayoutParams.leftMargin = points[0].toInt()
                translateTopRl2LayoutParams.topMargin = points[1].toInt()
                translateTopRl2LayoutParams.rightMargin = points[2].toInt()
                translateTopRl2LayoutParams.width = (points[2] - points[0]).toInt()
                translateTopRl2LayoutParams.height = (points[5] - points[1]).toInt()
                binding.tvGuideSecond.layoutParams = translateTopRl2LayoutParams
                binding.tvGuideSecond.setText(findTextSticker2.getText())
                binding.tvGuideSecond.setTextColor(Color.parseColor(findTextSticker2.getTextColor()))
            }
        }
    }

    private fun updateEditMode() {
        // Long widgets never show the settings panel. Normal widgets keep whatever state
        // setupViews left.
        if (viewModel.isLongWidget()) {
            diyWidgetEditView.setSettingVisible(false)
        }
    }

    /**
     * Runs after restoreStickers, so adding the loaded stickers does not count as a user
     * modification.
     */
    private fun resetEditState() {
        viewModel.setModified(false)
        diyWidgetEditView.reset()
    }

    private fun registerContentReceiver() {
        // 动态内容展示的广播接收
        DynamicContentReceiver.register(this, DynamicContentReceiver())
    }

    /**
     * Called by stickers and edit dialogs after a change. It republishes the current quick-edit
     * flag on getQuickEditEvent and redraws the canvas.
     */
    override fun onStickerEdited() {
        viewModel.getQuickEditEvent().postValue(viewModel.isQuickEdit())
        binding.stickerView.invalidate()
    }

    /**
     * Saves the widget. It clears transient canvas state, marks the config with
     * OtherAppendField(true) and stores the StickerView's current width and height in pixels on
     * it. Long widgets then save a preview and are applied. Normal widgets hide settings and the
     * align guide before saveConfig with mode 1. mWidgetConfig must be set, since it is asserted
     * non-null.
     */
    private fun saveWidget() {
        binding.stickerView.resetStatus()
        viewModel.mWidgetConfig!!
                .setOtherAppendField(
                        OtherAppendField(
                                true
                        )
                )
        viewModel.mWidgetConfig!!
                .setBaseOnWidthPx(binding.stickerView.width)
        viewModel.mWidgetConfig!!
                .setBaseOnHeightPx(binding.stickerView.height)
        binding.stickerView.invalidate()
        if (viewModel.isLongWidget()) {
            diyWidgetEditView
                    .saveLongWidgetPreview(
                            this,
                            viewModel.mWidgetConfig!!,
                            viewModel.getStickerMap()
                    )
            diyWidgetEditView.applyLongWidget(viewModel.mWidgetConfig!!)
        } else {
            diyWidgetEditView.setSettingVisible(false)
            diyWidgetEditView.showAlignGuide(false, 0, 0)
            diyWidgetEditView
                    .saveConfig(
                            viewModel.mWidgetConfig!!,
                            viewModel.getStickerMap(),
                            1
                    )
        }
    }

    /**
     * Every click first closes the sub-menu and checks storage permission. Without permission, a
     * request is made and the click is dropped; that includes back and save. Otherwise the clicked
     * view is matched by identity against the binding's views.
     */
    override fun onClick(view: View?) {
        viewModel.setSubMenuShown(false)
        if (!PermissionChecker.checkSdCardPermission(
                        this,
                        true
                )
        ) {
            PermissionChecker.requestStoragePermission(this)
            return
        }
        when (view) {
            binding.tabIcon -> {
                // Clearing the selection matters. The 1536, 1537 and 1539 event handlers add a new
                // sticker, instead of replacing a selected one, when no DrawableSticker is
                // selected.
                viewModel.mHandlingSticker = null
                viewModel
                        .setIconDialog(
                                viewModel
                                        .getStickerListHelper()
                                        .createIconDialog(
                                                0,
                                                object : OnlineIconCallback {
                                                    // The dialog hands back a ready sticker. A null one
                                                    // means nothing could be created and only shows the
                                                    // drawable empty tip.
                                                    override fun onStickerCreated(sticker: Sticker?) {
                                                        if (sticker != null) {
                                                            binding.stickerView.addSticker(
                                                                    sticker,
                                                                    1,
                                                                    false
                                                            )
                                                            sticker.setEditListener(this@DiyWidgetEditActivityV2)
                                                        } else {
                                                            diyWidgetEditView.showEmptyTip("drawable")
                                                        }
                                                    }
                                                },
                                                object : IconModuleSelectDialog.OnMoreClickListener {
                                                    // "More" leaves the dialog for the online library in
                                                    // replace mode with the online flag on. The chosen
                                                    // icon then arrives as an internal event, not
                                                    // through onSuccess.
                                                    override fun onMoreClick() {
                                                        viewModel.setUseOnlineIcon(true)
                                                        viewModel.startDrawableReplace()
                                                        viewModel.setPickingImage(false)
                                                        OnlineIconLibraryListActivity.start(this@DiyWidgetEditActivityV2)
                                                    }
                                                }
                                        )
                        )
                viewModel.getIconDialog()
                        ?.show(
                                supportFragmentManager,
                                "WidgetModuleIconDialog"
                        )
                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.tabIconClick())
                                .build()
                )
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.tabWallpaper -> {
                // Background mode must be on before the picker opens. onSuccess and
                // onActivityResult both use it to treat the returned image as the widget
                // background.
                viewModel.startBackgroundPick()
                takePhotoProxy.pickMultiple(1)
                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.wallpaperClick())
                                .build()
                )
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.tabText -> { // 添加文本
                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.tabTextClick())
                                .build()
                )
                // A new text sticker uses the current time in milliseconds as its id, the shared
                // font path, white text and size 20. It is placed with insertSticker rather than
                // addSticker.
                val textSticker =
                        TextSticker(System.currentTimeMillis())
                                .apply {
                                    run {
                                        setFontPath(viewModel.getFontPath())
                                        setTextColor("#FFFFFF")
                                        setTextSize(20)
                                    }
                                }
                binding.stickerView.insertSticker(textSticker, 1)
                textSticker.setEditListener(this@DiyWidgetEditActivityV2)
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.tabLine -> { // 添加线段
                // A new line sticker is white and id-stamped with the current time in
                // milliseconds.
                val lineSticker =
                        LineSticker(System.currentTimeMillis()).apply {
                            run {
                                setLineColor("#FFFFFF")
                            }
                        }
                binding.stickerView.addSticker(lineSticker, 1, false)
                lineSticker.setEditListener(this@DiyWidgetEditActivityV2)
                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.tabLineClick())
                                .build()
                )
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.ivBack -> { // 返回
                diyWidgetEditView.setStickerMenuVisible(false)
                // Goes through this class's onBackPressed, so the unsaved-data prompt and panel
                // closing still apply.
                onBackPressed()
            }
            binding.tvSave -> { // 保存
                saveWidget()
                MonitorManager.getInstance().report(
                        BaseApplication.getInstance(),
                        MonitorData.Builder()
                                .setEventName(
                                        if (viewModel.isFromLocal()) MonitorEvents.localSaveClick() else MonitorEvents.saveClick()
                                )
                                .build()
                )
            }
            // Opens the image-type chooser with the selection cleared and image-pick mode on.
            // Option 0 opens the photo picker, whose result becomes a shape-2048 image sticker in
            // onSuccess. Option 1 adds a music album sticker if notification access is granted,
            // and otherwise explains the permission. Option 2 adds a white line. The chooser is
            // anchored at the bottom edge of the bottom menu.
            binding.tabImage -> {
                viewModel.mHandlingSticker = null
                viewModel.startImagePick()
                viewModel
                        .getStickerListHelper()
                        .showSimpleSelectDialog(
                                WidgetModuleSimpleSelectDialog.Type.IMAGE, object :
                                        WidgetModuleSimpleSelectDialog.OnItemSelectListener {
                                    override fun onItemSelected(position: Int) {
                                        when (position) {
                                            0 -> takePhotoProxy.pickMultiple(1)
                                            1 -> {
                                                if (PermissionChecker.isNotificationListenerEnabled(
                                                                this@DiyWidgetEditActivityV2
                                                        )
                                                ) {
                                                    val rootDir =
                                                            AppDirectories
                                                                    .getRootDir()
                                                    // The music sticker starts from a default album
                                                    // image file under the app's root directory.
                                                    val imagePath =
                                                            (
                                                                    File(
                                                                            rootDir,
                                                                            "widgetMusicImg"
                                                                    ).absolutePath
                                                                            + File.separator
                                                                            + "widget_album_default.jpg")
                                                    // Shape 16 with type 512 is the combination that
                                                    // handleDrawableSticker and the music-cover branch
                                                    // of onSuccess look for.
                                                    val imageSticker =
                                                            ShadowShapeSticker(
                                                                    System.currentTimeMillis(),
                                                                    16
                                                            )
                                                    imageSticker.setType(
                                                            512
                                                    )
                                                    imageSticker.setShapePath(
                                                            imagePath
                                                    )
                                                    imageSticker.setOriginShapePath(
                                                            imagePath
                                                    )
                                                    binding.stickerView.addSticker(
                                                            imageSticker,
                                                            1,
                                                            false
                                                    )
                                                    imageSticker.setEditListener(this@DiyWidgetEditActivityV2)
                                                    // No picker is opened for this option, so image-pick
                                                    // mode is turned off here.
                                                    viewModel.setPickingImage(false)
                                                } else {
                                                    // Without notification-listener access, only a
                                                    // dialog is shown, and its button opens the system
                                                    // settings for that access.
                                                    val dialog =
                                                            ElfBaseDialog.create(this@DiyWidgetEditActivityV2)
                                                    dialog.setTitleText("开启权限提示")
                                                    dialog.setMessageText("使用音乐插件需要\n开启通知栏读取权限")
                                                    dialog.setPositiveButton(
                                                            "前往开启",
                                                            object : ElfBaseDialog.OnButtonClickListener {
                                                                override fun onClick() {
                                                                    NotificationAccessHelper.openSettings(this@DiyWidgetEditActivityV2)
                                                                }
                                                            }
                                                    )
                                                    dialog.setCancelOutside(true)
                                                    dialog.show()
                                                }
                                            }
                                            2 -> { // 添加线段
                                                val lineSticker =
                                                        LineSticker(System.currentTimeMillis()).apply {
                                                            run {
                                                                setLineColor("#FFFFFF")
                                                            }
                                                        }
                                                binding.stickerView.addSticker(lineSticker, 1, false)
                                                lineSticker.setEditListener(this@DiyWidgetEditActivityV2)
                                                MonitorManager.getInstance().report(
                                                        this@DiyWidgetEditActivityV2,
                                                        MonitorData.Builder()
                                                                .setEventName(MonitorEvents.tabLineClick())
                                                                .build()
                                                )
                                            }
                                        }
                                    }
                                }, binding.llBottomMenu.bottom
                        )

                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.tabImageClick())
                                .build()
                )
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.tabShape -> {
                MonitorManager.getInstance().report(
                        this,
                        MonitorData.Builder()
                                .setEventName(MonitorEvents.tabShapeClick())
                                .build()
                )
                val dialog = ShapeSelectDialog()
                dialog.setOnShapeSelectListener(object
                    : ShapeSelectDialog.OnShapeSelectListener {
                    // Shape types 1024 and 512 become ProgressLineSticker and every other type
                    // becomes ShadowShapeSticker. For example, shapeType 2048 gives a
                    // ShadowShapeSticker and 1024 a ProgressLineSticker. The chosen type is
                    // reported with the TYPE parameter.
                    override fun onShapeSelected(checked: Boolean, shapeType: Int) {
                        val sticker: Sticker =
                                if (shapeType != 1024 && shapeType != 512) {
                                    ShadowShapeSticker(
                                            System.currentTimeMillis(),
                                            shapeType
                                    )
                                } else {
                                    ProgressLineSticker(System.currentTimeMillis(), shapeType)
                                }
                        binding.stickerView.addSticker(
                                sticker,
                                1,
                                false
                        )
                        sticker.setEditListener(this@DiyWidgetEditActivityV2)
                        MonitorManager.getInstance().report(
                                this@DiyWidgetEditActivityV2,
                                MonitorData.Builder()
                                        .setEventName(MonitorEvents.shapeAdd())
                                        .setParamKey("TYPE")
                                        .setParamValue(shapeType.toString())
                                        .build()
                        )
                    }
                }
                )
                dialog.setAnchorBottom(binding.tabShape.bottom)
                dialog.show(
                        supportFragmentManager,
                        "WidgetShapeModuleSelectDialog"
                )
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            binding.tabLyric -> {
                // The lyric sticker needs notification-listener access. Without it, the same
                // settings prompt as the music option is shown and no sticker is added.
                if (!PermissionChecker.isNotificationListenerEnabled(
                                this
                        )
                ) {
                    val dialog = ElfBaseDialog.create(this)
                    dialog.setTitleText("开启权限提示")
                    dialog.setMessageText(
                            "使用歌词插件需要\n开启通知栏读取权限"
                    )
                    dialog.setPositiveButton(
                            "前往开启",
                            object : ElfBaseDialog.OnButtonClickListener {
                                override fun onClick() {
                                    NotificationAccessHelper.openSettings(
                                            this@DiyWidgetEditActivityV2
                                    )
                                }
                            }
                    )
                    dialog.setCancelOutside(true)
                    dialog.show()
                } else {
                    // A lyric sticker is a ProgressLineSticker with line style 2.
                    val lyricSticker =
                            ProgressLineSticker(System.currentTimeMillis())
                                    .apply {
                                        run {
                                            setLineStyle(2)
                                        }
                                    }
                    binding.stickerView.addSticker(lyricSticker, 1, false)
                    lyricSticker.setEditListener(this)
                }
                diyWidgetEditView.setStickerMenuVisible(false)
            }
            // Moves the selected sticker to the top by giving it a map key larger than every
            // existing key and the start time. For example, with keys 100 and 200, the selected
            // sticker at key 100 and a current time of 1000, the start value stays 1000 and the
            // sticker is re-filed under 1001. The canvas is then told to draw it on top.
            binding.ivToTop -> { // 置顶
                if (viewModel.mHandlingSticker == null) return
                binding.stickerView.setUseBuffer(false)
                val rawRectF =
                        viewModel.mHandlingSticker!!.getMappedRectF()
                val params =
                        RelativeLayout.LayoutParams(
                                rawRectF.width().toInt(),
                                rawRectF.height().toInt()
                        )
                if (rawRectF.right > binding.stickerView.width) {
                    params.leftMargin = (
                            binding.stickerView.width - rawRectF.width()).toInt()
                } else if (rawRectF.left < 0) {
                    params.leftMargin = 0
                } else {
                    params.leftMargin = rawRectF.left.toInt()
                }
                params.topMargin = rawRectF.top.toInt()
                var currentMaxIndex = System.currentTimeMillis()
                val stickerCount =
                        viewModel.getStickerMap().size()
                var top: Sticker? = null
                var topIndex = 0L
                // The loop does two jobs at once: it finds the map entry whose sticker id matches
                // the selection, and it tracks the largest key seen.
                for (i in 0 until stickerCount) {
                    val key =
                            viewModel.getStickerMap().keyAt(i)
                    val sticker = viewModel.getStickerMap().get(key) as Sticker?
                    val viewStickerId =
                            viewModel.mHandlingSticker!!
                                    .getId()
                    if (sticker != null && viewStickerId == sticker.getId()) {
                        top = sticker
                        topIndex = key
                    }
                    if (key > currentMaxIndex) {
                        currentMaxIndex = key
                    }
                }
                if (top != null) {
                    viewModel.getStickerMap().remove(topIndex)
                    // The sticker's own id changes along with its key, so later lookups by getId()
                    // still match the map.
                    top.setId(
                            currentMaxIndex + 1
                    )
                    viewModel.getStickerMap()
                            .put(
                                    top.getId(),
                                    top
                            )
                    binding.stickerView
                            .bringToTop(viewModel.mHandlingSticker)
                    diyWidgetEditView.showTip(
                            "置顶成功"
                    )
                }
            }
            // The mirror of bring-to-top. The smallest key is found, starting from the current
            // time, and the selected sticker is re-filed one below it. With keys 100 and 200 and
            // the selection at 200, it becomes 99 and the canvas draws it at the bottom.
            binding.ivToBottom -> { // 置底
                if (viewModel.mHandlingSticker == null) return
                var currentMinIndex = System.currentTimeMillis()
                val stickerCount =
                        viewModel.getStickerMap().size()
                var bottom: Sticker? = null
                var bottomIndex = 0L
                for (i in 0 until stickerCount) {
                    val key =
                            viewModel.getStickerMap().keyAt(i)
                    val sticker = viewModel.getStickerMap().get(key) as Sticker?
                    val viewStickerId =
                            viewModel.mHandlingSticker!!
                                    .getId()
                    if (sticker != null && viewStickerId == sticker.getId()) {
                        bottom = sticker
                        bottomIndex = key
                    }
                    if (key < currentMinIndex) {
                        currentMinIndex = key
                    }
                }
                if (bottom != null) {
                    viewModel.getStickerMap().remove(bottomIndex)
                    bottom.setId(
                            currentMinIndex - 1
                    )
                    viewModel.getStickerMap()
                            .put(
                                    bottom.getId(),
                                    bottom
                            )
                    binding.stickerView.sendToBottom(viewModel.mHandlingSticker)
                    diyWidgetEditView.showTip(
                            "置底成功"
                    )
                }
            }
            binding.ivDelete -> { // 删除
                // Deletes only when something is selected. removeSticker also clears the
                // selection.
                viewModel.mHandlingSticker?.let {
                    removeSticker(it)
                }
            }
            // Duplicates the selected sticker; the first matching class decides how. Text,
            // progress-line, shadow-shape, drawable and icon stickers are copied from the source.
            // Line and DrawableSticker2 get fresh default stickers stamped with TimeUtils.now().
            // Every copy is added with flag 1 and true, and only the icon copy is reported to
            // monitoring.
            binding.ivCopy -> { // 复制
                if (viewModel.mHandlingSticker == null) return
                val copyedSticker = viewModel.mHandlingSticker
                if (copyedSticker is TextSticker) {
                    val newTextSticker =
                            (viewModel.mHandlingSticker as TextSticker).copy()
                    binding.stickerView.addSticker(
                            newTextSticker,
                            1,
                            true
                    )
                    newTextSticker.setEditListener(this)
                } else if (copyedSticker is LineSticker) {
                    val lineSticker =
                            LineSticker(TimeUtils.now())
                    binding.stickerView.addSticker(
                            lineSticker,
                            1,
                            true
                    )
                    lineSticker.setEditListener(this)
                } else if (copyedSticker is DrawableSticker2) {
                    val drawableSticker2 =
                            DrawableSticker2(TimeUtils.now())
                    binding.stickerView.addSticker(
                            drawableSticker2,
                            1,
                            true
                    )
                    drawableSticker2.setEditListener(this)
                } else if (copyedSticker is ProgressLineSticker) {
                    val newProgressLineSticker =
                            (viewModel.mHandlingSticker as ProgressLineSticker).copy()
                    binding.stickerView.addSticker(
                            newProgressLineSticker,
                            1,
                            true
                    )
                    newProgressLineSticker.setEditListener(this)
                } else if (copyedSticker is ShadowShapeSticker) {
                    val newShadowShapeSticker =
                            (viewModel.mHandlingSticker as ShadowShapeSticker).copy()
                    binding.stickerView.addSticker(
                            newShadowShapeSticker,
                            1,
                            true
                    )
                    newShadowShapeSticker.setEditListener(this)
                } else if (copyedSticker is DrawableSticker) {
                    val newDrawableSticker =
                            (viewModel.mHandlingSticker as DrawableSticker).copySticker()
                    binding.stickerView.addSticker(
                            newDrawableSticker,
                            1,
                            true
                    )
                    newDrawableSticker.setEditListener(this)
                } else if (copyedSticker is IconSticker) {
                    val newIconSticker =
                            (viewModel.mHandlingSticker as IconSticker).copyIconSticker()
                    binding.stickerView.addSticker(
                            newIconSticker,
                            1, true
                    )
                    MonitorManager.getInstance().report(
                            this,
                            MonitorData.Builder()
                                    .setEventName(MonitorEvents.iconStickerCopy())
                                    .build()
                    )
                    newIconSticker.setEditListener(this)
                }
                binding.stickerView.invalidate()
            }
            binding.tabStencil -> { // 模板
                StencilActivity.start(this)
            }
            binding.btnAlignOne -> {
                // The five numbered alignment buttons differ only in the number passed, 1 to 5.
                // Each works only with alignment enabled on a normal widget. It turns aligning on,
                // sets that horizontal alignment and shows the guide for that type with y -1.
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(true)
                    diyWidgetEditView.setHorizontalAlign(1)
                    diyWidgetEditView.showAlignGuide(
                            true,
                            1,
                            -1
                    )
                }
            }
            binding.btnAlignTwo -> {
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(true)
                    diyWidgetEditView.setHorizontalAlign(2)
                    diyWidgetEditView.showAlignGuide(
                            true,
                            2,
                            -1
                    )
                }
            }
            binding.btnAlignThree -> {
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(true)
                    diyWidgetEditView.setHorizontalAlign(3)
                    diyWidgetEditView.showAlignGuide(
                            true,
                            3,
                            -1
                    )
                }
            }
            binding.btnAlignFour -> {
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(true)
                    diyWidgetEditView.setHorizontalAlign(4)
                    diyWidgetEditView.showAlignGuide(
                            true,
                            4,
                            -1
                    )
                }
            }
            binding.btnAlignFive -> {
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(true)
                    diyWidgetEditView.setHorizontalAlign(5)
                    diyWidgetEditView.showAlignGuide(
                            true,
                            5,
                            -1
                    )
                }
            }
            binding.btnAlignNone -> {
                // Turns alignment off: aligning false, horizontal alignment 0 and the guide
                // hidden.
                if (viewModel.isAlignEnabled()
                        && !viewModel.isLongWidget()
                ) {
                    viewModel.setAligning(false)
                    diyWidgetEditView.setHorizontalAlign(
                            0
                    )
                    diyWidgetEditView.showAlignGuide(
                            false,
                            1,
                            -1
                    )
                }
            }
            binding.ivCloseStickerPanel -> {
                // Posting false makes the panel observer hide the panel and clear the selection.
                viewModel.showEditStickerView.postValue(false)
            }
            binding.tvStickerStyle -> {
                // The style, crop, replace, font, progress-bind, history and bind-event buttons
                // only post an action code. handleStickerAction runs when the observer receives it
                // on the main thread.
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                2
                        )
            }
            binding.tvStickerCrop -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                3
                        )
            }
            binding.tvStickerReplace -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                4
                        )
            }
            binding.tvStickerFont -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                7
                        )
            }
            binding.tvStickerProgressBind -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                8
                        )
            }
            binding.tvStickerHistory -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                9
                        )
            }
            binding.tvLayerList -> {
                // Takes a fresh snapshot of the canvas stickers into the view model's list. The
                // list observer opens the layer panel only if the snapshot is not empty.
                viewModel.getStickerList().clear()
                viewModel.getStickerList()
                        .addAll(binding.stickerView.stickers)
                viewModel.getStickerListEvent().postValue(viewModel.getStickerList())
            }
            binding.tvQuickEdit -> {
                // The quick-edit panel also gets a fresh snapshot of the canvas stickers before it
                // opens.
                viewModel.getStickerList().clear()
                viewModel.getStickerList()
                        .addAll(binding.stickerView.stickers)
                showQuickEdit()
            }
            binding.tvStickerBindEvent -> {
                viewModel
                        .getStickerActionEvent()
                        .postValue(
                                10
                        )
            }
            binding.tvRefresh -> {
                // Set directly, so the refresh observer redraws at once.
                viewModel.getRefreshEvent().value = true
            }
        }
    }

    /**
     * Handles a picked image. The first mode flag that is set decides what it is for, in this
     * order: new image sticker, background, local drawable replacement, music cover, then in-place
     * image replacement. An empty path returns early and leaves every flag as it was.
     */
    override fun onSuccess(result: TakePhotoResult?) {
        super.onSuccess(result)
        val path = getImagePath(result)
        if (StringUtils2.isEmpty(path)) return
        when {
            viewModel.isPickingImage() -> {
                try {
                    // The picked file is copied into the widget directory and the sticker points
                    // at the copy. Its original path keeps the picked source, which editShapeImage
                    // later re-crops from.
                    val file = File(path)
                    val copyFile = File(
                            diyWidgetEditView.getWidgetDir(),
                            FileExUtils.normalizeName(file.name)
                    )
                    FileUtils.copyFile(file, copyFile)
                    val imageSticker = ShadowShapeSticker(System.currentTimeMillis(), 2048)
                    imageSticker.setShapePath(copyFile.absolutePath)
                    imageSticker.setOriginShapePath(path)
                    binding.stickerView.addSticker(imageSticker, 1, false)
                    imageSticker.setEditListener(this)
                    viewModel.setPickingImage(false)
                } catch (e: IOException) {
                    // If the copy fails, no sticker is added, but pick mode is still cleared, so
                    // the next picker result is not taken as a new image.
                    e.printStackTrace()
                    viewModel.setPickingImage(false)
                }
            }
            viewModel.isPickingBackground() -> {
                // The path is recorded through the base class before the background is applied.
                updateLastImagePath(path)
                if (!StringUtils2.isEmpty(path)) {
                    try {
                        val file = File(path)
                        val backgroundImgFile = File(
                                diyWidgetEditView.getWidgetDir(),
                                FileExUtils.normalizeName(file.name)
                        )
                        FileUtils.copyFile(file, backgroundImgFile)
                        // The config stores the copy in the widget directory, while the preview is
                        // loaded from the picked path. Long widgets also push the whole config to
                        // GlobalHelperConfigManager right away.
                        viewModel.mWidgetConfig!!.previewPath = backgroundImgFile.absolutePath
                        if (viewModel.isLongWidget()) {
                            GlideImageLoader.load(this, path, binding.ivLongPreview)
                            GlobalHelperConfigManager
                                    .getInstance()
                                    .saveWidgetConfig(JsonUtils.toJson(viewModel.mWidgetConfig))
                        } else {
                            GlideImageLoader.load(this, path, binding.ivWallpaper)
                        }
                    } catch (e: Exception) {
                        showMessage(e.message)
                    }
                }
                // Background mode is cleared whether or not the copy succeeded.
                viewModel.setPickingBackground(false)
            }
            // A local replacement for a drawable is cropped square at 1:1 before use. The crop
            // result returns through onActivityResult, where the replacing-drawable branch sends
            // it to applyCroppedImage, provided image-pick mode is off.
            viewModel.isReplacingDrawable() && !viewModel.isUseOnlineIcon() -> {
                val file = File(path)
                if (FileExUtils.isValidFile(file)) {
                    val sourceUri = Uri.fromFile(BitmapResource(file).normalize())
                    val destinationUri = createCropOutputUri()
                    val options = getCropOptions()
                    options.setJumpOver(true)
                    UCrop.of(sourceUri, destinationUri)
                            .withAspectRatio(1.0f, 1.0f)
                            .withOptions(options)
                            .start(this)
                }
                // The online flag is cleared after the crop starts. isReplacingDrawable stays on
                // until onActivityResult handles the crop.
                viewModel.setUseOnlineIcon(false)
            }
            viewModel.isPickingMusicCover() -> {
                val sticker = viewModel.mHandlingSticker
                // Only a ShadowShapeSticker of type 512, the music album sticker, takes a cover.
                // Any other selection just leaves music-cover mode.
                if (sticker != null && sticker is ShadowShapeSticker && sticker.getType() == 512) {
                    sticker.setOriginShapePath(path)
                    try {
                        // The picked file is copied twice: once to widget_album_default1 in the
                        // widget directory, and once over the sticker's current shape file. The
                        // original path is set to the picked file first and then to the
                        // widget_album_default1 copy once both copies succeed.
                        val coverFile = File(diyWidgetEditView.getWidgetDir(), "widget_album_default1")
                        if (coverFile.exists()) {
                            coverFile.delete()
                        }
                        FileUtils.copyFile(File(path), coverFile)
                        FileUtils.copyFile(File(path), File(sticker.getShapePath()))
                        sticker.setOriginShapePath(coverFile.absolutePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    sticker.setShapePath(sticker.getShapePath())
                }
                viewModel.setPickingMusicCover(false)
            }
            viewModel.isReplacingImage() -> {
                val sticker = viewModel.mHandlingSticker
                if (sticker != null && sticker is ShadowShapeSticker) {
                    // Only shape type 2048, the photo-image shape, is replaced. Its shape file is
                    // overwritten in place, so its path does not change.
                    if (sticker.getShapeType() == 2048) {
                        sticker.setOriginShapePath(path)
                        try {
                            FileUtils.copyFile(File(path), File(sticker.getShapePath()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        sticker.setShapePath(sticker.getShapePath())
                    }
                }
                viewModel.setReplacingImage(false)
            }
        }
    }

    /**
     * Picker failures are passed to the base class only. No mode flag is cleared here.
     */
    override fun onFailure(result: TakePhotoResult?, errorMsg: String?) {
        super.onFailure(result, errorMsg)
    }

    /**
     * Opens UCrop on an image for the selected sticker. Image-pick mode is turned on before
     * launching, so onActivityResult sends the result to applyCroppedImage. The source is
     * normalised into a BitmapResource file first, free-style cropping starts at the source's
     * aspect ratio, and the output is PNG. Nothing happens if the file is not valid or no output
     * URI can be made.
     */
    private fun cropImage(imagePath: String) {
        val file = File(imagePath)
        if (FileExUtils.isValidFile(file)) {
            viewModel.setPickingImage(true)
            val sourceUri =
                    Uri.fromFile(
                            BitmapResource(file).normalize()
                    )
            val options = UCrop.Options()
            options.apply {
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
            val destinationUri =
                    getCropOutputUri(sourceUri.path)
            if (destinationUri != null) {
                UCrop
                        .of(
                                sourceUri,
                                destinationUri
                        )
                        .useSourceImageAspectRatio()
                        .withOptions(options)
                        .start(this)
            }
        }
    }

    /**
     * Handles only successful UCrop results, and each branch clears its own flag. Image-pick mode
     * is checked before drawable-replace mode, and both apply the crop to the selected sticker. In
     * background mode, the crop is copied into the widget directory, the old preview file is
     * deleted, and previewPath then points at the copy.
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
                && requestCode == UCrop.REQUEST_CROP
        ) {
            // data is asserted non-null, because an OK crop result is expected to carry the output
            // URI. A result with no path is ignored.
            val resultUri = UCrop.getOutput(
                    data!!
            )
            resultUri?.path?.also {
                when {
                    viewModel.isPickingImage() -> {
                        apply {
                            applyCroppedImage(
                                    data,
                                    it
                            )
                        }
                        viewModel.setPickingImage(false)
                    }
                    viewModel.isReplacingDrawable() -> {
                        apply {
                            applyCroppedImage(
                                    data,
                                    it
                            )
                        }
                        viewModel.setReplacingDrawable(false)
                    }
                    viewModel.isPickingBackground() /*设置背景图*/
                    -> {
                        try {
                            val file = File(
                                    it
                            )
                            val backgroundCropImgFile =
                                    File(
                                            diyWidgetEditView.getWidgetDir(),
                                            FileExUtils.normalizeName(file.name)
                                    )
                            FileUtils.copyFile(file, backgroundCropImgFile)
                            // The old preview file is deleted only after the new copy exists, so a
                            // failed copy leaves the previous background in place.
                            val oldPreviewFile = File(viewModel.mWidgetConfig!!.previewPath)
                            if (oldPreviewFile.exists()) {
                                oldPreviewFile.delete()
                            }
                            viewModel.mWidgetConfig!!.previewPath = backgroundCropImgFile.absolutePath
                            if (viewModel.isLongWidget()) {
                                GlideImageLoader.load(
                                        this,
                                        it,
                                        binding.ivLongPreview
                                )
                                GlobalHelperConfigManager
                                        .getInstance()
                                        .saveWidgetConfig(
                                                JsonUtils.toJson(
                                                        viewModel.mWidgetConfig
                                                )
                                        )
                            } else {
                                GlideImageLoader.load(
                                        this,
                                        it,
                                        binding.ivWallpaper
                                )
                            }
                        } catch (e: Exception) {
                            showMessage(
                                    e.message
                            )
                        }
                        viewModel.setPickingBackground(false)
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open sticker panel. A long widget whose preview is saved, or a new
     * widget with no stickers, then leaves at once. Otherwise a dialog warns about unsaved data,
     * and leaving a new widget deletes its working directory first.
     */
    override fun onBackPressed() {
        if (viewModel.showEditStickerView.value!!) {
            viewModel.showEditStickerView.postValue(false)
            return
        }

        if (viewModel.isLongWidget() && viewModel.isPreviewSaved()) {
            super_onBackPressed()
            return
        }
        if (viewModel.isNewWidget() && viewModel.getStickerMap().size() == 0) {
            super_onBackPressed()
            return
        }
        // The dialog only has a leave button. Dismissing it any other way keeps the user in the
        // editor.
        val builder = AlertDialog.Builder(this, R.style.ELFAlertDialog)
        builder.setTitle("提示")
        builder.setMessage("有未保存数据，是否继续离开？")
        builder.setPositiveButton(
                "离开",
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                            dialog: DialogInterface?,
                            which: Int
                    ) {
                        if (viewModel.isNewWidget()) {
                            try {
                                FileUtils.deleteDirectory(diyWidgetEditView.getWidgetDir())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        super_onBackPressed()
                    }
                })
        builder.show()
    }

    /**
     * Setup order matters. diyWidgetEditView must exist before loadWidgetConfig uses it.
     * loadWidgetConfig creates the sticker map that restoreStickers fills. resetEditState runs
     * after loading, so loaded stickers do not count as modifications. initTouchListener and
     * observeViewModel need the long-widget flag and loaded stickers. The view helper's init block
     * also registers this activity with EventManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityDiyWidgetEditV2Binding>(
                this, R.layout.activity_diy_widget_edit_v2
        )
        // Binds the layout's click handler to this activity, so its buttons reach onClick.
        binding.handler = this
        diyWidgetEditView = DiyWidgetEditView().apply {
            init(
                    this@DiyWidgetEditActivityV2,
                    binding,
                    viewModel,
                    this@DiyWidgetEditActivityV2.eventHelper
            )
            EventManager.register(this@DiyWidgetEditActivityV2)
        }
        // The window does not resize for the keyboard. The listener below lifts the bottom menu
        // and sticker panel by the keyboard height instead, and puts both margins back to 0 when
        // it closes.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        KeyboardUtils.addKeyboardListener(
                this,
                object : KeyboardUtils.KeyboardListener {
                    override fun onKeyboardChange(
                            isShow: Boolean,
                            keyboardSize: Int
                    ) {
                        if (isShow) {
                            val editLayoutParams =
                                    binding.llBottomMenu.layoutParams as ViewGroup.MarginLayoutParams
                            editLayoutParams.bottomMargin = keyboardSize
                            val quickEditLayoutParams =
                                    binding.rlSticker.layoutParams as ViewGroup.MarginLayoutParams
                            quickEditLayoutParams.bottomMargin = keyboardSize
                        } else {
                            val editLayoutParams =
                                    binding.llBottomMenu.layoutParams as ViewGroup.MarginLayoutParams
                            editLayoutParams.bottomMargin = 0
                            val quickEditLayoutParams =
                                    binding.rlSticker.layoutParams as ViewGroup.MarginLayoutParams
                            quickEditLayoutParams.bottomMargin = 0
                        }
                    }
                }
        )
        // The helper must exist before loadWidgetConfig and restoreStickers, which reach it
        // through the view model.
        viewModel.setStickerListHelper(StickerListHelper(this))
        loadWidgetConfig(savedInstanceState)
        updateEditMode()
        restoreStickers()
        resetEditState()
        initTouchListener()
        observeViewModel()
        WidgetInitializer.init()
        WidgetDisplayPresenter.get(this).refreshWidgets(this)
        // Recomputed from the loaded stickers, overriding the value set in loadWidgetConfig. A
        // first launch that loaded the countdown config with stickers ends up not new.
        // restoreStickers read the earlier value, so it must run before this line.
        viewModel.setNewWidget(
                viewModel.getStickerMap().size() == 0
        )
        MusicPlugin(this)
        registerContentReceiver()

        // 从快捷编辑入口进入时直接打开快捷编辑面板
        if (!ConfigCenter
                        .getInstance()
                        .getBoolean(
                                "first_in_and_show_quick_edit_guider",
                                false
                        ) &&
                ConfigCenter
                        .getInstance()
                        .getBoolean(
                                "from_quick_edit_click",
                                true
                        ) &&
                !viewModel.isNewWidget()
        ) {
            showLoading()
            // Waits 200 ms so the loaded stickers are on the canvas. It then opens quick edit if
            // any sticker is quick-editable, and otherwise shows a toast. The loading overlay is
            // dismissed in both cases.
            binding.stickerView
                    .postDelayed({
                        val stickers =
                                binding.stickerView
                                        .stickers
                        val wave =
                                stickers.find { it.isQuickEditable() }
                        wave?.run {
                            viewModel.getStickerList().clear()
                            viewModel.getStickerList()
                                    .addAll(binding.stickerView.stickers)
                            viewModel.setQuickEdit(true)
                            binding.tvCenterLabel
                                    .text = "快捷编辑"
                            viewModel.showEditStickerView.postValue(true)
                            supportFragmentManager.beginTransaction()
                                    .replace(R.id.stickerFragment, quickEditFragment)
                                    .commit()
                            dismissLoading()
                        } ?: run {
                            showToast("测试显示：没有快捷编辑内容")
                            dismissLoading()
                        }
                    }, 200)
        }
    }

    /**
     * Sends the audio-info broadcast with switch_flag false, the pair to onStart's true, and
     * unregisters from EventManager, matching the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        val changeIntent = Intent()
        changeIntent.putExtra("switch_flag", false)
        changeIntent.action =
                "notify_refresh_audio_info"
        sendBroadcast(changeIntent)
        EventManager.unregister(this)

        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP
        ) {
            // The screen reader is stopped only on Lollipop and later.
            ScreenReaderManager
                    .stop()
        }
    }

    /**
     * The canvas background and line zoom are set again each time the screen resumes, and then it
     * is redrawn.
     */
    override fun onResume() {
        super.onResume()
        binding.stickerView.setBackgroundResource(R.drawable.widget_edit_sticker_view_bg)
        binding.stickerView.setSupportLineZoom(true)
        binding.stickerView.invalidate()
    }

    /**
     * Saves the view-model state into the bundle that loadWidgetConfig reads back under
     * KEY_RESTORE_DATA. The config is also saved to disk with mode 0, separate from the save
     * button's mode 1. An open icon dialog is dismissed so it is not restored on its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
        diyWidgetEditView
                .saveConfig(
                        viewModel.mWidgetConfig!!,
                        viewModel.getStickerMap(),
                        0
                )
        viewModel.getIconDialog()?.apply {
            if (isShowing()) dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start broadcasts switch_flag true under the notify_refresh_audio_info action.
        // onDestroy sends the matching false.
        IntentFilter().run { addAction("action_update_lrc") }
        val changeIntent = Intent()
        changeIntent.putExtra("switch_flag", true)
        changeIntent.action =
                "notify_refresh_audio_info"
        sendBroadcast(changeIntent)
    }

    /**
     * EventBus delivers this on the main thread. Events are passed to the helper together with the
     * canvas only while a sticker is selected; otherwise they are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickerEvent(event: Event?) {
        if (event == null) return
        viewModel.mHandlingSticker?.apply {
            diyWidgetEditView.handleStickerEvent(
                    event,
                    binding.stickerView,
                    this
            )
        }

    }

    /**
     * Gives the anonymous dialog listener a way to reach the Activity's default back handling,
     * which leaves the screen without going through this class's onBackPressed override again.
     */
    private fun super_onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 显示快捷编辑面板 */
    private fun showQuickEdit() {
        MonitorManager.getInstance().report(
                this,
                MonitorData.Builder()
                        .setEventName("widget_edit_quick_edit_click")
                        .build()
        )
        viewModel.setQuickEdit(true)
        binding.tvCenterLabel.text = "快捷编辑"
        viewModel.showEditStickerView.postValue(true)
        supportFragmentManager.beginTransaction()
                .replace(R.id.stickerFragment, quickEditFragment)
                .commit()
    }

    /**
     * Launch helpers. Every one adds FLAG_ACTIVITY_NEW_TASK, so ctx need not be an Activity. The
     * extra keys they write are the ones loadWidgetConfig reads.
     */
    companion object {
        /**
         * The JSON goes in under widgetJson. An empty string makes the editor start a new widget.
         */
        fun startWithJson(
                ctx: Context?,
                json: String?,
                fromLocal: Boolean,
                longWidget: Boolean
        ) {
            val intent = Intent(
                    ctx,
                    DiyWidgetEditActivityV2::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            bundle.putString(
                    "widgetJson",
                    json
            )
            bundle.putBoolean(
                    "isFromLocal",
                    fromLocal
            )
            bundle.putBoolean(
                    "isLongWidget",
                    longWidget
            )
            intent.putExtras(bundle)
            IntentUtils.startActivity(ctx, intent)
        }

        /**
         * Starts an empty editor marked as from-local. The empty JSON leads loadWidgetConfig into
         * the new-widget branch.
         */
        fun startBlank(ctx: Context?, longWidget: Boolean) {
            startWithJson(ctx, "", true, longWidget)
        }

        /**
         * Same as startBlank with the long-widget flag on.
         */
        fun startBlankLongWidget(ctx: Context?) {
            startBlank(ctx, true)
        }

        /**
         * Like startWithJson but also sets isEditNotificationWidget, which loadWidgetConfig copies
         * onto the view model.
         */
        fun startWithJsonAndNotification(
                ctx: Context?,
                json: String?,
                fromLocal: Boolean,
                longWidget: Boolean,
                isNotificationWidget: Boolean
        ) {
            val intent = Intent(
                    ctx,
                    DiyWidgetEditActivityV2::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            bundle.putString(
                    "widgetJson",
                    json
            )
            bundle.putBoolean(
                    "isFromLocal",
                    fromLocal
            )
            bundle.putBoolean(
                    "isLongWidget",
                    longWidget
            )
            bundle.putBoolean(
                    "isEditNotificationWidget",
                    isNotificationWidget
            )
            intent.putExtras(bundle)
            IntentUtils.startActivity(ctx, intent)
        }

        /**
         * The local id is added with putExtra and the bundle is merged into the same extras.
         * loadWidgetConfig then loads config.json from that widget's local directory, as long as
         * no widgetId is present.
         */
        fun startWithLocalId(
                ctx: Context?,
                localId: Long,
                fromLocal: Boolean,
                longWidget: Boolean
        ) {
            val intent = Intent(
                    ctx,
                    DiyWidgetEditActivityV2::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            intent.putExtra("localWidgetId", localId)
            bundle.putBoolean(
                    "isFromLocal",
                    fromLocal
            )
            bundle.putBoolean(
                    "isLongWidget",
                    longWidget
            )
            intent.putExtras(bundle)
            IntentUtils.startActivity(ctx, intent)
        }

        /**
         * A desktop widget id takes priority over every other source in loadWidgetConfig. The
         * config is read from the stored display status for that id.
         */
        fun startWithWidgetId(
                ctx: Context?,
                widgetId: Int,
                fromLocal: Boolean,
                longWidget: Boolean
        ) {
            val intent = Intent(
                    ctx,
                    DiyWidgetEditActivityV2::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            intent.putExtra("widgetId", widgetId)
            bundle.putBoolean(
                    "isFromLocal",
                    fromLocal
            )
            bundle.putBoolean(
                    "isLongWidget",
                    longWidget
            )
            intent.putExtras(bundle)
            IntentUtils.startActivity(ctx, intent)
        }
    }
}
