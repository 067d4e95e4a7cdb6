/*
 * Screen for composing a picture-set submission. The user picks and crops one image for each of
 * two views and types a name and a description. They can then save a snapshot of the composed
 * layout to the gallery, or hand the draft to BBSContributionPostActivity. The click that starts
 * the picker sets pickingBackground. onSuccess later reads it to choose the crop ratio, and
 * onActivityResult reads it to choose which field and view receive the cropped path. Each edit
 * recomputes isFilled into canSubmit, whose observer dims both buttons until all four fields are
 * set.
 */
package com.dorsalia.module.main.bbs.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.module.main.activity.setting.AccountBindOperateActivity
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.databinding.ActivityBbsSetsContributeBinding
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BbsSetsContributeActivity : TakePhotoBaseActivity() {
  private lateinit var binding: ActivityBbsSetsContributeBinding
  private var bbsSetsData = BBsSetsData()
  private val canSubmit = MutableLiveData<Boolean>(false)
  private var pickingBackground = false

  /**
   * Writes the bitmap as a JPEG at quality 100 into the file from createImageFile, then broadcasts
   * a media-scan intent so the gallery indexes it. A null file or any write exception shows the
   * failure toast and skips the broadcast.
   */
  private fun saveBitmap(name: String, bitmap: Bitmap, context: Context) {
    val file: File? = createImageFile(name, context)
    if (file == null) {
      ToastUtils.show("图片保存图库失败")
      return
    }
    try {
      //通过io流的方式来压缩保存图片
      FileOutputStream(file).use { fos ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
      }

    } catch (e: Exception) {
      e.printStackTrace()
      ToastUtils.show("图片保存图库失败")
      return
    }
    //保存图片后发送广播通知更新数据库
    val uri = Uri.fromFile(file)
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    ToastUtils.show("图片保存图库成功")

  }

  /**
   * Handles the picker result. It normalizes the chosen file through BitmapResource, creates an
   * empty jpeg named by the current millis under the app's external crop directory, and launches
   * UCrop. The crop comes back to onActivityResult under UCrop.REQUEST_CROP. An empty path or an
   * invalid file returns early, and any exception is only printed.
   */
  override fun onSuccess(result: TakePhotoResult) {
    super.onSuccess(result)
    val path = getImagePath(result)
    if (StringUtils2.isEmpty(path)) return
    try {
      File(path).apply {
        if (!FileExUtils.isValidFile(this)) return
        val sourceUri = Uri.fromFile(BitmapResource(this).normalize())
        val destinationFile = File(
          this@BbsSetsContributeActivity.getExternalFilesDir("crop"),
          "${System.currentTimeMillis()}.jpeg"
        )
        val destinationUri = Uri.fromFile(destinationFile)
        if (!destinationFile.exists()) {
          destinationFile.parentFile.mkdirs()
          destinationFile.createNewFile()
        }
        // apply changes cropOptions itself, so setJumpOver(true) stays set on that object for
        // later crops too.
        val options = cropOptions.apply {
          setJumpOver(true)
        }
        sourceUri ?: return
        destinationUri ?: return
        // The ratio follows the flag: 1:1 after a circleImage click (flag true) and 4:3 after a
        // firstImage click (flag false).
        if (pickingBackground) {
          UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(this@BbsSetsContributeActivity);
        } else {
          UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(4f, 3f)
            .withOptions(options)
            .start(this@BbsSetsContributeActivity);
        }
      }

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Creates a .jpg in the 套图 folder under the app home directory. createTempFile adds random
   * characters after the prefix, so two saves with the same name do not collide. An IOException
   * returns null.
   */
  fun createImageFile(name: String, context: Context): File? {
    var result: File? = null
    val home = AppDirectories.getHomeDir()
    val picturePath = File(home, "套图")
    if (!picturePath.exists()) {
      picturePath.mkdir()
    }
    val image = try {
      File.createTempFile(
        name,  //先前缀
        ".jpg",  /* suffix */
        picturePath /* directory */
      )
    } catch (e: IOException) {
      e.printStackTrace()
      return null
    }

    result = image
    return result
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      UCrop.REQUEST_CROP -> {

        if (resultCode == RESULT_OK) {
          // The output Uri is the destinationUri passed to UCrop in onSuccess, and its path
          // becomes the stored image path.
          val path = UCrop.getOutput(data!!)!!.path ?: ""
          bbsSetsData.apply {
            // Copies the current text of both fields before isFilled is checked, so the result
            // matches what is on screen.
            nickName = binding.tvSetsName.text.toString()
            singnature = binding.tvDesc.text.toString()
            // The flag being true stores the path into avatarPath and shows it in circleImage. The
            // flag being false stores it into bgPath and shows it in firstImage.
            if (pickingBackground) {
              avatarPath = path
              GlideImageLoader.loadUrl(
                this@BbsSetsContributeActivity,
                path,
                binding.circleImage
              )
            } else {
              bgPath = path
              GlideImageLoader.loadUrl(this@BbsSetsContributeActivity, path, binding.firstImage)
            }
            // postValue delivers on the main thread later, so the button alpha updates after this
            // method returns.
            canSubmit.postValue(isFilled())
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityBbsSetsContributeBinding.inflate(layoutInflater)
    setContentView(binding.root)
  }

  override fun onContentReady() {
    super.onContentReady()

    // Both views start a single-image pick. The flag is set first so that onSuccess and
    // onActivityResult know which slot the result belongs to.
    binding.firstImage.setOnClickListener {
      pickingBackground = false
      takePhotoProxy.pickMultiple(1)
    }

    binding.circleImage.setOnClickListener {
      pickingBackground = true
      takePhotoProxy.pickMultiple(1)
    }

    binding.tvDesc.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun afterTextChanged(p0: Editable?) {
        bbsSetsData.singnature = p0.toString()
        canSubmit.postValue(bbsSetsData.isFilled())
      }
    })


    binding.tvSetsName.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun afterTextChanged(p0: Editable?) {
        bbsSetsData.nickName = p0.toString()
        canSubmit.postValue(bbsSetsData.isFilled())
      }
    })


    // The observer only changes alpha. The click handlers recheck isFilled themselves, so a dimmed
    // button still responds, with a toast.
    canSubmit.observe(
      this,
      object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
          if (t!!) {
            binding.btnContribute.alpha = 1f
            binding.btnSave.alpha = 1f
          } else {
            binding.btnContribute.alpha = 0.4f
            binding.btnSave.alpha = 0.4f
          }
        }
      })

    // Captures containerRootView over a white background and saves it under nickName plus the
    // current millis in hex. For example, name "Sea" at 255 ms gives the prefix "Seaff".
    binding.btnSave.setOnClickListener {
      if (bbsSetsData.isFilled()) {
        saveBitmap(
          "${bbsSetsData.nickName}${System.currentTimeMillis().toString(16)}",
          BitmapUtils.captureViewWithBackground(binding.containerRootView, "#ffffffff"),
          this@BbsSetsContributeActivity
        )
      } else {
        ToastUtils.show("请先补充完内容.")
      }
    }

    // Checks run in order: login, then a bound phone number, then a complete draft. Only when all
    // three pass is the draft sent as the "bbsSetsData" Parcelable extra and this screen finished.
    binding.btnContribute.setOnClickListener {
      if (!UserManager.getInstance().ensureLoggedIn(this)) {
        showLongToastText("请先登录")
        return@setOnClickListener
      }
      UserManager.getInstance().userInfo.apply {
        if (phone.isNotEmpty()) {
          if (bbsSetsData.isFilled()) {
            Intent(this@BbsSetsContributeActivity, BBSContributionPostActivity::class.java).apply {
              putExtra("bbsSetsData", bbsSetsData)
              startActivity(this)
            }
            finish()
          } else {
            ToastUtils.show("请先补充完内容.")
          }

        } else {
          showLongToastText("请先绑定手机号码")
          // Without a phone number the user goes to AccountBindOperateActivity, and this screen
          // stays open with the draft intact.
          Intent(this@BbsSetsContributeActivity, AccountBindOperateActivity::class.java).apply {
            IntentUtils.startActivity(this@BbsSetsContributeActivity, this)
          }
        }
      }
    }
  }
}
