/*
 * A bottom sheet for editing a card template's avatar image and its two text fields, reading the
 * current TemplateAvatarItem from the activity-scoped view model. initView observes
 * currentTemplateItemLiveData, fills the inputs and hides any section the template lacks. The
 * change-image row registers this fragment as the photo callback target; onPhotoPicked starts a
 * UCrop crop, and onIntentResult scales the result over the template's avatar file. saveEdits
 * redraws changed text into PNG files, stores the text under keys suffixed with the template name,
 * and reposts the live data so observers refresh. The lateinit fields are set only by that
 * observer, so the photo and save paths need it to have delivered a TemplateAvatarItem first.
 */
package com.dorsalia.module.main.card

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.module.main.databinding.FragmentTemplateAvatarEditDialogBinding
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.yalantis.ucrop.UCrop
import java.io.File
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment

class TemplateAvatarEditBottomDialogFragment : BaseBottomSheetDialogFragment(), PhotoResultListener {
  private val viewModel: QQFriendProfileCardViewModel by activityViewModels()
  private lateinit var viewBinding: FragmentTemplateAvatarEditDialogBinding
  private lateinit var templateAvatarItem: TemplateAvatarItem
  private lateinit var avatarBitmapProperty: BitmapProperty

  /**
   * Tracking pair sent with the save event; it stays "否" until onIntentResult sets "是" after a
   * crop, and nothing in this fragment sets it back.
   */
  private var editAvatarFlag = Pair("isEditAvatar", "否") // 是否编辑了头像

  /**
   * The baseline is y plus half the font height minus metrics.bottom, which centres the glyph box
   * on y; with top -20 and bottom 5 the height is 25 and the baseline is y + 7.5.
   */
  private fun drawCenteredText(canvas: Canvas, x: Int, y: Int, text: String, paint: Paint) {
    val rect: Float = paint.measureText(text)
    val metrics = paint.fontMetrics
    val height = metrics.bottom - metrics.top

    // Subtracting half the measured width centres on x; text 40 px wide at x 100 starts at 60.
    canvas.drawText(text, x - rect / 2, y + height / 2 - metrics.bottom, paint)
  }

