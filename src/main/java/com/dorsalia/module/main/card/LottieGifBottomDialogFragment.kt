package com.dorsalia.module.main.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.databinding.FragmentLottieGifDialogBinding
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Self-made animation from a GIF: pick it, place it in one of nine spots, size it, then turn it
 * into a Lottie for the current template ([isTemplate]) or sticker.
 */
class LottieGifBottomDialogFragment : BaseBottomSheetDialogFragment() {
  private val viewModel: QQFriendProfileCardViewModel by activityViewModels()
  private lateinit var viewBinding: FragmentLottieGifDialogBinding
  var isTemplate = false
  private var gifPath = ""
  private var location = GifLocation.CENTER

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    savedInstanceState?.let { isTemplate = it.getBoolean("isTemplate", isTemplate) }
    viewBinding = FragmentLottieGifDialogBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("isTemplate", isTemplate)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding.ivBack.setOnClickListener { dismissAllowingStateLoss() }
    viewBinding.ivChooseGif.setOnClickListener {
      Matisse.from(this).choose(EnumSet.of(MimeType.GIF)).addFilter(GifSizeFilter(maxSize = 5 * 1024 * 1024))
        .maxSelectable(1).forResult(REQUEST_GIF)
    }
    listOf(
      viewBinding.ivLocation1, viewBinding.ivLocation2, viewBinding.ivLocation3,
      viewBinding.ivLocation4, viewBinding.ivLocation5, viewBinding.ivLocation6,
      viewBinding.ivLocation7, viewBinding.ivLocation8, viewBinding.ivLocation9
    ).forEachIndexed { index, view ->
      view.setOnClickListener { location = index + 1 }
    }
    viewBinding.btnConfirm.setOnClickListener {
      if (gifPath.isEmpty()) {
        ToastUtils.show("请选择gif")
        return@setOnClickListener
      }
      viewModel.requireVipWithDefaults(requireActivity(), "DIY名片自定义动画-gif") { build() }
    }
  }

  private fun build() {
    val width = 200 + viewBinding.seekBar.progress * 8
    viewModel.launchCoroutine({
      viewModel.hideLoading()
      ToastUtils.show(it.message.toString())
    }) {
      viewModel.showLoading()
      val outPath = LottieUtil.buildGifLottie(gifPath, location, width)
      if (isTemplate) {
        (viewModel.currentTemplateItemLiveData.value as? SelfDefineTemplateItem)?.apply {
          zip = outPath
          source = File(outPath, "data.json").absolutePath
          cardId = File(outPath, "images").absolutePath
          isShowEditFragment = false
          templateType = 0
          viewModel.currentTemplateItemLiveData.postValue(this)
        }
      } else {
        (viewModel.currentSelectLottieLiveData.value as? SelfDefineLottieItem)?.apply {
          zip = outPath
          source = File(outPath, "data.json").absolutePath
          cardId = File(outPath, "images").absolutePath
          isShowEditFragment = false
          viewModel.currentSelectLottieLiveData.postValue(this)
        }
      }
      viewModel.hideLoading()
      // The sheet's views are touched on the main thread only.
      withContext(Dispatchers.Main) { dismissAllowingStateLoss() }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_GIF && resultCode == Activity.RESULT_OK && data != null) {
      gifPath = Matisse.obtainPathResult(data).firstOrNull() ?: ""
      GlideImageLoader.load(requireContext(), gifPath, viewBinding.ivGif)
    }
  }

  companion object {
    private const val REQUEST_GIF = 123

    fun show(activity: FragmentActivity, isTemplate: Boolean = false) {
      val tag = "LottieGifBottomDialogFragment"
      val fm = activity.supportFragmentManager
      val fragment = fm.findFragmentByTag(tag) as LottieGifBottomDialogFragment?
      if (fragment != null) {
        fragment.isTemplate = isTemplate
        fm.beginTransaction().show(fragment).commitNow()
      } else {
        LottieGifBottomDialogFragment().also { it.isTemplate = isTemplate }.show(fm, tag)
      }
    }
  }
}
