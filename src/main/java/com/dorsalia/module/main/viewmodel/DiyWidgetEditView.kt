/*
 * Drives the DIY widget editor screen for its activity: once bindViews supplies the activity, view
 * binding, view model and event dispatcher, the methods read and write shared editing state on the
 * view model and update the bound views. That state includes the current sticker, the app lists,
 * the icon handles and the busy flag. Saving starts in buildSaveObservable or
 * buildSaveCompletable, which fold the stickers into a CustomWidgetConfig through a
 * WidgetPlugRenderer created on first use. dispatchSaveResult then either stores the config JSON
 * in the saved-state bundle or captures a cover, writes the config to the widget directory and
 * opens the preview. Every Rx subscription started here, for guides, saves and the app scan, goes
 * into one DisposableHolder.
 */
package com.dorsalia.module.main.viewmodel

import com.dorsalia.module.main.utils.CommonUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnHighlightDrewListener
import com.app.hubert.guide.listener.OnPageChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.databinding.ActivityDiyWidgetEditV2Binding
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.fragment.AppIconListFragment
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.helper.NotificationConfig as GlobalHelperConfigManager
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.rx.DisposableHolder
import com.dorsalia.module.main.task.ImageCompressTask
import com.dorsalia.module.main.show
import com.dorsalia.module.main.utils.AppUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.view.cnPinyin.PinyinSorter
import com.dorsalia.module.main.view.pop.BindAppPop
import com.dorsalia.module.main.widget.contract.DiyWidgetEdit
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widget.receiver.NotificationWidgetReceiver
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog
import com.dorsalia.module.main.widget.ui.fragment.edit.WidgetOnlineIconStyleEditDialog
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHandle
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileFilter
import java.io.FilenameFilter
import org.apache.commons.io.FileUtils

/**
 * DIY 桌面编辑的 View 类带来的的能力实现
 */
class DiyWidgetEditView : DiyWidgetEdit {
  /**
   * These four lateinit fields are assigned only in bindViews, so bindViews must run before any
   * other method here; reading them earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var viewModel: WidgetEditViewModel
  private lateinit var binding: ActivityDiyWidgetEditV2Binding
  private lateinit var internalIEventBus: EventDispatcher
  /**
   * The activity is used as a Context, as the Activity that hosts the guides, as the callback for
   * new stickers and as the listener for the edit dialogs.
   */
  lateinit var context: DiyWidgetEditActivityV2
  /**
   * Each subscribe() call in this class adds its Disposable here: showGuide, startQuickEditGuide,
   * both save entry points, broadcastWidgetSaved and loadAppList.
   */
  private val disposables = DisposableHolder()

  /**
   * Created on first use by either save builder and then reused by both.
   */
  private var widgetSaver: WidgetPlugRenderer? = null
  /**
   * Holds the guide controller built most recently; each guide method replaces it before calling
   * show, so the click handlers that dereference it with !! find it set.
   */
  private var guider: Controller? = null
  /**
   * Page index of the guide being shown; the page-change listeners write it, and the countdown
   * guide's click handler reads it to decide between advancing and closing.
   */
  private var guideStep = 0

  fun showToast(content: String) {
    // Shows the text on a gray rounded background drawable.
    ToastHelper.showToastWithDuration(content, R.drawable.shape_round_rectangle_gray_14dp, 0)
  }

  fun showGuide(view: View) {
    // No scheduler is given, so the Completable runs synchronously on the caller's thread, which
    // is where the guide views must be built.
    disposables.add(buildGuideCompletable(context, view).subscribe())
  }

