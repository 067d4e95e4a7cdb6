/*
 * Lets the user compose a desktop effect from a background image and a small stencil bitmap shown
 * in a GravView preview, then saves both and applies them as a live wallpaper. setupEffect
 * restores the last effect from the JSON stored under key_desktop_effect_wallpaper, or falls back
 * to the system wallpaper and the leaf asset stencil. Custom images flow through takePhotoHelper
 * into onSuccess, optionally through UCrop into onActivityResult, and the shared pickMode field
 * decides whether a result becomes the stencil or the background. Saving runs click, optional ad,
 * prepareAndSave, saveEffect, then applyWallpaper, which writes the JSON that the next setupEffect
 * reads back.
 */
package com.dorsalia.module.main.activity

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
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.config.ConfigCenter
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
import com.dorsalia.module.main.bean.DesktopEffectBean
import com.dorsalia.module.main.content.base.BasePresenter
import com.dorsalia.module.main.content.base.BaseView
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.fragment.DesktopEffectSelectImgFragment
import com.dorsalia.module.main.helper.WidgetCoverSaver
import com.dorsalia.module.main.manager.ad.AdCallback
import com.dorsalia.module.main.manager.ad.AdManager
import com.dorsalia.module.main.manager.ad.AdShower
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.service.LivePaperManager
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.thridLib.grav.GravView
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ImageProcessUtils
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import org.apache.commons.lang3.StringUtils as ApacheStringUtils

class DesktopEffectActivity : BaseSetLivePaperActivity<BaseView<*, *>, BasePresenter>() {

   /**
    * Read once at construction and read again in setupEffect; applyWallpaper writes the saved
    * effect back through it.
    */
   private var config = ConfigCenter.getMainConfig()

   /**
    * An empty value makes setupEffect use the system wallpaper. Otherwise it is the file that
    * Glide shows in iv_bg.
    */
   private var backgroundFilePath: String = ""

   private var targetFilePath: String = ""

   private var effectBean: DesktopEffectBean? = null


   /**
    * Both output names are fixed, so every save overwrites the previous files in saveDirPath.
    */
   private val targetFileName = "elf_desktop_target.png"

   private val backgroundFileName = "elf_anim_bg.jpg"

   /**
    * Set from the wallpaper, a picked image or a crop. When it is still null at save time,
    * prepareAndSave decodes it from backgroundFilePath.
    */
   private var backgroundBitmap: Bitmap? = null

   /**
    * The stencil currently in use. decodeStencilPath and setStencilBitmap both store it as a 40dp
    * square.
    */
   private var stencilBitmap: Bitmap? = null

   private val saveDirPath = AppDirectories.getInternalFilesDir().absolutePath

   private var selectImgFragment: DesktopEffectSelectImgFragment? = null

   private var gravView: GravView? = null

   /**
    * Starts at 0 and is set to modeStencil or modeBackground before each pickImages call.
    * onSuccess and onActivityResult read it later to route the result; with 0, neither branch
    * runs.
    */
   private var pickMode = 0

   /**
    * Saved into the bean so the stencil list can mark the same item as selected on the next visit.
    */
   private var stencilTag = ""

   private var stencilName = ""

   /**
    * True when no valid saved effect exists. It then forces the stencil tag to "leaf" to match the
    * default asset.
    */
   private var isDefaultEffect = true

   private val modeStencil = 1

   private val modeBackground = 2

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The layout must be set before setupEffect and bindListeners, because both look up views by
      // id.
      setContentView(R.layout.desktop_effect_activity)

