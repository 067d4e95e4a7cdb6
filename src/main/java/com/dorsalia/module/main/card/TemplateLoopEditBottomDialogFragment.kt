/*
 * Lets the user replace the images of a looping card template one at a time. It observes the
 * shared view model's current template, shows that template's bitmaps in a ViewPager2 whose pages
 * zoom, and remembers the selected page. The edit button hands this fragment to the view model as
 * a PhotoResultListener. onPhotoPicked then starts a UCrop session shaped like the selected
 * bitmap, and onIntentResult scales the cropped file back into the template folder. Confirming the
 * sheet or destroying it reposts the current template, so observers pick up the edited images.
 */
package com.dorsalia.module.main.card

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.databinding.FragmentTemplateLoopEditDialogBinding
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.yalantis.ucrop.UCrop
import java.io.File
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment

class TemplateLoopEditBottomDialogFragment : BaseBottomSheetDialogFragment(), PhotoResultListener {

    private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()

    private lateinit var viewBinding: FragmentTemplateLoopEditDialogBinding

    private lateinit var mAdapter: BaseRecyclerAdapter<BitmapProperty>

    /**
     * Stays -1 until the pager reports a page. selectedBitmapProperty indexes the adapter data
     * directly, so it is only valid after onPageSelected has run.
     */
    private var selectedIndex = -1

    private val selectedBitmapProperty: BitmapProperty
        get() = mAdapter.data[selectedIndex]


    private lateinit var templateLoopItem: TemplateLoopItem

    /**
     * Counts the crop results applied while this sheet instance lives. The save click reports this
     * number.
     */
    private var editBitmapCount: Int = 0


