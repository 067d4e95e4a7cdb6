/*
 * Lets the user build a desktop effect from a small stencil image and a background picture,
 * preview it, and then save both as files and switch on the matching live wallpaper. onCreate sets
 * the layout and then calls initEffectData, which restores the last saved effect from the main
 * config or falls back to the system wallpaper and the bundled leaf stencil. It then adds the
 * stencil picker fragment and a GravView preview. Picks go through takePhoto into onSuccess and,
 * when cropped, through UCrop into onActivityResult, both steered by cropMode. The consume button
 * runs an optional ad, then a chain that writes the stencil file, then the background file, stores
 * the JSON bean and activates the wallpaper.
 */
package com.dorsalia.module.main.activity.tabHomeTools

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.SuperButton
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonBean
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity
import com.dorsalia.module.main.ad.AdDisplayContext
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.bean.DesktopEffectBean
import com.dorsalia.module.main.content.base.BasePresenter
import com.dorsalia.module.main.content.base.BaseView
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.fragment.DesktopEffectSelectImgFragment
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.task.ImageCompressTask
import com.dorsalia.module.main.takephoto.model.TImage
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.BitmapEffectUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.thridLib.grav.GravView
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import org.apache.commons.lang3.StringUtils

/** 桌面特效 */
class DesktopEffectActivity :
  BaseSetDynamicWallpaperActivity<BasePresenter<*, *>?, BaseView>() {
  /**
   * Comes from the system wallpaper, the default drawable, a picked image or a crop result;
   * loadBitmaps decodes backgroundPath only while this is still null.
   */
  private var backgroundBitmap: Bitmap? = null
  /**
   * Holds the preview-sized stencil (a 40 dp square after loadBitmap or setCroppedBitmap), and
   * this scaled bitmap is the one written to disk on save.
   */
  private var stencilBitmap: Bitmap? = null
  private var selectImgFragment: DesktopEffectSelectImgFragment? = null
  private var gravView: GravView? = null
  /**
   * Starts at 0, which matches neither crop mode, so onSuccess and onActivityResult ignore results
   * until a picker click sets cropModeTarget or cropModeBackground.
   */
  private var cropMode = 0
  private var mEffectBean: DesktopEffectBean? = null
  private var mainConfig: ConfigEditor<String> = ConfigCenter.getMainConfig()
  /**
   * Empty until restored from config or chosen by the user; an empty value makes initEffectData
   * fall back to the system wallpaper.
   */
  private var backgroundPath: String = ""
  private var targetPath: String = ""
  private var stencilTag: String = ""
  private var selectedName: String = ""
  /**
   * True unless the saved config points at a background file that still exists; while true the
   * stencil tag is forced to "leaf".
   */
  private var useDefaultBackground: Boolean = true
  /**
   * Both output names are fixed, so each save writes over the files from the previous save in
   * saveDirPath.
   */
  private val targetFileName: String = "elf_desktop_target.png"
  private val backgroundFileName: String = "elf_anim_bg.jpg"
  /**
   * Read once at construction; the !! throws here if the internal files directory is unavailable.
   */
  private val saveDirPath: String = AppDirectories.getInternalFilesDir()!!.absolutePath
  private val cropModeTarget: Int = 1
  private val cropModeBackground: Int = 2
  override fun initView() {}

  private fun saveBitmapToFile(
    bitmap: Bitmap,
    dirPath: String,
    fileName: String
  ): Observable<String> {
    // The compress task runs synchronously inside subscribe, and success is judged afterwards by a
    // non-empty output file. The observable emits the path or an error and never calls onComplete.
    return Observable.create { emitter ->
      ImageCompressTask.Builder().apply {
        setBitmap(bitmap)
        setOutputDir(dirPath)
        setOutputName(fileName)
        setCallback(eventHelper)
        setMessageType(0)
        delete(true)
        setMediaScan(false)
        setCompress(false)
        build(this@DesktopEffectActivity).run()
      }
      val file = File(dirPath, fileName)
      if (file.length() > 0) {
        emitter.onNext(file.absolutePath)
      } else {
        emitter.onError(Exception("保存图片失败..."))
      }
    }
  }

  /**
   * Fills in only the bitmaps that are still missing, decoding them from the stored paths, so an
   * image chosen in this session is saved as shown.
   */
  private fun loadBitmaps() {
    if (null == backgroundBitmap) {
      backgroundBitmap = BitmapUtils.decodeFile(backgroundPath)
    }
    if (null == stencilBitmap) {
      stencilBitmap = BitmapUtils.decodeFile(targetPath)
    }
    saveWallpaperEffect()
  }

  /**
   * Builds a fresh bean each time and writes the two files in sequence: the stencil path is set in
   * the flatMap and the background path arrives in onNext. Files are written on the io scheduler
   * and results come back on the main thread. Loading is dismissed on success, on error and in
   * doFinally, and the disposable goes to taskManager.
   */
  private fun saveWallpaperEffect() {
    val effectBean = DesktopEffectBean()
    Logger.logInfo("test_finger", "开始保存图片")
    showLoading()
    // stencilBitmap!! is evaluated on the calling thread before subscription, so a null stencil
    // throws here rather than reaching onError. backgroundBitmap!! runs inside flatMap and would
    // surface through onError.
    saveBitmapToFile(stencilBitmap!!, saveDirPath, targetFileName)
      .flatMap { targetFilePath: String ->
        effectBean.targetFilePath = targetFilePath
        Logger.logInfo("test_finger", "开始保存壁纸")
        saveBitmapToFile(backgroundBitmap!!, saveDirPath, backgroundFileName)
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        Logger.logInfo("test_finger", "showLoading")
        showLoading()
      }
      .doFinally {
        Logger.logInfo("test_finger:", "hide loading")
        dismissLoading()
      }
      .subscribe(object : Observer<String> {
        override fun onSubscribe(d: Disposable) {
          taskManager.add(d)
        }

        override fun onNext(backgroundFilePath: String) {
          effectBean.backgroundFilePath = backgroundFilePath
          Logger.logInfo("test_finger", "保存图片成功")
          saveEffectBean(effectBean)
          dismissLoading()
        }

        override fun onComplete() {
          dismissLoading()
        }

        override fun onError(e: Throwable) {
          Logger.logInfo("test_finger:", "保存图片发生异常：" + e.message)
          dismissLoading()
        }
      })
  }

  /**
   * The JSON goes under the same key that initEffectData reads, so the next visit restores this
   * effect; activation is then handed to processWallpaperSetting.
   */
  private fun saveEffectBean(bean: DesktopEffectBean) {
    bean.stencilImgTag = stencilTag
    mainConfig.putString("key_desktop_effect_wallpaper", bean.toJSONString())
    processWallpaperSetting(
      WallpaperEngineManager.getInstance().activateDesktopEffectWallpaper(this)
    )
  }

  /**
   * When the ad policy returns a context, saving starts on any ad result, true or false, while
   * onSkip does nothing, so a skipped ad saves nothing. Without a context, saving starts at once.
   */
  private fun showAdThenLoad() {
    val adContext: AdDisplayContext? =
      AdPolicyManager.getInstance().showAd("desk_effect", "desk_effect")
    if (adContext != null) {
      AdShowHelper.showAdDefault(this, adContext, object : AdResultCallback {
        override fun onResult(result: Boolean) {
          loadBitmaps()
        }

        override fun onSkip() {
        }
      })
    } else {
      loadBitmaps()
    }
  }

  private fun loadBitmap(imgPath: String): Bitmap? {
    if (imgPath.isEmpty()) {
      return null
    }
    if (imgPath.startsWith("file")) {
      stencilBitmap = BitmapUtils.scaleBitmapToSquare(
        BitmapUtils.decodeAsset(this, StringUtils.substringAfter(imgPath, "file:///android_asset/")),
        DensityUtils.dpToPx(40f)
      )
    } else {
      stencilBitmap =
        BitmapUtils.scaleBitmapToSquare(BitmapUtils.decodeFile(imgPath), DensityUtils.dpToPx(40f))
    }
    return stencilBitmap
  }

  /**
   * The click subscriptions are never disposed, which is why the unused-result lint check is
   * suppressed.
   */
  @SuppressLint("CheckResult")
  private fun bindClickListeners() {
    // 修改背景
    findViewById<ImageView>(R.id.iv_change_bg_btn).clicks().subscribe {
      // The picked image is routed by this mode in onSuccess, which here takes the background
      // branch.
      cropMode = cropModeBackground
      takePhoto.pickMultiple(1)
    }
    // 消耗
    findViewById<ImageView>(R.id.iv_consume).clicks().subscribe {
      // The report is skipped while selectedName is still empty, that is, before any stencil has
      // been chosen in the fragment.
      reportMakeClicked(selectedName)
      showAdThenLoad()
    }
    // 制作
    findViewById<SuperButton>(R.id.btn_make).clicks().subscribe {
      // The make button only reveals the edit panel and hides itself and the help link; nothing is
      // saved here.
      findViewById<SuperButton>(R.id.btn_make).visibility = View.GONE
      findViewById<TextView>(R.id.iv_help).visibility = View.GONE
      findViewById<ConstraintLayout>(R.id.cl_edit_body).visibility = View.VISIBLE
    }
    // 返回
    findViewById<ImageView>(R.id.iv_back).clicks().subscribe { finish() }

    // 帮助
    findViewById<TextView>(R.id.iv_help).clicks().subscribe {
      val elfDialog = ElfDialog.create(this)
      elfDialog.setTitle("如何关闭") // 设置标题
      elfDialog.setDescription("在手机本地图库中重新\n选择一张壁纸设为桌面。\n即可关闭") // 设置文本
      elfDialog.setConfirmButton("我知道了") {}
      elfDialog.show()
    }
  }

  /** 处理剪切后的stencilImg */
  private fun setCroppedBitmap(croppedBitmap: Bitmap) {
    // Applies shape mask 0, then scales to the same 40 dp square as loadBitmap. It only updates
    // stencilBitmap, so the caller must push the result to gravView.
    var mBitmap = croppedBitmap
    mBitmap =
      BitmapEffectUtils.applyShapeMask(this@DesktopEffectActivity, mBitmap, 0)
    val showWidth = DensityUtils.dpToPx(40f)
    mBitmap = BitmapUtils.scaleBitmapToSquare(mBitmap, showWidth)
    stencilBitmap = mBitmap
  }

  /**
   * Reads the current system wallpaper through the application context. On any exception only a
   * toast is shown, and backgroundBitmap and the preview are left unchanged.
   */
  private fun loadSystemWallpaper() {
    try {
      val wallpaperManager =
        WallpaperManager.getInstance(BaseApplication.getInstance())
      // A wallpaper that is missing or not a BitmapDrawable falls back to the default background.
      val drawable = wallpaperManager.drawable as? BitmapDrawable
      Logger.logInfo("test_finger", "drawable:$drawable")
      if (drawable != null) {
        // The wallpaper's own bitmap is kept by reference and later saved as the background file.
        backgroundBitmap = drawable.bitmap
        findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
      } else {
        backgroundBitmap =
          BitmapUtils.drawableToBitmap(resources.getDrawable(R.drawable.finger_float_default_bg))
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.finger_float_default_bg)
      }
    } catch (e: Exception) {
      Logger.logInfo("test_finger", "e:" + e.message)
      ToastUtils.show("无法检测到你的桌面壁纸,请选择背景")
    }
  }

  private fun reportMakeClicked(selectName: String) {
    if (selectName.isEmpty()) return
    MonitorTracker.getInstance().reportToUmeng(
      this,
      MonitorData.Builder().setMapKey("desktop_effect_make_clicked_key").setMapValue(selectName)
        .setReportKey("desktop_effect_make_clicked").build()
    )
  }

  /**
   * The success dialog is posted to the main thread, after the base toast. Its confirm button
   * opens BackgroundKeepLiveActivity, and the bottom button just closes.
   */
  override fun showSetSuccessToast() {
    super.showSetSuccessToast()
    Logger.logInfo("test_show:", "设置成工")
    BaseApplication.postToMainThread {
      val dialog = ElfDialog.create(this)
      dialog.setType(1)
      dialog.setTitle("特效已开启")
      dialog.setDescription("开启权限后以保证稳定运行")
      dialog.setConfirmButton("设置后台权限") {
        val intent = Intent(this@DesktopEffectActivity, BackgroundKeepLiveActivity::class.java)
        IntentUtils.startActivity(this@DesktopEffectActivity, intent)
      }
      dialog.setBottomButton("我知道了") {}
      dialog.show()
    }
  }

  /**
   * Routes a picked image by cropMode. A stencil always goes through a square UCrop with a
   * circular overlay. A background is used directly when it already has the screen ratio, and is
   * otherwise sent to a screen-ratio crop. Crop results come back in onActivityResult.
   */
  override fun onSuccess(result: TakePhotoResult?) {
    super.onSuccess(result)
    val resultImage: TImage? = result?.image
    val imgPath = resultImage?.path
    val options: UCrop.Options?
    Logger.logInfo("test_crop:", "开始裁剪图片1$imgPath")
    // Returns early when the picker gave no path or the file is gone.
    if (null == imgPath || !FileExUtils.exists(File(imgPath))) {
      return
    }
    val originalFile = File(imgPath)
    // cropOptions comes from the base class; if it is null the picked image is dropped silently.
    options = cropOptions
    if (null == options) {
      return
    }
    options.setJumpOver(true)
    if (cropMode == cropModeTarget) {
      Logger.logInfo("test_crop:", "开始裁剪图片2")
      val originUri =
        Uri.fromFile(BitmapResource(originalFile).file)
      Logger.logInfo("test_crop:", "开始裁剪图片3")
      if (null != originUri && null != createTempUri()) {
        options.setCircleDimmedLayer(true)
        Logger.logInfo("test_crop:", "开始裁剪图片4")
        UCrop.of(originUri, createTempUri()).withAspectRatio(1f, 1f)
          .withOptions(options).start(this@DesktopEffectActivity)
      }
    } else if (cropMode == cropModeBackground) {
      options.setCircleDimmedLayer(false)
      options.setShowCropFrame(false)
      // A screen-ratio image skips cropping, and its original path becomes backgroundPath for the
      // later save.
      if (!StringUtils2.isEmpty(imgPath) && isScreenRatioImage(imgPath)) {
        backgroundPath = imgPath
        backgroundBitmap = BitmapUtils.decodeFile(imgPath)
        findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
      } else {
        try {
          startCropWithScreenRatio(this, imgPath)
        } catch (e: FileNotFoundException) {
          // A missing source file during the crop start is only logged, and the current background
          // stays as it was.
          e.printStackTrace()
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Handles only successful UCrop results with data; other request codes and cancellations fall
    // through untouched.
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && null != data) {
      val resultUri = UCrop.getOutput(data)
      Logger.logInfo("test_ucrop", "resultUri:[$resultUri]")
      if (null == resultUri) {
        return
      }
      // A cropped stencil is masked and scaled in setCroppedBitmap and then shown in the preview
      // right away.
      if (cropMode == cropModeTarget) {
        val bitmap = BitmapUtils.decodeFile(resultUri.path)
        setCroppedBitmap(bitmap)
        gravView!!.setGravBitmap(stencilBitmap)
      } else if (cropMode == cropModeBackground) {
        // The cropped file path replaces backgroundPath, so loadBitmaps and later saves use the
        // cropped image.
        val path = resultUri.path!!
        backgroundPath = path
        backgroundBitmap = BitmapUtils.decodeFile(path)
        findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before initEffectData and bindClickListeners, since both look up
    // views by id.
    setContentView(R.layout.desktop_effect_activity)
    com.gyf.immersionbar.ImmersionBar.hideStatusBar(window)
    initEffectData()
    bindClickListeners()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the preview that initEffectData started; the !! relies on initEffectData having run in
    // onCreate.
    gravView!!.stop()
  }

  /** 读取已保存的特效配置并初始化界面 */
  fun initEffectData() {
    // Reports the page visit first, then reloads the config so the saved effect is read fresh on
    // each creation.
    MonitorTracker.getInstance().reportToUmeng(
      BaseApplication.getInstance(),
      MonitorData.Builder().setReportKey("desktop_effect_come_in_page").build()
    )
    this.mainConfig = ConfigCenter.getMainConfig()
    val json = mainConfig.getString("key_desktop_effect_wallpaper", "")
    if (!StringUtils2.isEmpty(json)) {
      mEffectBean = JsonBean.fromJSON(json, DesktopEffectBean::class.java)
      Logger.logInfo("test_floatbean:", mEffectBean)
      // A saved effect whose background file no longer exists is erased from the config and
      // replaced with an empty bean, as if nothing had been saved.
      if (!FileExUtils.exists(
          mEffectBean!!.backgroundFilePath
        )
      ) {
        // 背景图片不存在则重置
        mainConfig.putString("key_desktop_effect_wallpaper", "")
        mEffectBean = DesktopEffectBean()
        useDefaultBackground = true
      } else {
        useDefaultBackground = false
        Logger.logInfo("test_draw_bg:", mEffectBean)
      }
    } else {
      mEffectBean = DesktopEffectBean()
      useDefaultBackground = true
    }
    targetPath = mEffectBean!!.targetFilePath
    backgroundPath = mEffectBean!!.backgroundFilePath
    stencilTag = mEffectBean!!.stencilImgTag
    // A saved background is only shown through Glide, and backgroundBitmap stays null until
    // loadBitmaps decodes backgroundPath at save time.
    if (StringUtils2.isEmpty(backgroundPath)) {
      loadSystemWallpaper()
    } else {
      GlideImageLoader.loadWithSignature(
        this,
        backgroundPath,
        findViewById<ImageView>(R.id.iv_bg)
      )
    }
    // With no saved stencil, the bundled leaf asset URI becomes targetPath, matching the "leaf"
    // tag set below.
    if (StringUtils2.isEmpty(targetPath)) {
      targetPath =
        "file:///android_asset/fingerstencil/stencil_leaf.png"
      stencilBitmap =
        loadBitmap("file:///android_asset/fingerstencil/stencil_leaf.png")
    } else {
      // This unscaled decode is replaced a few lines down, when loadBitmap(targetPath) rebuilds
      // stencilBitmap as a 40 dp square for the preview.
      stencilBitmap =
        BitmapUtils.decodeFile(targetPath)
    }

    // 未使用已保存的特效时默认选中leaf
    if (useDefaultBackground) {
      stencilTag = "leaf"
    }
    selectImgFragment = DesktopEffectSelectImgFragment.newInstance()
    selectImgFragment!!.setSelectedTag(stencilTag)
    // A preset stencil sets the target crop mode and opens the picker, so the user crops an image
    // for it. A custom stencil is loaded straight from its path into the preview, with no crop.
    selectImgFragment!!.setSelectListener(object : DesktopEffectSelectImgFragment.OnSelectListener {
      override fun onSelected(tag: String, name: String) {
        cropMode = cropModeTarget
        selectedName = name
        stencilTag = tag
        takePhoto.pickMultiple(1)
      }

      override fun onCustomSelected(tag: String, path: String, name: String) {
        stencilTag = tag
        selectedName = name
        targetPath = path
        Logger.logInfo("DesktopEffectActivity:", path)
        gravView!!.setGravBitmap(loadBitmap(path))
      }
    })
    // The picker fragment is added into fl_body with the tag chosen above, so the restored or
    // default stencil appears selected.
    supportFragmentManager.beginTransaction().add(R.id.fl_body, selectImgFragment!!).commit()
    // The preview fills ll_grav_body and starts animating at once; onDestroy stops it.
    gravView = GravView(this, loadBitmap(targetPath))
    val params = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    gravView!!.layoutParams = params
    findViewById<LinearLayout>(R.id.ll_grav_body).addView(gravView)
    gravView!!.start()
  }
}