  /**
   * Builds and shows a two-page guide only while the "first_in_and_show_guider" flag is still
   * true, which is its default. Page 0 highlights the countdown text, and page 1 highlights the
   * countdown time.
   */
  private fun showCountdownGuide(context: Context, view: View) {
    val startDirectly =
      ConfigCenter.getMainConfig().getBoolean("first_in_and_show_guider", true)
    if (startDirectly) {
      // 50 ms fades, with fillAfter keeping the end alpha, so each page snaps in and out almost at
      // once.
      val animationIn: Animation = AlphaAnimation(0.0f, 1.0f)
      animationIn.duration = 50L
      animationIn.fillAfter = true
      val animationOut: Animation = AlphaAnimation(1.0f, 0.0f)
      animationOut.duration = 50L
      animationOut.fillAfter = true
      // Both pages share one options object, which draws a dashed white frame around the
      // highlight. A click on page 0 advances to page 1. On any later page, a click clears the
      // flag and removes the guide.
      val extraOverlay = HighlightOptions.Builder()
        .setOnHighlightDrewListener(DashedRectHighlighter)
        .setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            if (guideStep == 0) {
              guider!!.showPage(++guideStep)
            } else {
              ConfigCenter.getMainConfig()
                .putBoolean("first_in_and_show_guider", false)
              guider!!.remove()
            }
          }
        })
        .build()
      val countdownView = view.findViewById<View>(R.id.ll_add_countdown)
      val countdownTextView = view.findViewById<TextView>(R.id.tv_countdown_text)
      val countdownTimeTextView = view.findViewById<TextView>(R.id.tv_countdown_time)
      // Inside this branch startDirectly is true, so alwaysShow receives true and the guide shows
      // whenever the config flag allows it, whatever the library's own "widget" label record
      // holds.
      val guideBuilder = NewbieGuide.with(context as Activity).setLabel("widget").anchor(view).alwaysShow(startDirectly)
        .setOnPageChangedListener(object : OnPageChangedListener {
          // Any page change clears the flag, so once the user reaches a second page the guide does
          // not start again on later visits.
          override fun onPageChanged(page: Int) {
            guideStep = page
            ConfigCenter.getMainConfig()
              .putBoolean("first_in_and_show_guider", false)
          }
        })
      // Page 0 anchors on the countdown text view found inside the view passed in.
      val guide0 = GuidePage.newInstance()
        .addHighLightWithOptions(countdownTextView, HighLight.Shape.RECTANGLE, extraOverlay)
        .setLayoutRes(R.layout.diy_widget_newbie_guide_for_countdown)
        .setEnterAnimation(animationIn)
        .setExitAnimation(animationOut)
      guideBuilder.addGuidePage(guide0)
      val guide1 = GuidePage.newInstance()
        .addHighLightWithOptions(countdownTimeTextView, HighLight.Shape.RECTANGLE, extraOverlay)
        .setLayoutRes(R.layout.custom_plug_edit_newbie_guide_for_preview)
        .setEnterAnimation(animationIn)
        .setExitAnimation(animationOut)
      guideBuilder.addGuidePage(guide1)
      // The controller is stored before show() so that the click handler, which runs later, can
      // reach it through guider.
      guider = guideBuilder.build()
      guider?.show()
    }
  }

  /**
   * Runs the save Completable synchronously on the calling thread; see buildSaveCompletable for
   * how callbackOnStickerPosChanged affects stickerList.
   */
  fun saveWidgetWithStickers(
    view: StickerView,
    config: CustomWidgetConfig,
    stickerList: IndexedMap<Sticker>,
    callbackOnStickerPosChanged: Boolean
  ) {
    disposables.add(
      buildSaveCompletable(view, config, stickerList, callbackOnStickerPosChanged)
        .subscribe()
    )
  }

  /**
   * The Observable emits on the calling thread, so dispatchSaveResult receives the same config
   * object that buildSaveObservable filled with the stickers.
   */
  fun saveAndDispatch(
    originConfig: CustomWidgetConfig,
    stickerList: IndexedMap<Sticker>,
    resultCode: Int
  ) {
    disposables.add(
      buildSaveObservable(originConfig, stickerList).subscribe {
        dispatchSaveResult(it, resultCode)
      }
    )
  }

  fun setPanelVisible(visible: Boolean) {
    // Only hiding is handled; passing true leaves the panel's visibility as it is.
    if (!visible) {
      binding.llEditControl.visibility = View.GONE
    }
  }

  fun onConfigSaved(config: CustomWidgetConfig) {
    // The toast tells the user to pull down the notification shade to see the widget, and the busy
    // flag is then cleared.
    showToast("通知栏插件编辑成功，请下拉查看效果")
    viewModel.busyLiveData.value = false
  }

  /**
   * One-page guide for the quick-edit button, controlled by its own
   * "first_in_and_show_quick_edit_guider" flag, so it is independent of the countdown guide.
   */
  private fun showQuickEditGuide(context: Context, view: View) {
    val startDirectly = ConfigCenter.getMainConfig()
      .getBoolean("first_in_and_show_quick_edit_guider", true)
    if (startDirectly) {
      val aIn: Animation = AlphaAnimation(0.0f, 1.0f)
      aIn.duration = 50L
      aIn.fillAfter = true
      val aOut: Animation = AlphaAnimation(1.0f, 0.0f)
      aOut.duration = 50L
      aOut.fillAfter = true
      // A click on the highlight clears the flag and removes the guide; because there is only one
      // page, no step check is needed.
      val m = HighlightOptions.Builder()
        .setOnHighlightDrewListener(DashedRectBorder).setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            ConfigCenter.getMainConfig().putBoolean(
              "first_in_and_show_quick_edit_guider",
              false
            )
            guider!!.remove()
          }
        }).build()
      val quickEditView = view.findViewById<View>(R.id.iv_vip_quick_edit)
      val builder = NewbieGuide.with(context as Activity).setLabel("quick_edit").anchor(view)
        .alwaysShow(startDirectly).setOnPageChangedListener(object : OnPageChangedListener {
          override fun onPageChanged(page: Int) {
            guideStep = page
            ConfigCenter.getMainConfig().putBoolean(
              "first_in_and_show_quick_edit_guider",
              false
            )
          }
        }).setOnGuideChangedListener(object : OnGuideChangedListener {
          // When the guide appears, it clicks the quick-edit button so that the feature opens
          // behind the overlay.
          override fun onShowed(controller: Controller?) {
            binding.ivQuickEdit.performClick()
          }

          override fun onRemoved(controller: Controller?) {}
        })
      val gm = GuidePage.newInstance()
        .addHighLightWithOptions(quickEditView, HighLight.Shape.RECTANGLE, m)
        .setLayoutRes(R.layout.diy_widget_newbie_guide_for_quick_edit).setEnterAnimation(aIn)
        .setExitAnimation(aOut)
      builder.addGuidePage(gm)
      guider = builder.build()
      guider?.show()
    }
  }

  fun onStickerEvent(
    event: Event,
    stickerView: StickerView,
    handlerSticker: Sticker
  ) {
    // Event types 1287 and 1288 both turn off the sticker view's buffer; every other type is
    // ignored.
    val eType = event.type
    when (eType) {
      1287 -> {
        val h = event.arg1
        val sticker = event.data as Sticker
        stickerView.setUseBuffer(false)
      }
      1288 -> {
        val sticker = event.data as Sticker
        stickerView.setUseBuffer(false)
      }
    }
  }

  /**
   * 更新 Sticker 的图标，显示不同的图标
   *
   * @param sticker 需要更改图标样式的镜片
   */
  fun updateStickerIcons(sticker: Sticker) {
    // For a SvgSticker bound to an app, the name holds the saved icon file path, since the app
    // pickers store file.absolutePath there.
    val plugletJsonStr: String? = sticker.getName()
    if (sticker is SvgSticker) {
      when {
        // When the name is an existing image file, its circle-cropped bitmap becomes the
        // textEditor handle. If decoding returns null, textEditor keeps its old value. This branch
        // does not call setIcons.
        !StringUtils2.isEmpty(plugletJsonStr) && FileExUtils.isValidFile(plugletJsonStr) -> {
          val bitmap = BitmapUtils.decodeFile(plugletJsonStr)
          if (bitmap != null) {
            val roundedBitmap = BitmapUtils.toCircleBitmap(bitmap)
            val drawable: Drawable = BitmapDrawable(context.resources, roundedBitmap)
            viewModel.textEditor = StickerIconHandle(drawable, 0)
          }
        }
        // Z-index 1 is the value the app-binding paths in this class set, so such stickers get the
        // bind-app icon as textEditor.
        sticker.getZIndex() == 1 -> {
          val drawable =
            context.resources.getDrawable(R.drawable.sticker_ic_bind_app_white_18dp)
          viewModel.textEditor = StickerIconHandle(drawable, 0)
          if (binding.stickerView.showIcons) {
            // A locked sticker shows shapeEditor and an unlocked one shows imageEditor; the same
            // choice repeats in each branch below.
            val icon = if (sticker.isLocked()) {
              viewModel.shapeEditor
            } else {
              viewModel.imageEditor
            }
            binding.stickerView.setIcons(listOf(icon))
          } else {
            binding.stickerView.setIcons(null)
          }
        }
        else -> {
          if (binding.stickerView.showIcons) {
            val icon = if (sticker.isLocked()) {
              viewModel.shapeEditor
            } else {
              viewModel.imageEditor
            }
            binding.stickerView.setIcons(listOf(icon))
          } else {
            binding.stickerView.setIcons(null)
          }
        }
      }
    } else if (sticker is LineSticker) {
      // A line sticker keeps maskEditor even when showIcons is false; only the lock handle depends
      // on showIcons.
      if (binding.stickerView.showIcons) {
        val icon = if (sticker.isLocked()) {
          viewModel.shapeEditor
        } else {
          viewModel.imageEditor
        }
        val icons = listOf<StickerIconHandle?>(
          icon,
          viewModel.maskEditor
        )
        binding.stickerView.setIcons(icons)
      } else {
        binding.stickerView.setIcons(listOf(viewModel.maskEditor))
      }
    } else if (sticker is ProgressSticker) {
      if (binding.stickerView.showIcons) {
        val icon = if (sticker.isLocked()) {
          viewModel.shapeEditor
        } else {
          viewModel.imageEditor
        }
        binding.stickerView.setIcons(listOf(icon))
      } else {
        binding.stickerView.setIcons(null)
      }
    } else if (sticker is TextSticker) {
      // Text and icon stickers get an empty list, which removes the handles the same way the null
      // used elsewhere does.
      binding.stickerView.setIcons(listOf())
    } else if (sticker is IconSticker) {
      binding.stickerView.setIcons(listOf())
    } else if (sticker is ProgressSticker) {
      binding.stickerView.setIcons(listOf())
    } else if (sticker is ShapeShadowSticker) {
      if (binding.stickerView.showIcons) {
        val icon = if (sticker.isLocked()) {
          viewModel.shapeEditor
        } else {
          viewModel.imageEditor
        }
        binding.stickerView.setIcons(listOf(icon))
      } else {
        binding.stickerView.setIcons(null)
      }
    }
  }

  /**
   * 更新镜片配置中 Path 的路径
   *
   * @param index        需更新镜片的索引
   * @param createdPath 创建的镜片路径
   */
  fun updateStickerPath(
    index: Int,
    createdPath: String
  ) {
    // Replaces entry index of the current SvgSticker's path list and reloads its drawable inside
    // the same mapped bounds. For example, the list [a, b] with index 1 and createdPath c becomes
    // [a, c]. The current sticker must be a SvgSticker, or the cast throws ClassCastException, and
    // index must lie within the list.
    var newPath = createdPath
    val sticker = viewModel.currentSticker
    if (sticker != null) {
      val drawableSticker = sticker as SvgSticker?
      var pathList = drawableSticker!!.getPathList()
      // Paths containing "jsonName" are passed through recolorConfig before they are stored, so
      // the list keeps the recolored form.
      if (newPath.contains("jsonName")) {
        newPath = drawableSticker.recolorConfig(newPath)
      }
      // A null or empty path list leaves both the sticker and the view unchanged.
      if (pathList != null && pathList.size > 0) {
        pathList[index] = newPath
        // selectDrawable picks, for this sticker's z-index, which entry of the updated list to
        // draw; its first element is used as a path string.
        val pair = DrawablePlugBean.selectDrawable(sticker.getZIndex(), pathList)
        val newPlugletJsonStr = pair.first as String
        val jsonPlugConfig = JsonUtils.readString(
          newPath,
          SvgConfig::class.java
        )
        // When the new path does not read as an SvgConfig but names an existing file, that file is
        // drawn directly; otherwise the entry chosen by selectDrawable is drawn.
        if (jsonPlugConfig == null && FileExUtils.exists(
            File(
              newPath
            )
          )
        ) {
          drawableSticker.setDrawableBounds(drawableSticker.loadFromPath(newPath, context), sticker.getMappedBounds())
        } else {
          drawableSticker.setDrawableBounds(
            drawableSticker.loadFromPath(newPlugletJsonStr, context),
            sticker.getMappedBounds()
          )
        }
        // The list is stored back after the drawable is reloaded, and invalidate redraws the view
        // with the new content.
        drawableSticker.setPathList(pathList)
        binding.stickerView.invalidate()
      }
    }
  }

  /**
   * 为镜片应用图片路径
   *
   * @param path 镜片的路径
   */
  fun applyStickerPath(path: String) {
    // Loads path into the current SvgSticker within its existing mapped bounds. The stored config
    // JSON depends on the source type: type 1 stores the recolored form, and other types store the
    // raw path. The current sticker must be a SvgSticker, or the cast throws.
    val sticker = viewModel.currentSticker
    if (sticker != null) {
      val drawableSticker = sticker as SvgSticker?
      drawableSticker!!.setDrawableBounds(drawableSticker.loadFromPath(path, context), sticker.getMappedBounds())
      if (drawableSticker.getSourceType() == 1) {
        drawableSticker.setConfigJson(drawableSticker.recolorConfig(path))
      } else {
        drawableSticker.setConfigJson(path)
      }
      binding.stickerView.invalidate()
    }
  }

  /**
   * 用于更新多图镜片的镜片内容
   */
  fun refreshHandlingSticker() {
    // Redraws a multi-image sticker from its current path list without changing the list. It uses
    // the same selectDrawable choice as updateStickerPath and does nothing when the list is null
    // or empty.
    val sticker = viewModel.currentSticker
    if (sticker != null) {
      val drawableSticker = sticker as SvgSticker?
      val pathList = drawableSticker!!.getPathList()
      if (pathList != null && pathList.size > 0) {
        val pair =
          DrawablePlugBean.selectDrawable(sticker.getZIndex(), pathList)
        val newPlugletJsonStr = pair.first as String
        drawableSticker.setDrawableBounds(
          drawableSticker.loadFromPath(newPlugletJsonStr, context),
          sticker.getMappedBounds()
        )
        binding.stickerView.invalidate()
      }
    }
  }

  fun saveWidgetCover(config: CustomWidgetConfig) {
    // Dismisses the loading dialog, clears the sticker view background and turns off the grid
    // before the capture, so that neither appears in the cover image.
    resetActivity()
    binding.stickerView.background = null
    binding.stickerView.requestLayout()
    binding.stickerView.setShowGrid(false)
    val bitmap =
      BitmapUtils.captureView(binding.widgetContainer)
    // The relative folder is Widget/<id>; for id 42 the cover goes under <home>/Widget/42.
    val sourceBitmap = StringBuilder()
      .append("Widget")
      .append(File.separator)
      .append(config.id)
      .toString()
    var bitmapCoverPath = AppDirectories.getHomeDir()
    bitmapCoverPath = File(bitmapCoverPath, sourceBitmap)
    bitmapCoverPath.mkdirs()
    // The millisecond suffix gives each save a new file name, which is why the callback deletes
    // the previous cover instead of relying on an overwrite.
    val bitmapName = "_cover" + System.currentTimeMillis()
    val builder = ImageCompressTask.Builder()
    builder.setBitmap(bitmap)
    builder.setOutputDir(bitmapCoverPath.absolutePath)
    builder.setOutputName(bitmapName)
    builder.setCallback(internalIEventBus)
    builder.setMessageType(0)
    builder.setCompress(true)
    builder.setMediaScan(false)
    builder.delete(true)
    builder.setListener(object : ImageCompressTask.CompressListener {
      override fun onComplete(
        success: Boolean,
        filePath: String?,
        bitmapUri: Uri?
      ) {
        Logger.logDebug("test_save_bitmap", "获得图片结果:$filePath")
        // The previous cover path is deleted only when it is non-empty and the file still exists,
        // and then the new path replaces it.
        val originalPath = config.coverUrl
        if (originalPath.isNotEmpty()) {
          if (FileExUtils.exists(File(originalPath))) {
            FileExUtils.deleteFile(originalPath)
          }
        }
        config.coverUrl = filePath
        // A saved widget is no longer treated as a featured one.
        if (config.isFromFeatured) {
          config.isFromFeatured = false
        }

        // Template edits write the config straight into widgetDir. Other edits first copy the
        // featured resources and then save with the two extra true flags, and any exception in
        // that block is handled below.
        if (viewModel.fromTemplate) {
          val widgetDir = widgetDir
          DIYWidgetDownloadHelper.saveConfigToDir(
            widgetDir,
            config
          )
        } else {
          try {
            copyFeaturedFiles(config)
            DIYWidgetDownloadHelper.saveConfigToDir(
              widgetDir,
              config,
              true,
              true
            )
          } catch (e: Exception) {
            // On an exception, savingState is reset and the method returns here, so the editor
            // stays open. Everything below is skipped, including opening the preview.
            ToastUtils.show("保存失败：" + e.message)
            e.printStackTrace()
            viewModel.busyLiveData.value = false
            return
          }
        }
        // On success the busy flag and the unsaved-changes flag are both cleared before the next
        // step.
        viewModel.busyLiveData.value = false
        viewModel.hasChanges = false
        BaseApplication.postToMainThreadDelayed(Runnable { }, 1000L)
        // When not loading, the preview opens and the editor finishes. Otherwise the cover becomes
        // the screenshot path, and the whole config is stored as JSON through
        // GlobalHelperConfigManager for the notification widget.
        if (!viewModel.loading) {
          openPreview(config.id)
        } else {
          config.screenshotImgPath = config.coverUrl
          val configManager = GlobalHelperConfigManager.getInstance()
          configManager.setNotificationWidgetConfig(JsonUtils.toJson(config))
        }
      }

      // When the cover fails, the busy flag is cleared and the preview still opens, so the user
      // leaves the editor even without a new cover.
      override fun onFailed() {
        viewModel.busyLiveData.value = false
        ToastUtils.show("保存封面失败...")
        openPreview(config.id)
      }
    })
    // The compress task is built with the activity and run off the caller through
    // BaseApplication.executeAsync; the listener above receives its result.
    BaseApplication.executeAsync(builder.build(context))
  }

  /**
   * 构建用于保存 WidgetSticker 的  Observable
   *
   * @param originConfig 之前的配置
   * @param stickerList  Sticker 列表
   * @return observable
   */
  fun buildSaveObservable(
    originConfig: CustomWidgetConfig,
    stickerList: IndexedMap<Sticker>
  ): Observable<CustomWidgetConfig> =
    Observable.create(ObservableOnSubscribe<CustomWidgetConfig> { emitter ->
      if (widgetSaver == null) {
        // The renderer is created lazily inside the subscription. The emitter then sends the same
        // originConfig object after collectStickersToConfig fills it. It emits once and never
        // calls onComplete, so subscribers should react in onNext.
        widgetSaver = WidgetPlugRenderer()
      }
      widgetSaver!!.collectStickersToConfig(originConfig, stickerList)
      emitter.onNext(originConfig)
    })

  fun dispatchSaveResult(config: CustomWidgetConfig, resultCode: Int) {
    // The log text joins the two values without a separator; for example, code 1 and id 7 log as
    // "id:1config.id:7".
    Logger.logDebug(
      "test_save_widget", "id:" + resultCode +
          "config.id:" + config.id
    )
    // Code 0 stores the config JSON in the saved-state bundle under restoreKey, and only when that
    // bundle exists. Code 1 runs the full cover save, which ends in the preview. Any other code
    // does nothing.
    when (resultCode) {
      0 -> {
        val configJson = config.toJSONString()
        if (viewModel.savedState != null) {
          val bundle: Bundle = viewModel.savedState!!
          bundle.putString(viewModel.restoreKey, configJson)
        }
      }
      1 -> {
        saveWidgetCover(config)
      }
    }
  }

  /**
   * Folds the stickers into config and then sends an implicit broadcast with action
   * ACTION_NOTIFICATION_WIDGET. The broadcast carries EXTRA_IS_OPEN set to true and the config
   * JSON under EXTRA_NOTIFICATION. The success toast and busy-flag reset follow.
   */
  fun broadcastWidgetSaved(
    context: Context,
    config: CustomWidgetConfig,
    stickerList: IndexedMap<Sticker>
  ) {
    disposables.add(buildSaveObservable(config, stickerList).subscribe {
      val widgetJson = JsonUtils.toJson(it)
      val countingServiceIntent = Intent()
      countingServiceIntent.putExtra(
        NotificationWidgetReceiver.EXTRA_IS_OPEN,
        true
      )
      countingServiceIntent.putExtra(NotificationWidgetReceiver.EXTRA_NOTIFICATION, widgetJson)
      countingServiceIntent.action = NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET
      context.sendBroadcast(countingServiceIntent)
      onConfigSaved(config)
    })
  }

  fun setViewHeight(targetView: View, height: Int) {
    // The view's layout params must be MarginLayoutParams, or the cast throws. Assigning them back
    // makes the view request a new layout with the new height.
    val params = targetView.layoutParams as MarginLayoutParams
    params.height = height
    targetView.layoutParams = params
  }

  /**
   * 展示APP（包含用户APP和系统APP）选择列表
   */
  fun showAppIconPicker(fromType: String) {
    // Opens the app list dialog with both system and user apps. A selection saves that app's icon
    // as a PNG under <home>/Icon/<app name>. fromType then chooses the action: "icon" adds an
    // IconSticker, "drawable" adds an app-bound SvgSticker, and "bindApp" binds the current
    // sticker. Any other value only saves the icon.
    val appIconKvArray = viewModel.widgetEditDialogManager
    val userAppList: ArrayList<AppInfo> = viewModel.mAppInfoList
    val systemAppList = viewModel.mSystemAppInfoList
    appIconKvArray.showAppIconListDialog(
      systemAppList, userAppList,
      object : AppIconListFragment.SelectOneCallback {
        override fun onItemSelected(position: Int, isUserApp: Boolean) {
          // position indexes the list for the tab the user picked, so the user and system lists
          // must keep the order the dialog received.
          val mAppInfoList: List<AppInfo> =
            if (isUserApp) {
              viewModel.mAppInfoList
            } else {
              viewModel.mSystemAppInfoList
            }
          val appInfo = mAppInfoList[position]
          val name = appInfo.name
          val rootDirStr = AppDirectories.getHomeDir()
          val dirStr = rootDirStr.toString() + File.separator + "Icon"
          // The file is named after the app label, so two apps with the same label write the same
          // icon file.
          val file = File(dirStr, name)
          // When the icon folder cannot be created, nothing is saved or added, but the popup below
          // is still dismissed.
          val isMkdirs = FileExUtils.ensureDir(dirStr)
          if (isMkdirs) {
            val icon = appInfo.icon
            CommonUtils.saveDrawableAsImage(
              icon,
              file.absolutePath,
              Bitmap.CompressFormat.PNG
            )
            // The PNG just written is decoded again and circle-cropped; the round version becomes
            // the textEditor handle for the new drawable sticker.
            val roundedBitmap =
              BitmapUtils.toCircleBitmap(BitmapUtils.decodeFile(file.absolutePath))
            val drawable = BitmapDrawable(context.resources, roundedBitmap)
            when (fromType) {
              "icon" -> {
                val sticker = IconSticker(
                  icon, name,
                  System.currentTimeMillis()
                )
                sticker.setFontPath(viewModel.tag)
                sticker.setDescription(name)
                sticker.setTag(appInfo.packageName)
                sticker.setStickerTag(file.absolutePath)
                sticker.setName(file.absolutePath)
                binding.stickerView.addSticker(sticker, 1, false)
                sticker.setCallback(context)
              }
              "drawable" -> {
                // Z-index 1 together with the icon path as name is what updateStickerIcons later
                // recognises as an app-bound SvgSticker.
                val drawableSticker = SvgSticker(
                  icon,
                  System.currentTimeMillis()
                )
                drawableSticker.setZIndex(1)
                drawableSticker.setTag(appInfo.packageName)
                drawableSticker.setConfigJson(file.absolutePath)
                drawableSticker.setName(file.absolutePath)
                viewModel.textEditor = StickerIconHandle(drawable, 0)
                if (viewModel.currentSticker != null) {
                  val icon = if (viewModel.currentSticker!!.isLocked()) {
                    viewModel.shapeEditor
                  } else {
                    viewModel.imageEditor
                  }
                  binding.stickerView.setIcons(listOf(icon))
                }
                binding.stickerView.addSticker(drawableSticker, 1, false)
                drawableSticker.setCallback(context)
              }
              "bindApp" -> {
                if (viewModel.currentSticker != null) {
                  // A current sticker with z-index 256 keeps that value; any other z-index becomes
                  // 1 before the package name is stored as its tag.
                  if (viewModel.currentSticker!!.getZIndex() != 256) {
                    viewModel.currentSticker!!.setZIndex(1)
                  }
                  viewModel.currentSticker!!.setTag(appInfo.packageName)
                  viewModel.errorLiveData.postValue(true)
                }
              }
            }
          }
          // Whatever fromType was, a showing widget popup is dismissed after the selection.
          if (viewModel.widgetPopup != null) {
            if (viewModel.widgetPopup?.isShowing()!!) {
              viewModel.widgetPopup?.dismiss()
            }
          }
        }
      })
    // The tip appears only after the app scan has finished, on Huawei devices with fewer than 10
    // user apps; its action opens a guide page in the browser. The picker dialog is already shown
    // either way.
    if (viewModel.isAppListLoaded) {
      if (userAppList.size < 10 && RomUtils.isHuawei()) {
        ToastHelper.showDialogWithCallback(
          context, R.drawable.custom_plug_user_app_list_is_null_tips,
          object : ToastHelper.ActionCallback {
            override fun onAction() {
              CommonUtils.openUrl(context, "http://redirect.example/diy_huawei_open_permission_guide")
            }
          })
      }
    }
  }

  /**
   * 展示APP（用户APP）选择列表
   */
  fun showAppPickerPopup() {
    // Unlike showAppIconPicker, this lists only user apps and always rebinds the current sticker.
    // The sticker gets the package as tag, the saved icon path as name, the label as description
    // and z-index 1, and its handles are then chosen by type. A null sticker or null app does
    // nothing.
    val appPickerCallback: BindAppPop.AppSelectListener =
      object : BindAppPop.AppSelectListener {

        override fun onAppSelected(appInfo: AppInfo?) {
          val sticker = viewModel.currentSticker
          if (sticker != null && appInfo != null) {
            val name = appInfo.name
            val rootDirStr =
              AppDirectories.getHomeDir()
            val dirStr = rootDirStr.toString() + File.separator + "Icon"
            val file = File(dirStr, name)
            val isMkdirs = FileExUtils.ensureDir(dirStr)
            // When the icon folder cannot be created, the sticker is left untouched.
            if (!isMkdirs) {
              return
            }
            val icon = appInfo.icon
            CommonUtils.saveDrawableAsImage(
              icon,
              file.absolutePath,
              Bitmap.CompressFormat.PNG
            )
            sticker.setTag(appInfo.packageName)
            sticker.setName(file.absolutePath)
            sticker.setDescription(appInfo.name)
            sticker.setZIndex(1)
            val roundedBitmap =
              BitmapUtils.toCircleBitmap(BitmapUtils.decodeFile(file.absolutePath))
            val drawable = BitmapDrawable(context.resources, roundedBitmap)
            viewModel.textEditor = StickerIconHandle(drawable, 0)
            // A text sticker shows the new app icon handle next to the lock handle, and a
            // SvgSticker shows only the lock handle. An IconSticker swaps in the app's drawable
            // and label and clears its handles.
            if (sticker is TextSticker) {
              val icon = if (sticker.isLocked()) {
                viewModel.shapeEditor
              } else {
                viewModel.imageEditor
              }
              val icons = listOf(
                viewModel.textEditor,
                icon
              )
              binding.stickerView.setIcons(icons)
            } else if (sticker is SvgSticker) {
              val icon = if (sticker.isLocked()) {
                viewModel.shapeEditor
              } else {
                viewModel.imageEditor
              }
              binding.stickerView.setIcons(listOf(icon))
            } else if (sticker is IconSticker) {
              sticker.setDrawable(icon)
              sticker.setStickerTag(file.absolutePath)
              sticker.setLabel(name)
              binding.stickerView.setIcons(listOf())
            }
            binding.stickerView.invalidate()
          }
        }
      }
    // The popup is stored on the view model so that addAppsToModel can fill it if the app scan
    // finishes later.
    viewModel.popupHelper =
      BindAppPop(
        context,
        appPickerCallback
      )
    // There are three outcomes. Loaded on Huawei with fewer than 10 apps shows only the tip
    // dialog, and no popup. Loaded otherwise shows the popup with the apps sorted by pinyin. Not
    // yet loaded shows an empty popup and marks it pending for addAppsToModel.
    if (viewModel.isAppListLoaded) {
      if (viewModel.mAppInfoList.size < 10
        && RomUtils.isHuawei()
      ) {
        ToastHelper.showDialogWithCallback(
          context,
          R.drawable.custom_plug_user_app_list_is_null_tips,
          object : ToastHelper.ActionCallback {
            override fun onAction() {
              CommonUtils.openUrl(context, "http://redirect.example/diy_huawei_open_permission_guide")
            }
          })
      } else {
        ToastHelper.showPopupAtBottom(viewModel.popupHelper, context)
        if (viewModel.popupHelper != null) {
          viewModel.popupHelper!!
            .setAppList(PinyinSorter.sortByPinyin(viewModel.mAppInfoList))
        }
      }
    } else {
      ToastHelper.showPopupAtBottom(viewModel.popupHelper, context)
      viewModel.isPopupPending = true
    }
  }

  /**
   * 更新遮挡镜片的标识View
   */
  fun updateCoverVisibility(transparent: Boolean, bgType: Int, centerY: Int) {
    // When the background is not transparent, both masks collapse to zero height and are hidden,
    // and no height is computed.
    if (!transparent) {
      setViewHeight(binding.coverTop1, 0)
      setViewHeight(binding.coverBottom1, 0)
      binding.coverTop1.visibility = View.GONE
      binding.coverBottom1.visibility = View.GONE
      return
    }
    binding.coverTop1.visibility = View.VISIBLE
    binding.coverBottom1.visibility = View.VISIBLE
    // bgType 0 gives the masks black rounded backgrounds. A positive bgType passes the preview
    // type to the view model and keeps the current backgrounds. A negative bgType changes neither,
    // and both heights then come out as 0.
    when {
      bgType == 0 -> {
        binding.coverTop1
          .setBackgroundResource(R.drawable.shape_round_rectangle_black_top_5dp)
        binding.coverBottom1
          .setBackgroundResource(R.drawable.shape_round_rectangle_black_bottom_5dp)
      }
      bgType > 0 -> {
        viewModel.updatePreviewType(bgType)
      }
    }
    // For a positive bgType, the top mask, the widget height h and the bottom mask add up to the
    // screen height; see getBottomCoverHeight for the numbers.
    setViewHeight(
      binding.coverTop1, getTopCoverHeight(
        transparent, bgType,
        centerY
      )
    )
    setViewHeight(
      binding.coverBottom1, getBottomCoverHeight(
        transparent,
        bgType, centerY
      )
    )
  }

  /**
   * 展示镜片编辑对话框
   *
   * @param sticker 镜片
   */
  fun showStickerEditor(sticker: Sticker) {
    // Opens the editor that fits the sticker type. Text whose input is a countdown tag gets the
    // countdown time picker, and other text gets the text dialog. A progress sticker gets the time
    // select dialog. Shape and SVG stickers use dialogs that take the activity both as context and
    // as listener. Any other type opens nothing.
    if (sticker is TextSticker) {
      val textSticker = sticker
      if (PlaceholderTextUtils.isCountdownTag(
          textSticker.getInputText()
        )
      ) {
        viewModel.widgetEditDialogManager.showCountdownTimePicker(textSticker)
      } else {
        viewModel.widgetEditDialogManager.showWidgetTextEditDialog(textSticker)
      }
    } else if (sticker is LineSticker) {
      viewModel.widgetEditDialogManager.showLineStyleDialog(sticker)
    } else if (sticker is ProgressSticker) {
      viewModel.widgetEditDialogManager.showTimeSelectDialog(sticker)
    } else if (sticker is ShapeShadowSticker) {
      WidgetEditDialog
        .show(
          context,
          WidgetEditDialog.Style.SHAPE_EDIT,
          sticker,
          context
        )
    } else if (sticker is SvgSticker) {
      WidgetOnlineIconStyleEditDialog
        .newInstance(context, sticker, context)
    }
  }

  fun buildGuideCompletable(context: Context, view: View): Completable =
    Completable.fromAction(Action {
      val startDirectly = ConfigCenter.getMainConfig()
        .getBoolean("first_in_and_show_guider", true)
      if (startDirectly) {
        showCountdownGuide(context, view)
      }
    })

  fun resetActivity() {
    // Only dismisses the activity's loading dialog; saveWidgetCover calls it before capturing the
    // cover.
    context.dismissLoading()
  }

  /**
   * 设置工具箱的显示与隐藏
   *
   * @param visible 隐藏或显示，true 为显示，false 为隐藏
   */
  fun setToolbarVisible(visible: Boolean) {
    // The two states mirror each other. The three toolbox sections and the delete button show
    // together while the quick-edit button and the placeholder hide, and the reverse happens when
    // visible is false.
    if (visible) {
      binding.toolboxStart.visibility = View.VISIBLE
      binding.toolboxCenter.visibility = View.VISIBLE
      binding.toolboxEnd.visibility = View.VISIBLE
      binding.ivDelete.show()
      binding.ivQuickEdit.gone()
      binding.toolboxPlaceholder.visibility = View.GONE
    } else {
      binding.toolboxStart.visibility = View.GONE
      binding.toolboxCenter.visibility = View.GONE
      binding.toolboxEnd.visibility = View.GONE
      binding.ivDelete.gone()
      binding.ivQuickEdit.show()
      binding.toolboxPlaceholder.visibility = View.VISIBLE
    }
  }

  /**
   * 开启快捷编辑引导
   */
  fun startQuickEditGuide(view: View) {
    val quickEditCompletable =
      Completable.fromAction(Action {
        val startDirectly =
          ConfigCenter.getMainConfig().getBoolean(
            "first_in_and_show_quick_edit_guider",
            true
          )
        if (startDirectly) {
          showQuickEditGuide(context, view)
        }
      })
    disposables.add(quickEditCompletable.subscribe())
  }

  /**
   * @param buttonType 预览button 的类型
   */
  fun highlightPreviewButton(buttonType: Int) {
    // Index 0 is the cancel button and indexes 1 to 5 are the 4x1 to 4x5 buttons. The button whose
    // index equals buttonType gets the selected background, and all others get the plain one. For
    // example, 2 marks 4x2. A value outside 0 to 5 leaves every button plain.
    val views = arrayOfNulls<View>(6)
    views[0] = binding.btnPreviewCancel
    views[1] = binding.btnPreview4x1
    views[2] = binding.btnPreview4x2
    views[3] = binding.btnPreview4x3
    views[4] = binding.btnPreview4x4
    views[5] = binding.btnPreview4x5
    for (i in views.indices) {
      if (i == buttonType) {
        views[i]!!.setBackgroundResource(R.drawable.shape_round_rectangle_gray_right_default)
      } else {
        views[i]!!
          .setBackgroundResource(R.drawable.shape_round_rectangle_gray_right)
      }
    }
  }

  /**
   * 根据镜片类型更新中间的标签文字，并返回该类型的标签
   */
  fun updateCenterLabel(type: Int): String {
    // Type 3, and any value not listed, falls back to the "select all" label.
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
    // In layer mode the view shows the layer label while the type's label is still returned. For
    // example, type 2 shows "选择图层" but returns "选择图标".
    if (viewModel.inLayerMode) {
      binding.tvCenterLabel.text = "选择图层"
    } else {
      binding.tvCenterLabel.text = label
    }
    return label
  }

  /**
   * 根据选中镜片的类型切换底部编辑按钮的显示
   */
  fun updateEditButtons(sticker: Sticker?) {
    // Any recognised sticker shows the location and bind-event buttons and hides the center label.
    // A null sticker or an unknown type hides every edit button and shows only the center label.
    if (sticker is TextSticker) {
      binding.tvFont.show()
      binding.tvEdit.show()
      binding.tvReplace.gone()
      binding.tvProgressBind.gone()
      binding.tvCrop.gone()
      binding.tvLocation.show()
      binding.tvBindEvent.show()
      binding.tvCenterLabel.gone()
    } else if (sticker is SvgSticker) {
      binding.tvFont.gone()
      binding.tvEdit.show()
      binding.tvReplace.show()
      binding.tvProgressBind.gone()
      binding.tvCrop.gone()
      binding.tvLocation.show()
      binding.tvBindEvent.show()
      binding.tvCenterLabel.gone()
    } else if (sticker is ProgressSticker) {
      binding.tvFont.gone()
      binding.tvEdit.show()
      binding.tvReplace.gone()
      binding.tvProgressBind.show()
      binding.tvCrop.gone()
      binding.tvLocation.show()
      binding.tvBindEvent.show()
      binding.tvCenterLabel.gone()
    } else if (sticker is ShapeShadowSticker) {
      // Shape stickers split three ways. Z-index 512 adds replace. Otherwise, opacity 2048 adds
      // replace and crop. Anything else keeps only edit. The shared buttons are set after the
      // branch.
      if (sticker.getZIndex() == 512) {
        binding.tvFont.gone()
        binding.tvEdit.show()
        binding.tvReplace.show()
        binding.tvBindEvent.show()
        binding.tvProgressBind.gone()
        binding.tvCrop.gone()
      } else if (sticker.getOpacity() == 2048) {
        binding.tvFont.gone()
        binding.tvEdit.show()
        binding.tvReplace.show()
        binding.tvProgressBind.gone()
        binding.tvCrop.show()
      } else {
        binding.tvFont.gone()
        binding.tvEdit.show()
        binding.tvReplace.gone()
        binding.tvProgressBind.gone()
        binding.tvCrop.gone()
      }
      binding.tvBindEvent.show()
      binding.tvCenterLabel.gone()
      binding.tvLocation.show()
    } else if (sticker is LineSticker) {
      binding.tvFont.gone()
      binding.tvEdit.show()
      binding.tvReplace.gone()
      binding.tvProgressBind.gone()
      binding.tvCrop.gone()
      binding.tvLocation.show()
      binding.tvBindEvent.show()
      binding.tvCenterLabel.gone()
    } else {
      binding.tvFont.gone()
      binding.tvEdit.gone()
      binding.tvReplace.gone()
      binding.tvProgressBind.gone()
      binding.tvCrop.gone()
      binding.tvLocation.gone()
      binding.tvBindEvent.gone()
      binding.tvCenterLabel.show()
    }
  }

  /**
   * 用于更新与目标镜片重叠的其它镜片集合
   */
  fun refreshOverlappingStickers() {
    // Collects the current sticker and every other sticker whose mapped bounds contain it or lie
    // inside it, then publishes that list. For example, with current bounds (0,0,100,100),
    // (10,10,50,50) is included but (50,50,150,150), which only partly overlaps, is not.
    val currentSticker = viewModel.currentSticker
    if (currentSticker != null) {
      val stickers = ArrayList<Sticker>()
      stickers.add(currentSticker)
      val stickerRgn = currentSticker.getMappedBounds()
      // stickerList is walked by position to get each key; entries that come back null are
      // skipped.
      for (i in 0 until viewModel.stickerList.size()) {
        val key = viewModel.stickerList.keyAt(i)
        val otherSticker = viewModel.stickerList
          .get(key) as Sticker?
        if (otherSticker != null) {
          val otherStickerRgn = otherSticker.getMappedBounds()
          val isOverlap = stickerRgn.contains(otherStickerRgn) || otherStickerRgn.contains(
            stickerRgn
          )
          // The current sticker is already first in the list, so its own entry is skipped by id to
          // avoid adding it twice.
          if (isOverlap &&
            currentSticker.getStickerId() != otherSticker.getStickerId()
          ) {
            stickers.add(otherSticker)
          }
        }
      }
      // viewModel.stickers is replaced in place, and that same list object is posted to
      // stickersLiveData.
      viewModel.stickers.clear()
      viewModel.stickers.addAll(stickers)
      viewModel.stickersLiveData.postValue(stickers)
    }
  }

  fun getInstalledApps(context: Context): Observable<List<AppInfo>> =
    observeInstalledApps(context)

  fun loadAppList() {
    // The package scan runs on the IO scheduler and the results arrive on the main thread. Each
    // call appends to the view model lists without clearing them, so a second load adds every app
    // again.
    disposables.add(getInstalledApps(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { addAppsToModel(it) })
  }

  /**
   * 将检索到的应用添加到数据源
   */
  fun addAppsToModel(appInfoList: List<AppInfo>) {
    // Apps go to the user list or the system list by their isUser flag, which loadInstalledApps
    // derives from the system bit.
    for (appInfo in appInfoList) {
      if (appInfo.isUser) {
        viewModel.mAppInfoList.add(appInfo)
      } else {
        viewModel.mSystemAppInfoList.add(appInfo)
      }
    }
    viewModel.isAppListLoaded = true
    // A popup opened before loading finished gets the user apps sorted by pinyin. A pending icon
    // list only has its flag cleared. At most one of the two pending cases is handled per call.
    if (viewModel.isPopupPending) {
      if (viewModel.popupHelper != null) {
        viewModel.popupHelper!!
          .setAppList(PinyinSorter.sortByPinyin(viewModel.mAppInfoList))
      }
      viewModel.isPopupPending = false
    } else if (viewModel.isIconListPending) {
      viewModel.isIconListPending = false
    }
  }

  /**
   * 获取底部遮挡 View 相应的高度
   */
  fun getBottomCoverHeight(
    transparent: Boolean,
    bgType: Int,
    centerY: Int
  ): Int {
    // Bottom mask height. bgType 0 returns half the oversize width. A positive bgType picks the
    // widget height h (2 half, 3 two-thirds, 4 near-full, 5 oversize, any other value quarter
    // width), and a negative bgType returns 0. With a screen of 2000 and h 400: centerY 100 gives
    // 1600, centerY 1000 gives 800, centerY 1900 gives 0, and a negative centerY centers the
    // widget, giving 800.
    val screenHeight = AndroidUtils.getScreenHeight(context)
    if (bgType == 0) {
      return WidgetDisplayMetrics.getOversizeWidth() / 2
    }
    if (bgType > 0) {
      var h = WidgetDisplayMetrics.getQuarterWidth()
      when (bgType) {
        2 -> {
          h = WidgetDisplayMetrics.getHalfWidth()
        }
        3 -> {
          h = WidgetDisplayMetrics.getTwoThirdsWidth()
        }
        4 -> {
          h = WidgetDisplayMetrics.getNearFullWidth()
        }
        5 -> {
          h = WidgetDisplayMetrics.getOversizeWidth()
        }
      }
      return when {
        centerY >= 0 -> {
          when {
            centerY < h / 2 -> {
              screenHeight - h
            }
            centerY <= screenHeight - h / 2 -> {
              screenHeight - centerY - h / 2
            }
            else -> {
              0
            }
          }
        }
        else -> {
          val yOffset = (screenHeight - h) / 2
          yOffset
        }
      }
    }
    return 0
  }

  /**
   * Resolves to <home>/Widget/<id of the current widget config> and creates the folder when it is
   * missing; widgetConfig must be non-null, or the !! throws.
   */
  val widgetDir: File
    get() {
      val dirStr = AppDirectories.getHomeDir()
      var file = File(
        dirStr, "Widget" + File.separator +
            viewModel.widgetConfig!!.id
      )
      if (!file.exists()) {
        val isSuccess = file.mkdirs()
      }
      return file
    }

  /**
   * 根据自定义小组件id获取相应路径
   *
   * @param id 自定义小组件id
   */
  fun getWidgetDirById(id: String): File = when {
    // When sharedValue is "外部", the folder is widget/externalWidget/<id>. Any other value, "精选"
    // included, uses Widget/<id>. Each branch creates the folder when it is missing.
    SharedStateViewModel.sharedValue == "精选" -> {
      var file = File(
        AppDirectories.getHomeDir(),
        "Widget" + File.separator + id
      )
      if (!file.exists()) {
        file.mkdirs()
      }
      file
    }
    SharedStateViewModel.sharedValue == "外部" -> {
      var file = File(
        AppDirectories.getHomeDir(),
        "widget/externalWidget" + File.separator + id
      )
      if (!file.exists()) {
        file.mkdirs()
      }
      file
    }
    else -> {
      var file = File(
        AppDirectories.getHomeDir(),
        "Widget" + File.separator + id
      )
      if (!file.exists()) {
        file.mkdirs()
      }
      file
    }
  }

  /**
   * 获取顶部遮挡 View 相应的高度
   */
  fun getTopCoverHeight(
    transparent: Boolean,
    bgType: Int,
    centerY: Int
  ): Int {
    // Top mask height, built with the same h choice as getBottomCoverHeight so the two masks and
    // the widget add up to the screen height. With a screen of 2000 and h 400: centerY 100 gives
    // 0, centerY 1000 gives 800, centerY 1900 gives 1600, and a negative centerY gives 800. bgType
    // 0 returns half the oversize width.
    val screenHeight: Int = AndroidUtils.getScreenHeight(context)
    if (bgType == 0) {
      return WidgetDisplayMetrics.getOversizeWidth() / 2
    }
    var topHeight = 0
    if (bgType > 0) {
      var h = WidgetDisplayMetrics.getQuarterWidth()
      when (bgType) {
        2 -> h = WidgetDisplayMetrics.getHalfWidth()
        3 -> h = WidgetDisplayMetrics.getTwoThirdsWidth()
        4 -> h = WidgetDisplayMetrics.getNearFullWidth()
        5 -> h = WidgetDisplayMetrics.getOversizeWidth()
      }
      if (centerY >= 0) {
        //判断是否越界
        if (centerY >= h / 2) {
          topHeight = when {
            centerY > screenHeight - h / 2 -> screenHeight - h
            else -> centerY - h / 2
          }
        }
      } else {
        topHeight = (screenHeight - h) / 2
      }
    }
    return topHeight
  }

  fun openPreview(widgetId: Long) {
    // Starts the preview for the widget and finishes the editor, so Back from the preview does not
    // return here.
    DiyWidgetPreviewActivityV3.startActivity(context, widgetId, null)
    context.finish()
  }

  /**
   * 拷贝精选中指定文件
   */
  fun copyFeaturedFiles(config: CustomWidgetConfig) {
    // Copies resources from <home>/widget/featuredDIYWidget/<id> into the widget folder. Any
    // exception propagates to saveWidgetCover, which shows an error toast and keeps the editor
    // open.
    val featuredConfigDir = File(
      AppDirectories.getHomeDir(),
      "widget/featuredDIYWidget/" + config.id
    )
    val widgetDir = widgetDir
    val widgetConfigFile = File(widgetDir, "config.json")
    when {
      // Without the grid, the featured folder is copied only when the widget has no config.json
      // yet. The copied config.json is then deleted so that the config saved afterwards replaces
      // it. With the grid, every file except config.json is copied on each save, overwriting
      // earlier copies.
      !viewModel.showGrid -> {
        // 已经存在不拷贝
        val configMissing = !widgetConfigFile.exists()
        if (configMissing) {
          // 拷贝精选文件资源
          if (featuredConfigDir.exists()) {
            FileUtils.copyDirectory(featuredConfigDir, widgetDir)
            widgetConfigFile.delete()
          }
        }
      }
      featuredConfigDir.exists() -> {
        FileUtils.copyDirectory(
          featuredConfigDir,
          widgetDir,
          NotConfigJsonFileFilter
        )
      }
    }
    // Each png, webp, jpg or jpeg file in the widget folder is renamed to the name
    // FileExUtils.normalizeName returns. The widgetDir getter creates the folder, so listFiles has
    // a directory to read.
    var files = widgetDir.listFiles(ImageFileFilter)
    for (srcFile in files!!) {
      val fileName = srcFile.name
      val dstName = FileExUtils.normalizeName(fileName)
      srcFile.renameTo(File(srcFile.parent, dstName))
    }
  }

  fun bindViews(
    context: DiyWidgetEditActivityV2,
    viewBinding: ActivityDiyWidgetEditV2Binding,
    viewModel: WidgetEditViewModel,
    internalIEventBus: EventDispatcher
  ) {
    // Stores the four collaborators that every other method reads; it must run once before any of
    // them.
    this.viewModel = viewModel
    this.context = context
    this.binding = viewBinding
    this.internalIEventBus = internalIEventBus
  }

  /**
   * 构建用于保存 WidgetSticker 的 Completable
   *
   * @param view                 保存的 StickerView
   * @param originConfig         原始配置
   * @param stickerList          Sticker 列表
   * @return Completable
   */
  fun buildSaveCompletable(
    view: StickerView,
    originConfig: CustomWidgetConfig,
    stickerList: IndexedMap<Sticker>,
    callbackOnStickerPosChanged: Boolean
  ): Completable =
    Completable.fromAction(Action {
      // The renderer is created lazily inside the action, which runs on the subscribing thread.
      // When callbackOnStickerPosChanged is false, stickerList is emptied first so that
      // initAllStickers rebuilds it from the config. When it is true, the existing entries are
      // kept.
      if (widgetSaver == null) {
        widgetSaver = WidgetPlugRenderer()
      }
      if (!callbackOnStickerPosChanged) {
        stickerList.clear()
      }
      widgetSaver!!.initAllStickers(view, originConfig, stickerList, true)
    })

  fun adjustLayoutSize() {
    // The sticker canvas spans the screen width. Its height is the full screen when hints are
    // shown and the near-full widget width otherwise, and the grid is turned on for editing.
    val stickerParams = binding.stickerView
      .layoutParams as MarginLayoutParams
    stickerParams.width = AndroidUtils.getScreenWidth(context)
    stickerParams.height = if (viewModel.showHints) AndroidUtils.getScreenHeight(context) else WidgetDisplayMetrics.getNearFullWidth()
    binding.stickerView.layoutParams = stickerParams
    binding.stickerView.setShowGrid(true)
    val bodyParams = binding.flEditBody
      .layoutParams as MarginLayoutParams
    bodyParams.width = AndroidUtils.getScreenWidth(context)
    // On devices with a notch, the edit body is pushed down by 95dp; on others the existing top
    // margin is kept.
    if (com.dorsalia.lib.instrument.utils.NotchUtils.hasNotch(context)) {
      bodyParams.topMargin = DensityUtils.dpToPx(95f)
    }
    binding.flEditBody.layoutParams = bodyParams
    // Hands the sticker view to the edit body through setEventConvertView.
    binding.flEditBody.setEventConvertView(binding.stickerView)
  }

  /**
   * Draws a 5 px white anti-aliased frame, dashed 10 on and 10 off, around the highlighted area of
   * the countdown guide; a new Paint is made for each draw.
   */
  private object DashedRectHighlighter : OnHighlightDrewListener {
    override fun onHighlightDrew(canvas: Canvas, rectF: RectF) {
      val paint = Paint()
      paint.style = Paint.Style.STROKE
      paint.color = Color.WHITE
      paint.strokeWidth = 5f
      paint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
      paint.isAntiAlias = true
      canvas.drawRect(rectF, paint)
    }
  }

  /**
   * Frame for the quick-edit guide: a 5 px white stroke dashed 5 on and 5 off, drawn without
   * anti-aliasing.
   */
  private object DashedRectBorder : OnHighlightDrewListener {
    override fun onHighlightDrew(canvas: Canvas, rectF: RectF) {
      val paint = Paint()
      paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 0f)
      paint.color = Color.WHITE
      paint.strokeWidth = 5f
      paint.style = Paint.Style.STROKE
      canvas.drawRect(rectF, paint)
    }
  }

  private fun observeInstalledApps(context: Context): Observable<List<AppInfo>> {
    // Emits the scanned list once and never completes. AppUtils.onAppListLoaded runs after the
    // scan and before the list is delivered.
    return Observable.create(ObservableOnSubscribe<List<AppInfo>> { e ->
      val resultList = loadInstalledApps(context)
      AppUtils.onAppListLoaded()
      e.onNext(resultList)
    })
  }

  /**
   * Lists only packages that have a launch intent, so services and other apps without a launcher
   * entry are dropped. Any exception during the scan replaces the partial result with an empty
   * list.
   */
  private fun loadInstalledApps(context: Context): List<AppInfo> {
    var list: MutableList<AppInfo>
    try {
      list = ArrayList()
      val packageManager = context.packageManager
      // 获取手机内所有应用
      val packageInfoList = packageManager.getInstalledPackages(0)
      for (i in packageInfoList.indices) {
        val packageInfo: PackageInfo = packageInfoList[i]
        // 过滤掉没有启动入口的应用
        if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) == null) {
          continue
        }
        val appInfo = AppInfo()
        val packageName = packageInfo.packageName
        val appApp = packageInfo.applicationInfo
        val appName = appApp.loadLabel(packageManager).toString()
        // 图标
        val appIcon = appApp.loadIcon(packageManager)
        appInfo.name = appName
        appInfo.packageName = packageName
        appInfo.icon = appIcon
        // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1. isUser is therefore true exactly
        // when the system bit is clear.
        appInfo.isUser = appApp.flags and ApplicationInfo.FLAG_SYSTEM != 1
        list.add(appInfo)
      }
    } catch (ex: Exception) {
      list = ArrayList()
    }
    return list
  }

  private object ImageFileFilter : FilenameFilter {
    /**
     * The suffix is the text after the last dot and is compared case-sensitively. "a.png" passes,
     * while "a.PNG" and a name without a dot, which yields an empty suffix, do not.
     */
    override fun accept(dir: File, name: String): Boolean {
      val suffix = name.substringAfterLast('.', "")
      return "png" == suffix || "webp" == suffix || "jpg" == suffix || "jpeg" == suffix
    }
  }

  private object NotConfigJsonFileFilter : FileFilter {
    /**
     * Rejects any file or folder named config.json, so copyDirectory skips those entries at every
     * level while the widget's own config.json stays in place.
     */
    override fun accept(file: File): Boolean {
      return "config.json" != file.name
    }
  }
}