      //沉浸式
      ImmersionBar.hideStatusBar(window)
      setupEffect()
      bindListeners()
   }

   /**
    * 初始化配置
    */
   fun setupEffect() {
      MonitorManager.getInstance()
         .report(BaseApplication.getInstance(), MonitorData.Builder().setEventName("desktop_effect_come_in_page").build())
      config = ConfigCenter.getMainConfig()
      // An empty string means no effect has been saved yet.
      val ss = config.getString("key_desktop_effect_wallpaper", "")
      if (!StringUtils2.isEmpty(ss)) {
         effectBean = JsonBean.fromJSON(ss, DesktopEffectBean::class.java)
         Logger.logDebug("test_floatbean:", effectBean)
         // A saved effect is used only while its background file still exists. Otherwise the
         // stored JSON is cleared and the defaults apply.
         val fileExist = FileExUtils.exists(effectBean!!.backgroundFilePath)
         if (!fileExist) {
            config.putString("key_desktop_effect_wallpaper", "")
            effectBean = DesktopEffectBean()
            isDefaultEffect = true
         } else {
            isDefaultEffect = false
            Logger.logDebug("test_draw_bg:", effectBean)
         }
      } else {
         effectBean = DesktopEffectBean()
         isDefaultEffect = true
      }
      targetFilePath = effectBean!!.targetFilePath
      backgroundFilePath = effectBean!!.backgroundFilePath
      stencilTag = effectBean!!.stencilImgTag
      // In the Glide branch backgroundBitmap stays null until prepareAndSave decodes the file.
      if (StringUtils2.isEmpty(backgroundFilePath)) {
         loadWallpaperBackground()
      } else {
         GlideImageLoader.loadUrl(this, backgroundFilePath, findViewById<ImageView>(R.id.iv_bg))
      }
      if(StringUtils2.isEmpty(targetFilePath)){
         // decodeStencilPath strips the asset prefix, leaving "fingerstencil/stencil_leaf.png" for
         // decodeAsset.
         targetFilePath = "file:///android_asset/fingerstencil/stencil_leaf.png"
         decodeStencilPath(targetFilePath)
      }else{
         stencilBitmap = BitmapUtils.decodeFile(targetFilePath)
      }
      if (isDefaultEffect) {
         stencilTag = "leaf"
      }
      //模板列表
      selectImgFragment = DesktopEffectSelectImgFragment.newInstance()
      // The tag is set before the fragment is added, so the fragment has it when it attaches.
      selectImgFragment!!.setSelectedTag(stencilTag)
      selectImgFragment!!.setOnStencilSelectListener(object :DesktopEffectSelectImgFragment.OnStencilSelectListener{
         // A custom stencil sets pickMode first, so the picked image is routed to the stencil in
         // onSuccess.
         override fun onPickCustomStencil(tag: String, name: String) {
            pickMode = modeStencil
            stencilName = name
            stencilTag = tag
            takePhotoHelper().pickImages(1)
         }

         // A built-in stencil is decoded and shown immediately. targetFilePath remembers its path
         // so it can be decoded again at save time.
         override fun onStencilSelected(tag: String, path: String, name: String) {
            stencilTag = tag
            stencilName = name
            targetFilePath = path
            Logger.logDebug("DesktopEffectActivity:", path)
            gravView!!.setGravBitmap(
               decodeStencilPath(path)
               )
         }

      })
      val fragmentTransaction = supportFragmentManager.beginTransaction()
      fragmentTransaction.add(R.id.fl_body, selectImgFragment!!)
      fragmentTransaction.commit()
      // 手机重心模板
      gravView = GravView(this, decodeStencilPath(targetFilePath))
      //配置
      val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.MATCH_PARENT)
      gravView!!.layoutParams =(layoutParams)
      findViewById<LinearLayout>(R.id.ll_grav_body).addView(gravView)
      //开始绘制
      gravView!!.start()
   }

   /**
    * Only a UCrop result with RESULT_OK is handled. Whether the cropped file becomes the stencil
    * or the background depends on pickMode.
    */
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      if (resultCode == RESULT_OK) {
         when (requestCode){
            UCrop.REQUEST_CROP ->{
               data?.let { it ->
                  val resultUri: Uri? = UCrop.getOutput(it)
                  Logger.logDebug("test_ucrop", "resultUri:[$resultUri]")
                  resultUri?.let {
                     when (pickMode) {
                        modeStencil ->{
                           // The cropped stencil updates stencilBitmap and the preview but not
                           // targetFilePath. Because stencilBitmap is non-null, prepareAndSave
                           // keeps this bitmap.
                           val decodeFile = BitmapUtils.decodeFile(resultUri.path)
                           setStencilBitmap(decodeFile)
                           gravView!!.setGravBitmap(stencilBitmap)
                        }
                        modeBackground -> {
                           // The crop output path replaces the background path used when saving.
                           backgroundFilePath = resultUri.path!!
                           backgroundBitmap = BitmapUtils.decodeFile(backgroundFilePath)
                           findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
                        }
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Adds a dialog after the base success handling. It is posted to the main thread, and its
    * positive button opens DIYWallpaperKeepLiveActivity.
    */
   override fun showSetSuccessToast() {
      super.showSetSuccessToast()

      Logger.logDebug("test_show:", "设置成工")
      BaseApplication.postToMainThread(Runnable {
         ElfBaseDialog.create(this)
            .setStyle(1)
            .setTitleText("特效已开启")
            .setContentText("开启权限后以保证稳定运行")
            .setPositiveButton("设置后台权限", object : ElfBaseDialog.OnPositiveClickListener {
               override fun onClick() {
                  val intent = Intent(this@DesktopEffectActivity, (DIYWallpaperKeepLiveActivity::class.java))
                  IntentUtils.startActivity(this@DesktopEffectActivity, intent)
               }
            })
            .setNegativeButton("我知道了", DismissCallback)
            .show()
      })
   }

   /**
    * Nothing happens unless the picked path exists as a valid file and getCropOptions returns
    * options.
    */
   override fun onSuccess(result: TakePhotoResult?) {
      super.onSuccess(result)
      val path = result?.getImage()?.path
      val oldFile = File(path ?: "")
      Logger.logDebug("test_crop:", "开始裁剪图片1$path")
      if (path != null && FileExUtils.isValidFile(oldFile)) {
         getCropOptions()?.apply {
            setJumpOver(true)
            //裁剪
            if(pickMode ==modeStencil){
               Logger.logDebug("test_crop:", "开始裁剪图片2")
               // The picked file is normalized into a new file, which becomes the crop source. The
               // crop uses a 1:1 ratio with a circular dimmed layer, and its result returns
               // through onActivityResult.
               val oldBitmap = BitmapResource(oldFile)
               val saveFile = oldBitmap.normalize()
               val sourceUri = Uri.fromFile(saveFile)
               Logger.logDebug("test_crop:", "开始裁剪图片3")
               if (sourceUri != null && getCropOutputUri() != null) {
                  setCircleDimmedLayer(true)
                  Logger.logDebug("test_crop:", "开始裁剪图片4")
                  UCrop.of(sourceUri, getCropOutputUri()).withAspectRatio(1f, 1f).withOptions(this)
                     .start(this@DesktopEffectActivity)
               }
            }else if(pickMode ==modeBackground){
               // A background skips the crop screen when isUsableWithoutCrop accepts the path.
               // Otherwise it goes to startCrop, whose FileNotFoundException is only printed.
               setCircleDimmedLayer(false)
               setShowCropFrame(false)
               if (!StringUtils2.isEmpty(path) && isUsableWithoutCrop(path)) {
                  backgroundFilePath = path
                  backgroundBitmap = BitmapUtils.decodeFile(path)
                  findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
               } else {
                  try {
                     startCrop(this@DesktopEffectActivity, path)
                  } catch (e: FileNotFoundException) {
                     e.printStackTrace()
                  }
               }
            }
         }
      }
   }

   /**
    * 点击事件
    */
   @SuppressLint("CheckResult")
   private fun bindListeners() {
      //换背景
      findViewById<ImageView>(R.id.iv_change_bg_btn).clicks().subscribe { _: Unit ->
         pickMode = modeBackground
         // pickMode is set before the picker opens so onSuccess treats the image as a background.
         takePhotoHelper().pickImages(1)
      }
      //制作
      findViewById<ImageView>(R.id.iv_consume).clicks().subscribe { _: Unit ->
         reportMakeClicked(stencilName)
         // The save waits for the ad when one is shown.
         showAdBeforeSave()
      }

      //切换编辑
      findViewById<SuperButton>(R.id.btn_make).clicks().subscribe {
         // Swaps the intro state for the edit panel by hiding the make button and the help text.
         findViewById<SuperButton>(R.id.btn_make).visibility = View.GONE
         findViewById<TextView>(R.id.iv_help).visibility = View.GONE
         findViewById<ConstraintLayout>(R.id.cl_edit_body).visibility = View.VISIBLE
      }
      //点击返回
      findViewById<ImageView>(R.id.iv_back).clicks().subscribe {
         finish()
      }
      //点击提示
      findViewById<TextView>(R.id.iv_help).clicks().subscribe {
         ElfBaseDialog.create(this)
            .setTitleText("如何关闭")
            .setContentText("在手机本地图库中重新\n选择一张壁纸设为桌面。\n即可关闭")
            .setPositiveButton("我知道了", ConfirmCallback)
            .show()
      }

   }

   /**
    * 解码拿到图片
    */
   private fun decodeStencilPath(path: String) : Bitmap?{
      // An empty path returns null and leaves stencilBitmap unchanged. An absolute path such as
      // "/data/..." has no "file" prefix and is read with decodeFile.
      if(path.isEmpty()){return null}
      // Both branches scale to a 40dp square. The result is stored as a side effect and also
      // returned for GravView.
      stencilBitmap = if (path.startsWith("file")) {
         BitmapUtils.scaleBitmapToSquare(BitmapUtils.decodeAsset(
            this,
            ApacheStringUtils.substringAfter(path, "file:///android_asset/")),
            DensityUtils.dpToPx(40f)
         )
      } else {
         BitmapUtils.scaleBitmapToSquare(
            BitmapUtils.decodeFile(path),
            DensityUtils.dpToPx(40f)
         )
      }
      return stencilBitmap
   }

   /**
    * 设置新的 bitmap
    */
   private fun setStencilBitmap(bitmap: Bitmap) {
      // The cropped bitmap passes through ImageProcessUtils.process before being scaled to the
      // same 40dp square as the built-in stencils.
      val rotated = ImageProcessUtils.process(this, bitmap, 0)
      stencilBitmap = BitmapUtils.scaleBitmapToSquare(rotated, DensityUtils.dpToPx(40f))
   }

   /**
    * 从系统壁纸中获取背景
    */
   private fun loadWallpaperBackground() {
      // On an exception only a toast is shown, and backgroundBitmap stays null unless it was
      // already set.
      try {
         // The "as? BitmapDrawable" cast yields null if the wallpaper drawable is null or not a
         // bitmap. The default background is then used instead.
         val draw = WallpaperManager.getInstance(BaseApplication.getInstance()).drawable as? BitmapDrawable
         Logger.logDebug("test_finger", "drawable:$draw")
         if (draw != null) {
            backgroundBitmap = draw.bitmap
            findViewById<ImageView>(R.id.iv_bg).setImageBitmap(backgroundBitmap)
         } else {
            @SuppressLint("UseCompatLoadingForDrawables") val liveDrawable =
               resources.getDrawable(R.drawable.finger_float_default_bg)
            // The default background is also turned into a bitmap so that saving has one to write.
            backgroundBitmap = BitmapUtils.drawableToBitmap(liveDrawable)
            findViewById<ImageView>(R.id.iv_bg)
               .setImageResource(R.drawable.finger_float_default_bg)
         }
      } catch (e: Exception) {
         Logger.logDebug("test_finger", "e:" + e.message)
         ToastUtils.show("无法检测到你的桌面壁纸,请选择背景")
      }
   }

   /**
    * 上传上报 使用记录
    */
   private fun reportMakeClicked(path: String){
      // stencilName is set only by the stencil list callbacks, so a save with the untouched
      // default stencil sends no report.
      if(path.isNotEmpty()){
         MonitorManager.getInstance()
            .report(this, MonitorData.Builder()
               .setEventKey("desktop_effect_make_clicked_key")
               .setEventValue(path)
               .setEventName("desktop_effect_make_clicked")
               .build()
            )
      }
   }

   /**
    * 保存前判断是否需要展示广告
    */
   private fun showAdBeforeSave(){
      val displayContext =
         AdManager.getInstance().getDisplayContext("desk_effect", "desk_effect")
      // Without an ad context the save runs at once. With one, it runs when the ad closes, whether
      // or not the ad completed.
      if(displayContext != null){
         AdShower.show(this, displayContext, object : AdCallback {
            override fun onAdClosed(completed: Boolean) {
               prepareAndSave()
            }

            override fun onAdShown() {}
         })
      }else{
         prepareAndSave()
      }
   }

   /**
    * 保存前处理
    */
   private fun prepareAndSave(){
      // Only missing bitmaps are filled from their paths; bitmaps already in memory, such as a
      // cropped stencil, take precedence.
      if (backgroundBitmap == null) {
         backgroundBitmap = BitmapUtils.decodeFile(backgroundFilePath)
      }
      if (stencilBitmap == null) {
         stencilBitmap = BitmapUtils.decodeFile(targetFilePath)
      }
      saveEffect()
   }
   /**
    * 保存
    */
   private fun saveEffect() {
      // This local bean shadows the field of the same name and collects the two paths written by
      // this save.
      val effectBean = DesktopEffectBean()
      Logger.logDebug("test_finger", "开始保存图片")

      showLoading()
      // Writes the stencil first and records its path, then flatMap writes the background. Both
      // writes run on the io scheduler, and results arrive on the main thread.
      createSaveObservable(stencilBitmap!!, saveDirPath, targetFileName)
         .flatMap(
            Function<String, Observable<String>> { targetFilePath: String ->
               effectBean.targetFilePath = (targetFilePath)

               Logger.logDebug("test_finger", "开始保存壁纸")
               createSaveObservable(backgroundBitmap!!, saveDirPath, backgroundFileName)
            }
         )
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .doOnSubscribe { disposable: Disposable ->
            //显示loading
            Logger.logDebug("test_finger", "showLoading")
            showLoading()
         }
         .doFinally { //隐藏
            Logger.logDebug("test_finger:", "hide loading")
            dismissLoading()
         }
         .subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
               disposables.add(d)
            }

            // The value received here is the background file path from the second save. Applying
            // the wallpaper happens only after both files are written.
            override fun onNext(t: String) {
               effectBean.backgroundFilePath = (t)
               Logger.logDebug("test_finger", "保存图片成功")
               applyWallpaper(effectBean)
               dismissLoading()
            }

            // On failure the error is only logged; nothing is stored and no wallpaper is applied.
            override fun onError(e: Throwable) {
               Logger.logDebug("test_finger:", "保存图片发生异常：" + e.message)
               dismissLoading()
            }

            override fun onComplete() {
               dismissLoading()
            }
         })
   }

   /**
    * 生成效果图
    */
   private fun createSaveObservable(bitmap: Bitmap, dirPath: String, fileName: String): Observable<String> {
      return Observable.create(object : ObservableOnSubscribe<String> {
         override fun subscribe(emitter: ObservableEmitter<String>) {
            // The old file is deleted first so that the length check below reflects only this
            // save. A non-empty file emits its absolute path, and an empty or missing one emits an
            // error.
            val file = File(dirPath, fileName)
            file.delete()
            WidgetCoverSaver.Builder()
               .setBitmap(bitmap)
               .setSaveDir(dirPath)
               .setFileName(fileName)
               .setSaveCallback(getSaveCallback())
               .setType(0)
               .setOverwrite(true)
               .setNotifyGallery(false)
               .setShowToast(false)
               .build(this@DesktopEffectActivity)
               .run()
            if (file.length() > 0) {
               emitter.onNext(file.absolutePath)
            } else {
               emitter.onError(Exception("保存图片失败..."))
            }
         }
      })
   }

   /**
    * 保存设置效果
    *
    * @param bean 效果实体
    */
   private fun applyWallpaper(bean: DesktopEffectBean) {
      // Storing the JSON under the key that setupEffect reads lets the next visit restore this
      // background, stencil and tag.
      bean.stencilImgTag = stencilTag
      config.putString("key_desktop_effect_wallpaper", bean.toJSONString())
      val livePaper = LivePaperManager.getInstance().createLivePaper(this)
      applyLivePaper(livePaper)
   }

   override fun onDestroy() {
      super.onDestroy()
      // Stops the preview started in setupEffect.
      gravView!!.stop()
   }

   /**
    * The "我知道了" button only closes the success dialog.
    */
   private object DismissCallback : ElfBaseDialog.OnNegativeClickListener {
      override fun onClick() {}
   }

   /**
    * Dialog confirm action with no extra work beyond the dialog's own handling.
    */
   private object ConfirmCallback : ElfBaseDialog.OnPositiveClickListener {
      override fun onClick() {}
   }

   override fun initData() {}
}
