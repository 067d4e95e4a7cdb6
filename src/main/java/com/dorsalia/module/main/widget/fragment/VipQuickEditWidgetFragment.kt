/*
 * Shows a list of the shared widget's stickers that have quick edit turned on, and lets the user
 * pick one to edit. It reads the sticker list, the selected sticker, the edit type and the refresh
 * flag from a view model scoped to the host activity, so other screens of that activity see the
 * same values. Each time the sticker list LiveData emits, the list is filtered again off the main
 * thread and the adapter is reloaded. A tap checks login and ownership or VIP status, then posts
 * the chosen sticker and an edit type back to the view model.
 */
package com.dorsalia.module.main.widget.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListBinding
import com.dorsalia.module.main.databinding.ItemWidgetEditTextBinding
import com.dorsalia.module.main.callback.ActionCallback
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.manager.ElfUserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.DialogUtils2
import com.dorsalia.module.main.utils.StringUtils
import com.dorsalia.module.main.viewmodel.DiyWidgetEditStickerViewModel
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VipQuickEditWidgetFragment : Fragment() {
    private lateinit var binding: FragmentDiyWidgetEditStickerListBinding
    private lateinit var mAdapter: RecyclerView.Adapter<ViewBindingHolder<ItemWidgetEditTextBinding>>
    private val viewModel: DiyWidgetEditStickerViewModel by activityViewModels()
    /**
     * Backing list for the adapter. It is only cleared and refilled on the main thread inside
     * initData, so binding never sees a half-built list.
     */
    private val stickers: MutableList<Sticker> = ArrayList()
    private lateinit var layoutAnimationController: LayoutAnimationController

    init {
        WidgetFragmentHelper()
    }

    /**
     * Builds the filtered list in a local on the IO dispatcher and swaps it into stickers on the
     * main dispatcher. Both coroutines belong to the view's lifecycle scope, so they are cancelled
     * when the view is destroyed, before binding could go stale.
     */
    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val filtered = ArrayList<Sticker>()
            viewModel.getStickerList().forEach {
                if (it.isQuickEditEnabled()) {
                    filtered.add(it)
                }
            }
            launch(Dispatchers.Main) {
                stickers.clear()
                stickers.addAll(filtered)
                // The layout animation is assigned again on each reload so the item entrance
                // animation plays once more when notifyDataSetChanged relays out the rows.
                binding.mRecyclerView.layoutAnimation = layoutAnimationController
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiyWidgetEditStickerListBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and the animation controller must be set before the observers below.
        // LiveData hands a stored value to a new observer, which can start initData, and initData
        // reads both lateinit fields.
        mAdapter = StickerAdapter()
        binding.mRecyclerView.adapter = mAdapter
        layoutAnimationController = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation)
        // The emitted value is ignored, and initData reads the list again through getStickerList.
        viewModel.getStickerListLiveData().observe(viewLifecycleOwner, Observer {
            initData()
        })
        // True rebinds every current row, for example to refresh the highlight or the text,
        // without filtering the list again. False does nothing.
        viewModel.getRefreshLiveData().observe(viewLifecycleOwner, Observer {
            if (it) {
                mAdapter.notifyItemRangeChanged(0, stickers.size)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class StickerAdapter : RecyclerView.Adapter<ViewBindingHolder<ItemWidgetEditTextBinding>>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewBindingHolder<ItemWidgetEditTextBinding> {
            return ViewBindingHolder(ItemWidgetEditTextBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(
            holder: ViewBindingHolder<ItemWidgetEditTextBinding>,
            position: Int
        ) {
            val sticker = stickers[position]
            // A row counts as selected when its sticker equals the view model's selected sticker.
            // That row gets a red stroke and every other row gets stroke colour 0.
            val highlight = sticker == viewModel.getSelectedSticker().value
            if (highlight) {
                holder.binding.rlContent.strokeColor = Color.RED
            } else {
                holder.binding.rlContent.strokeColor = 0
            }
            when (sticker) {
                is TextSticker -> {
                    val content = sticker.getText()
                    // A text row shows its quickEditName, or a fixed fallback label when the name
                    // is empty. The content line shows the sticker text after
                    // StringUtils.toDisplayText.
                    val text = if (sticker.quickEditName.isNotEmpty()) {
                        sticker.quickEditName
                    } else {
                        "文本"
                    }
                    holder.binding.tvQuickEditName.text = text
                    holder.binding.tvContent.text = StringUtils.toDisplayText(content)
                    holder.binding.ivPic.hide()
                }
                is DrawableSticker -> {
                    holder.binding.ivPic.show()
                    val text = if (sticker.quickEditName.isNotEmpty()) {
                        sticker.quickEditName
                    } else {
                        "图标$position"
                    }
                    holder.binding.tvQuickEditName.text = text
                    holder.binding.tvContent.text = "选择图片"
                    GlideImageLoader.load(requireContext(), sticker.getImagePath(), holder.binding.ivPic)
                }
                is ShadowShapeSticker -> {
                    holder.binding.ivPic.show()
                    holder.binding.tvContent.text = "选择图片"
                    val text = if (sticker.quickEditName.isNotEmpty()) {
                        sticker.quickEditName
                    } else {
                        "贴图$position"
                    }
                    holder.binding.tvQuickEditName.text = text
                    // Shape stickers preview their shape image path, while drawable stickers above
                    // preview their image path.
                    GlideImageLoader.load(requireContext(), sticker.getShapeImagePath(), holder.binding.ivPic)
                }
                else -> {
                    holder.binding.ivPic.hide()
                    holder.binding.rlContent.setOnClickListener(null)
                    holder.binding.tvQuickEditName.text = "插件"
                    holder.binding.tvContent.text = "错误" + "\uD83D\uDE45"
                }
            }
            // The gate runs in order. A user who is not logged in gets an early return. Otherwise
            // editing is allowed when the widget config or its user is null, when the owner uid as
            // a string equals the current uid, or when the current user is VIP. In every other
            // case a VIP prompt is shown and nothing is selected.
            holder.binding.rlContent.setOnClickListener {
                // 判断用户是否已经登录
                if (!ElfUserManager.getInstance().isLogin(requireContext())) {
                    return@setOnClickListener
                }
                // 非会员只能快捷修改自己的小部件
                val uid = ElfUserManager.getInstance().getUserInfo()?.uid
                if (viewModel.getWidgetConfig()?.user == null ||
                    viewModel.getWidgetConfig()?.user?.uid.toString() == uid ||
                    ElfUserManager.getInstance().isVip()
                ) {
                    // postValue sends the selection to the main thread later rather than setting
                    // it right away.
                    viewModel.getSelectedSticker().postValue(sticker)
                } else {
                    val dialog = ElfBaseDialog.create(requireActivity())
                    dialog.setDialogTitle(R.string.be_vip)
                    dialog.setDialogMessage("成为会员可以使用快捷修改功能哦～")
                    dialog.setPositiveButton("立即开通") {
                        // The open-VIP event is logged only from the VIP dialog's action callback,
                        // not when this button is pressed. The decline button below logs its event
                        // directly.
                        DialogUtils2.showVipDialog(requireActivity(), "使用快捷修改", object : ActionCallback {
                            override fun onAction() {
                                MonitorManager.InstanceHolder.getInstance().onEvent(
                                    requireContext(),
                                    MonitorData.Builder().setEventId("widget_edit_quick_edit_show_vip_dialog").setKey("click_vip_type").setValue("立即开通").build()
                                )
                            }
                        })
                    }
                    dialog.setNegativeButton("不了") {
                        MonitorManager.InstanceHolder.getInstance().onEvent(
                            requireContext(),
                            MonitorData.Builder().setEventId("widget_edit_quick_edit_show_vip_dialog").setKey("click_vip_type").setValue("不开通").build()
                        )
                    }
                    dialog.show()

                    // Leaves before an edit type is posted, so a refused tap changes no state in
                    // the view model.
                    return@setOnClickListener
                }
                // Only TextSticker posts edit type 2. Every other sticker type, including the
                // unknown-type branch, posts 4.
                when (sticker) {
                    is TextSticker -> {
                        MonitorManager.InstanceHolder.getInstance().onEvent(
                            requireContext(),
                            MonitorData.Builder().setEventId("widget_edit_quick_edit_widget_click").setKey("edit_widget_type").setValue("文本").build()
                        )
                        viewModel.getEditType().postValue(2)
                    }
                    else -> {
                        MonitorManager.InstanceHolder.getInstance().onEvent(
                            requireContext(),
                            MonitorData.Builder().setEventId("widget_edit_quick_edit_widget_click").setKey("edit_widget_type").setValue("图片").build()
                        )
                        viewModel.getEditType().postValue(4)
                    }
                }
                // Rebinds all rows so the red highlight can move to the new selection.
                notifyItemRangeChanged(0, stickers.size)
            }
        }

        override fun getItemCount(): Int {
            return stickers.size
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): VipQuickEditWidgetFragment {
            return VipQuickEditWidgetFragment()
        }
    }
}