    private fun initView() {
        viewBinding.titleLayout.getmLeftButton()?.setOnClickListener {
            dismiss()
        }

        // Each page loads from the template's source folder plus the bitmap's name. onIntentResult
        // overwrites this same path, so rebinding a page shows the new image.
        mAdapter = object : BaseRecyclerAdapter<BitmapProperty>(requireContext(),
            R.layout.item_img, mutableListOf()) {
            override fun convert(holder: ViewHolder?, item: BitmapProperty?, position: Int) {
                val img = holder?.getView(R.id.img) as ImageView?
                val path = "${templateLoopItem.source}${File.separator}${item!!.name}"
                GlideImageLoader.loadWithSignature(requireContext(), path, img)
            }
        }

        // forward touches on the container to the pager
        viewBinding.rlViewpagerContainer.setOnTouchListener { _, event -> viewBinding.mViewPager.dispatchTouchEvent(event) }

        viewBinding.mViewPager.adapter = mAdapter
        // Keeps up to three pages on each side laid out, so the shrunken neighbours stay visible
        // beside the current page.
        viewBinding.mViewPager.offscreenPageLimit = 3
        viewBinding.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This index decides which bitmap later sets the crop ratio and the output file
                // name.
                selectedIndex = position
            }
        })
        viewBinding.mViewPager.setPageTransformer(ZoomPageTransformer)
        viewBinding.mViewPager.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val currentPosition = parent.getChildAdapterPosition(view)
                // All three branches set the same 6 dp inset on the left and on the right, so
                // every page is spaced the same way.
                when (currentPosition) {
                    0 -> {
                        outRect.left = dpToPx(6).toInt()
                        outRect.right = dpToPx(6).toInt()
                    }
                    mAdapter.data.size - 1 -> {
                        outRect.left = dpToPx(6).toInt()
                        outRect.right = dpToPx(6).toInt()
                    }
                    else -> {
                        outRect.left = dpToPx(6).toInt()
                        outRect.right = dpToPx(6).toInt()
                    }
                }
            }
        })

        viewBinding.rlEditImg.setOnClickListener {
            viewModel.setCallbackTarget(this)
        }

        viewBinding.rlConfirm.setOnClickListener {
            viewModel.trackEvent(requireContext(), "qq_diy_card_loop_template_click_save",
                "editBitmapCount" to "更换${editBitmapCount}个", "templateName" to templateLoopItem.name)
            // Reposting the unchanged value makes every observer receive it again and redraw with
            // the edited files.
            viewModel.currentTemplateItemLiveData.postValue(viewModel.currentTemplateItemLiveData.value)
            dismiss()
        }

        // Only a TemplateLoopItem is handled. templateLoopItem is lateinit and is first assigned
        // here, so the adapter and both photo callbacks depend on this having run.
        viewModel.currentTemplateItemLiveData.observe(viewLifecycleOwner, {
            if (it is TemplateLoopItem) {
                templateLoopItem = it
                viewModel.trackEvent(requireContext(), "qq_diy_card_enter_template_edit", "editName" to it.name)
                mAdapter.data = it.bitmapList
                mAdapter.notifyDataSetChanged()
                // Each newly delivered template starts again from its first page.
                viewBinding.mViewPager.setCurrentItem(0)
            }
        })
    }

    override fun onPhotoPicked(takePhotoResult: TakePhotoResult) {

        val result = takePhotoResult.image
        val path = result.path
        // A missing or empty path posts null and shows a toast, and no crop is started.
        if (path.isNullOrEmpty()) {
            viewModel.pictureResultLiveData.postValue(null)
            ToastUtils.show("图片获取失败了")
            return
        }
        try {
            val f = File(path)
            // If the file is not valid, the method ends with nothing posted and no toast.
            if (FileExUtils.isValidFile(f)) {
                val sourceUri: Uri? = Uri.fromFile(BitmapResource(f).file)
                val name = selectedBitmapProperty.name

                val cacheDir = requireContext().getExternalFilesDir("crop")
                // Prefixing the current millis gives every crop a new destination, for example
                // bg.png becomes <millis>bg.png.
                val destFile = File(cacheDir, "${System.currentTimeMillis()}${selectedBitmapProperty.name}")
                val destUri = Uri.fromFile(destFile)

                if (!destFile.exists()) {
                    destFile.parentFile.mkdirs()
                    destFile.createNewFile()
                }
                // The cast requires the host activity to be QQFriendProfileCardActivity. Any other
                // host throws ClassCastException, which the catch below turns into a toast.
                val options = (requireActivity() as QQFriendProfileCardActivity).cropOptions
                if (sourceUri == null || destUri == null) {
                    viewModel.pictureResultLiveData.postValue(null)
                    ToastUtils.show("图片获取失败了")
                    return
                }
                // The crop ratio comes from the slot's own size, for example a 300×600 bitmap
                // gives a 1:2 crop. Because the crop starts on the activity, its result returns to
                // the activity and not to this fragment.
                UCrop.of(sourceUri, destUri)
                    .withAspectRatio(selectedBitmapProperty.width.toFloat(),
                        selectedBitmapProperty.height.toFloat())
                    .withOptions(options)
                    .start(requireActivity())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.pictureResultLiveData.postValue(null)
            ToastUtils.show("图片获取失败了:${e.message}")
        }
    }

    override fun onIntentResult(data: Intent?) {
        // Both the intent and the UCrop output are asserted non-null, so a missing result throws
        // here.
        val resultUri = UCrop.getOutput(data!!)
        val fileUrl = resultUri!!.path
        val path = "${templateLoopItem.source}${File.separator}${selectedBitmapProperty.name}"
        FileExUtils.isValidFile(path)
        val toFile = File(path)
        toFile.createNewFile()
        // Resizes the cropped image to the slot's exact width and height and writes it over the
        // template's file for that bitmap.
        BitmapUtils.scaleImageFile(File(fileUrl), toFile, selectedBitmapProperty.width,
            selectedBitmapProperty.height)
        BitmapUtils.decodeFile(path)
        // Only the selected page rebinds, and it reloads from the path that was just overwritten.
        mAdapter.notifyItemChanged(selectedIndex)
        viewModel.pictureResultLiveData.postValue(null)
        editBitmapCount += 1
        // Stores a true flag in the main config under a key built from the template's name.
        ConfigCenter.getMainConfig().putBoolean("qq_card_template${templateLoopItem.name}", true)
    }

    companion object {

        /**
         * Looks up an existing instance by tag and shows it again with commitNow. A new sheet is
         * created only when no fragment carries that tag.
         */
        fun show(fragmentManager: FragmentManager) {

            val dialogFragment = fragmentManager.findFragmentByTag("TemplateLoopEditBottomDialogFragment")
                    as TemplateLoopEditBottomDialogFragment?
            if (dialogFragment != null) {
                fragmentManager.beginTransaction().run {
                    show(dialogFragment )
                    commitNow()
                }
            } else {
                TemplateLoopEditBottomDialogFragment().show(fragmentManager,
                    "TemplateLoopEditBottomDialogFragment")
            }

        }
    }

    /**
     * Scale is 0.8 + 0.2 × (1 − |position|). The centred page gets 1.0, a page half a screen away
     * gets 0.9, and an adjacent page gets 0.8. A page farther than one screen away drops below
     * 0.8, so at position 2 it is 0.6. The pivot sits on the edge facing the centre, so side pages
     * shrink toward the current page.
     */
    private object ZoomPageTransformer : ViewPager2.PageTransformer {
        private const val MIN_SCALE = 0.8f

        override fun transformPage(view: View, position: Float) {
            val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
            if (position < 0) {
                view.pivotX = view.width.toFloat()
                view.pivotY = view.height / 2f
            } else {
                view.pivotX = 0f
                view.pivotY = view.height / 2f
            }
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is inflated without attaching it to the container. It is stored before
        // onViewCreated calls initView, which relies on it.
        return FragmentTemplateLoopEditDialogBinding.inflate(inflater, container, false).also {
            viewBinding = it
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reposting here too means the template is refreshed for observers however the sheet
        // closes, not only through the confirm button.
        viewModel.currentTemplateItemLiveData.postValue(viewModel.currentTemplateItemLiveData.value)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