  /**
   * Draws the property's content into a new transparent bitmap of the property's width and height,
   * centred on leftMargin/topMargin, then writes it as a PNG over the file named by property.name
   * in the template's source directory. Color.parseColor throws IllegalArgumentException for a
   * colour string it cannot parse.
   */
  private fun renderTextProperty(property: TextProperty) {
    val textPaint: Paint = Paint()
    textPaint.textSize = property.size.toFloat()
    textPaint.color = Color.parseColor(property.color.toString())
    textPaint.measureText(property.content)
    val filePath = "${templateAvatarItem.source}${File.separator}${property.name}"
    val bitmap = BitmapFactory.decodeFile(filePath)
    val target = Bitmap.createBitmap(property.width, property.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(target)
    // The save/restore pair in try/finally returns the canvas to its prior state even if drawing
    // throws.
    val saveCount = canvas.save()
    try {
      drawCenteredText(canvas, property.leftMargin, property.topMargin, property.content, textPaint)
    } finally {
      canvas.restoreToCount(saveCount)
    }
    BitmapUtils.saveAsPng(target, File(filePath))
    val result = BitmapFactory.decodeFile(filePath)
  }

  /**
   * Each text field is re-rendered and persisted only when the input differs from the stored
   * content; both branches build the same tracking pair, so the event always carries the current
   * content.
   */
  private fun saveEdits() {
    viewModel.showLoading()
    val qqName: Pair<String, String>
    val qqNumber: Pair<String, String>
    val changeQQName = viewBinding.etQqName.text.toString() != templateAvatarItem.qqName.content
    if (changeQQName) {
      templateAvatarItem.qqName.content = viewBinding.etQqName.text.toString()
      renderTextProperty(templateAvatarItem.qqName)
      ConfigCenter.getMainConfig().putString("qq_card_avatar_edit_qq_name${templateAvatarItem.name}", templateAvatarItem.qqName.content)
      qqName = Pair("qqName", templateAvatarItem.qqName.content.toString())
    } else {
      qqName = Pair("qqName", templateAvatarItem.qqName.content.toString())
    }
    val changeQQNumber = viewBinding.etQqNumber.text.toString() != templateAvatarItem.qqNumber.content
    if (changeQQNumber) {
      templateAvatarItem.qqNumber.content = viewBinding.etQqNumber.text.toString()
      renderTextProperty(templateAvatarItem.qqNumber)
      ConfigCenter.getMainConfig().putString("qq_card_avatar_edit_qq_number${templateAvatarItem.name}", templateAvatarItem.qqNumber.content)
      qqNumber = Pair("qqNumber", templateAvatarItem.qqNumber.content.toString())
    } else {
      qqNumber = Pair("qqNumber", templateAvatarItem.qqNumber.content.toString())
    }

    // The template is flagged as customised on every save, whether or not either field changed.
    ConfigCenter.getMainConfig().putBoolean("qq_card_template${templateAvatarItem.name}", true)
    viewModel.hideLoading()
    // Posting the current value again wakes every observer, including this fragment's own, so
    // views reading the template redraw from the updated files.
    viewModel.currentTemplateItemLiveData.postValue(viewModel.currentTemplateItemLiveData.value)
    viewModel.trackEvent(
      requireContext(), "qq_diy_card_avatar_template_click_save",
      qqName, qqNumber, editAvatarFlag, Pair("templateName", templateAvatarItem.name)
    )
    dismiss()
  }

  private fun initView() {
    viewBinding.titleLayout.getmLeftButton()?.setOnClickListener {
      dismiss()
    }
    viewBinding.rlChangeImg.setOnClickListener {
      // Makes this dialog the view model's callback target, so onPhotoPicked and onIntentResult
      // can be invoked for it.
      viewModel.setCallbackTarget(this@TemplateAvatarEditBottomDialogFragment)
    }

    viewBinding.btnConfirm.setOnClickListener {
      saveEdits()
    }

    // This observer is the only place templateAvatarItem and avatarBitmapProperty are assigned.
    viewModel.currentTemplateItemLiveData.observe(viewLifecycleOwner) {
      if (it is TemplateAvatarItem) {
        templateAvatarItem = it
        avatarBitmapProperty = it.avatar
        viewModel.trackEvent(
          requireContext(), "qq_diy_card_enter_template_edit", Pair("editName", it.name)
        )
        // An empty avatar name means the template has no avatar slot, so the preview and change
        // button are hidden and the row's click listener is removed.
        if (avatarBitmapProperty.name.isNotEmpty()) {
          val filePath = "${templateAvatarItem.source}${File.separator}${avatarBitmapProperty.name}"
          GlideImageLoader.loadWithSignature(requireContext(), filePath, viewBinding.ivAvatar)
        } else {
          viewBinding.ivAvatar.gone()
          viewBinding.rlChangeImg.gone()
          viewBinding.rlChangeImg.setOnClickListener(null)
        }

        if (templateAvatarItem.qqName.name.isNotEmpty()) {
          viewBinding.etQqName.filters = arrayOf(DialogHelper.MaxLengthFilter(templateAvatarItem.qqName.maxLength))
          val sp =
            ConfigCenter.getMainConfig().getString("qq_card_avatar_edit_qq_name${it.name}", "")
          // A non-empty saved value takes precedence over the template default; an empty saved
          // string falls back to qqName.content.
          viewBinding.etQqName.setText(if (sp.isNotEmpty()) sp else templateAvatarItem.qqName.content)
        } else {
          viewBinding.rlQqName.gone()
        }

        if (templateAvatarItem.qqNumber.name.isNullOrEmpty()) {
          viewBinding.rlQqNumber.gone()
        } else {
          viewBinding.etQqNumber.filters =
            arrayOf(DialogHelper.MaxLengthFilter(templateAvatarItem.qqNumber.maxLength))
          val sp =
            ConfigCenter.getMainConfig().getString("qq_card_avatar_edit_qq_number${it.name}", "")
          // Same precedence as the name field, using the number's own config key.
          viewBinding.etQqNumber.setText(if (sp.isNotEmpty()) sp else templateAvatarItem.qqNumber.content)
        }
      }
    }
  }

  /**
   * Validates the picked image, normalizes it through BitmapResource, and launches UCrop into a
   * new file under the app's external "crop" directory.
   */
  override fun onPhotoPicked(result: TakePhotoResult) {
    val photoPath = result.image.path
    // A missing path posts null to pictureResultLiveData and shows a toast instead of cropping.
    if (photoPath.isNullOrEmpty()) {
      viewModel.pictureResultLiveData.postValue(null)
      ToastUtils.show("图片获取失败了")
      return
    }
    try {
      val pictureFile = File(photoPath)
      // An invalid file ends the method quietly, without a toast or a posted result.
      if (!FileExUtils.isValidFile(pictureFile)) return
      val sourceUri: Uri? = Uri.fromFile(BitmapResource(pictureFile).normalize())
      val fileName = avatarBitmapProperty.name
      val cacheDir = requireContext().getExternalFilesDir("crop")
      // The millisecond prefix gives each crop its own destination file while keeping the avatar's
      // file name as suffix.
      val destination = File(cacheDir, "${System.currentTimeMillis()}${avatarBitmapProperty.name}")
      val destinationUri = Uri.fromFile(destination)
      if (!destination.exists()) {
        destination.parentFile.mkdirs()
        destination.createNewFile()
      }
      // The host activity must be QQFriendProfileCardActivity; any other host throws
      // ClassCastException, which the catch below turns into a failure toast.
      val options = (requireActivity() as QQFriendProfileCardActivity).getCropOptions()
      if (sourceUri != null && destinationUri != null) {
        // The crop ratio follows the avatar slot's width and height, so a 200 by 100 slot yields a
        // 2:1 crop.
        UCrop.of(sourceUri, destinationUri)
          .withAspectRatio(avatarBitmapProperty.width.toFloat(), avatarBitmapProperty.height.toFloat()) // 等比例裁剪
          .withOptions(options)
          .start(requireActivity())
      } else {
        viewModel.pictureResultLiveData.postValue(null)
        ToastUtils.show("图片获取失败了")
      }
    } catch (throwable: Exception) {
      throwable.printStackTrace()
      viewModel.pictureResultLiveData.postValue(null)
      ToastUtils.show("图片获取失败了:" + throwable.message)
    }
  }

  /**
   * Both the intent and the UCrop output URI must be non-null; the !! operators throw otherwise.
   * The crop is scaled to the slot's width and height and written over the template's avatar file.
   */
  override fun onIntentResult(data: Intent?) {
    val resultUri: Uri = UCrop.getOutput(data!!)!!
    val cropImgPath = resultUri.path
    val newAvatarPath = "${templateAvatarItem.source}${File.separator}${avatarBitmapProperty.name}"
    FileExUtils.isValidFile(newAvatarPath)
    val newAvatarFile = File(newAvatarPath)
    newAvatarFile.createNewFile()
    val cropImgFile = File(cropImgPath)
    BitmapUtils.scaleImageFile(
      cropImgFile, newAvatarFile,
      avatarBitmapProperty.width, avatarBitmapProperty.height
    )
    BitmapUtils.decodeFile(newAvatarPath)
    // The preview shows the cropped file directly, while the scaled copy replaces the template's
    // avatar file.
    GlideImageLoader.loadWithSignature(requireContext(), cropImgPath, viewBinding.ivAvatar)
    viewModel.pictureResultLiveData.postValue(null)

    editAvatarFlag = Pair("isEditAvatar", "是")
    // The template is flagged as customised as soon as a crop lands, before the user taps confirm.
    ConfigCenter.getMainConfig().putBoolean("qq_card_template${templateAvatarItem.name}", true)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    viewBinding = FragmentTemplateAvatarEditDialogBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Reposting on destroy refreshes observers even when the dialog is closed without saving, so a
    // new avatar written by onIntentResult is still picked up.
    viewModel.currentTemplateItemLiveData.postValue(viewModel.currentTemplateItemLiveData.value)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  companion object {
    /**
     * Reuses a fragment already registered under the tag and shows it synchronously with
     * commitNow; otherwise a new instance is shown under that same tag.
     */
    fun show(fragmentManager: FragmentManager) {
      val show =
        fragmentManager.findFragmentByTag("TemplateAvatarEditBottomDialogFragment") as TemplateAvatarEditBottomDialogFragment?
      if (show != null) {
        fragmentManager.beginTransaction().apply {
          show(show)
          commitNow()
        }
      } else {
        TemplateAvatarEditBottomDialogFragment().show(fragmentManager, "TemplateAvatarEditBottomDialogFragment")
      }
    }
  }
}
