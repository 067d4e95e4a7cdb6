/*
 * Picks an image through Matisse and passes its file path to onImageChosen. If the picked image's
 * width-to-height ratio differs from the bitmap at sourcePath, the image first goes through UCrop,
 * locked to that ratio. onCreate builds the shared crop options and directories, so createTempUri
 * and getCropOptions need it to have run first. Subclasses supply the picker request code, the
 * reference path and the callback, while the crop step returns under request code 100.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.log.Logger
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.Matisse
import java.io.File

/**
 * 基本图片选择Fragment
 */
abstract class BaseBitmapChooseFragment : BaseWidgetSettingsListFragment() {
  /**
   * Receives the cropped output files named by createTempUri.
   */
  private lateinit var themeDir: File //小部件图片文件夹
  private lateinit var compressPath: String //图片压缩途径
  private val compressDirName = "compress" //压缩文件夹名字
  private lateinit var cropOptions: UCrop.Options //UCrop

  /**
   * 初始化裁剪选项
   */
  private fun initCropOptions() {
    this.themeDir = File(this.requireContext().filesDir, "qq_theme")
    this.compressPath =
      this.requireContext().filesDir.toString() + File.separator + this.compressDirName
    FileExUtils.ensureDir(this.themeDir)
    FileExUtils.ensureDir(this.compressPath)
    this.cropOptions = UCrop.Options()
    this.cropOptions.setHideBottomControls(true)
    this.cropOptions.setAllowedGestures(
      UCropActivity.SCALE,UCropActivity.NONE,UCropActivity.ALL
    )
    this.cropOptions.setStatusBarColor(Color.GRAY)
    this.cropOptions.setToolbarColor(Color.BLACK)
    this.cropOptions.setShowCropFrame(false)
    this.cropOptions.setShowCropGrid(false)
  }

  /**
   * 创建临时文件
   */
  fun createTempUri(): Uri {
    // The current time in the name gives each crop its own output file.
    return Uri.fromFile(File(this.themeDir, "tmp_" + TimeUtils.currentTime() + ".jpeg"))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results from both the picker and the cropper are ignored.
    if (RESULT_OK != resultCode) return
    if (requestCode == this.requestCode) {
      data ?: return
      val path: String? = Matisse.obtainPathResult(data)[0]
      // If the reference bitmap can't be decoded or has a zero side, the picked image is used
      // uncropped.
      val bitmap = BitmapFactory.decodeFile(this.sourcePath)
      if (bitmap != null && bitmap.width != 0 && bitmap.height != 0) {
        // Example: a 400x200 reference gives 2.0, and a 300x300 pick gives 1.0, so a crop at
        // 400:200 starts.
        val aspectRatio = bitmap.width * 1.0f / bitmap.height
        val newBitmap = BitmapFactory.decodeFile(path)
        if (newBitmap != null && newBitmap.width != 0 && newBitmap.height != 0) {
          val imageRatio = newBitmap.width * 1.0f / newBitmap.height
          if (aspectRatio != imageRatio) {
            //图片需要裁剪
            Logger.logVerbose("BaseBitmapChooseFragment", "需裁剪")
            // The picked file is normalized by BitmapResource before UCrop receives it as a file
            // Uri.
            val sourceUri = Uri.fromFile(BitmapResource(File(path)).normalize())
            val tempFileUri = this.createTempUri()
            val options = this.getCropOptions()
            options.setJumpOver(false)
            UCrop.of(sourceUri, tempFileUri)
              .withAspectRatio(bitmap.width * 1.0f, bitmap.height * 1.0f).withOptions(options)
              .start(this.requireActivity(), this, 100)
            // onImageChosen waits for the crop result, which arrives under request code 100.
            return
          }
        }
      }
      //图片不需要裁剪
      if (path != null) {
        Logger.logVerbose("BaseBitmapChooseFragment", "无需裁剪")
        this.onImageChosen(path)
      } else {
        ToastUtils.show("图片路径为空")
      }
    } else if (requestCode == 100) {
      // The output Uri is the temp file passed to UCrop.of.
      val resultUri = UCrop.getOutput(data!!)
      val path = resultUri?.path
      if (path != null) {
        this.onImageChosen(path)
      } else {
        ToastUtils.show("图片路径为空")
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Directories and crop options must exist before any result arrives.
    this.initCropOptions()
  }

  /**
   * 图片被选中时的回调
   */
  abstract fun onImageChosen(imagePath: String)

  /**
   * 获取请求码
   */
  abstract val requestCode: Int

  /**
   * 获取原始路径
   */
  abstract val sourcePath: String?

  /**
   * 获取裁剪参数
   */
  fun getCropOptions(): UCrop.Options {
    // Callers get the shared instance, so changes such as setJumpOver carry over to later crops.
    return this.cropOptions
  }
}
