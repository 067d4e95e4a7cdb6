/*
 * Shows the edit view model's visible stickers as rows of a RecyclerView so one can be picked for
 * quick editing. Each sticker LiveData emission makes initData filter the view model's stickers
 * off the main thread, then swap them into the fragment's shared list and replay the layout
 * animation. The nested adapter reads that list and the view model directly, and strokes the row
 * equal to the current sticker in red. Tapping a row checks login and a VIP gate, then posts that
 * sticker as current, posts a selected index by sticker type and rebinds every row.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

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
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.utils.VipGuard
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VipQuickEditWidgetFragment : Fragment() {
    private lateinit var binding: FragmentDiyWidgetEditStickerListBinding
    private val viewModel by activityViewModels<WidgetEditViewModel>()
    private lateinit var layoutAnimationController: LayoutAnimationController
    private lateinit var adapter: RecyclerView.Adapter<DataBindingViewHolder<ItemWidgetEditTextBinding>>
    /**
     * Sole data source of the adapter, which reads it directly; it is only changed on the main
     * thread, next to the notify call, so getItemCount never disagrees with what RecyclerView was
     * told.
     */
    private val stickers = mutableListOf<StickerItem>()

    companion object {
        fun newInstance(): VipQuickEditWidgetFragment {
            return VipQuickEditWidgetFragment()
        }
    }

    private fun initData() {
        // Scoped to the view lifecycle, so this coroutine and its child launch are cancelled when
        // the view is destroyed and cannot touch a binding whose view is gone.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Only visible stickers are kept.
            val visible = mutableListOf<StickerItem>()
            // Filtering happens on the IO dispatcher; the order of viewModel.stickers is kept, so
            // row positions are indexes among visible stickers only.
            viewModel.stickers.forEach {
                if (it.isVisible) {
                    visible.add(it)
                }
            }
            // Switches back to the main thread because the list and the adapter notification must
            // change together where RecyclerView reads them during layout.
            launch(Dispatchers.Main) {
                // Clearing before refilling keeps repeated emissions from duplicating rows.
                stickers.clear()
                stickers.addAll(visible)
                // Setting the controller again before the full refresh makes the row entry
                // animation play for this refresh as well as the first.
                binding.stickerRecyclerView.layoutAnimation = layoutAnimationController
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDiyWidgetEditStickerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and the layout animation controller are both set up before the observers are
        // registered, since both observers reach these lateinit fields and would throw if they
        // were still unset.
        adapter = QuickEditAdapter(this@VipQuickEditWidgetFragment)
        binding.stickerRecyclerView.adapter = adapter
        layoutAnimationController = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation)
        viewModel.stickersLiveData.observe(viewLifecycleOwner, object : Observer<List<StickerItem>> {
            override fun onChanged(stickerItems: List<StickerItem>) {
                // The emitted list is ignored; initData always rereads viewModel.stickers.
                initData()
            }
        })
        viewModel.loadingLiveData.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                if (aBoolean == true) {
                    // Rebinds existing rows in place with no layout animation; with no stickers
                    // the range is empty and nothing rebinds.
                    adapter.notifyItemRangeChanged(0, stickers.size)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nested rather than inner, so it reaches the fragment's private stickers and viewModel
     * through the reference passed in.
     */
    class QuickEditAdapter(private val fragment: VipQuickEditWidgetFragment) :
        RecyclerView.Adapter<DataBindingViewHolder<ItemWidgetEditTextBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<ItemWidgetEditTextBinding> {
            val binding = ItemWidgetEditTextBinding.inflate(fragment.layoutInflater, parent, false)
            return DataBindingViewHolder<ItemWidgetEditTextBinding>(binding)
        }

        override fun getItemCount(): Int {
            return fragment.stickers.size
        }

        override fun onBindViewHolder(holder: DataBindingViewHolder<ItemWidgetEditTextBinding>, position: Int) {
            val stickerItem = fragment.stickers[position]
            // Equality uses StickerItem's equals; when the current value is null no row gets the
            // red stroke.
            val selectedItem = stickerItem == fragment.viewModel.currentStickerLiveData.value
            if (selectedItem) {
                holder.binding.roundContainer.setStrokeColor(Color.RED)
            } else {
                holder.binding.roundContainer.setStrokeColor(Color.TRANSPARENT)
            }
            when (stickerItem) {
                is TextSticker -> {
                    // An empty label falls back to a fixed text caption.
                    holder.binding.secondText.text = if (stickerItem.label.isNotEmpty()) {
                        stickerItem.label
                    } else {
                        "文本"
                    }
                    // The sticker's input text is passed through replaceTokens before display, so
                    // rows show the substituted text rather than the raw input.
                    holder.binding.firstText.text = PlaceholderTextUtils.replaceTokens(stickerItem.getInputText())
                    // Holders are recycled, so the image view must be hidden here or a row last
                    // bound to an image sticker would keep showing its picture.
                    holder.binding.shapeableImage.hideView()
                }
                is SvgSticker -> {
                    holder.binding.shapeableImage.showView()
                    holder.binding.secondText.text = if (stickerItem.label.isNotEmpty()) {
                        stickerItem.label
                    } else {
                        "图标" + position
                    }
                    holder.binding.firstText.text = "选择图片"
                    // The configJson value is what gets handed to the image loader for this
                    // sticker type.
                    GlideImageLoader.loadUrl(fragment.requireContext(), stickerItem.configJson, holder.binding.shapeableImage)
                }
                is ShapeShadowSticker -> {
                    holder.binding.shapeableImage.showView()
                    holder.binding.firstText.text = "选择图片"
                    holder.binding.secondText.text = if (stickerItem.label.isNotEmpty()) {
                        stickerItem.label
                    } else {
                        "贴图" + position
                    }
                    // Shape shadow stickers load their preview from imagePath instead.
                    GlideImageLoader.loadUrl(fragment.requireContext(), stickerItem.imagePath,
                        holder.binding.shapeableImage)
                }
                else -> {
                    // Any other sticker type gets fixed placeholder captions and no image.
                    holder.binding.shapeableImage.hideView()
                    holder.binding.roundContainer.setOnClickListener(null)
                    holder.binding.secondText.text = "插件"
                    holder.binding.firstText.text = "错误\uD83D\uDE45"
                }
            }
            // The listener is replaced on every bind and captures this bind's stickerItem, so a
            // recycled holder always acts on the sticker it currently shows.
            holder.binding.roundContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When ensureLoggedIn returns false the tap ends here with no selection or
                    // analytics.
                    if (!UserManager.getInstance().ensureLoggedIn(fragment.requireContext())) {
                        return
                    }
                    // May be null when no user info is available.
                    val uid = UserManager.getInstance().getUserInfo()?.uid
                    // Editing a widget owned by another user requires VIP
                    if (fragment.viewModel.widgetConfig?.getUser() != null) {
                        // The owner uid is turned into a string before comparing with the current
                        // uid; widgets whose config has no user skip this gate entirely.
                        if ((fragment.viewModel.widgetConfig?.user?.uid.toString() != uid)
                            && !UserManager.getInstance().isVip()
                        ) {
                            // Non-VIP users tapping another user's widget get this dialog and the
                            // tap returns without changing the selection.
                            val dialog = ElfDialog.create(fragment.requireActivity())
                            dialog.setDialogTitle(R.string.be_vip)
                            dialog.setDescription("成为会员可以使用快捷修改功能哦～")
                            dialog.setConfirmButton("立即开通",
                                object : ElfDialog.OnConfirmClickListener {
                                    override fun onClick() {
                                        // Both dialog buttons report the same key with a different
                                        // value, so the choice can be told apart.
                                        MonitorTracker.getInstance().reportToUmeng(
                                            fragment.requireContext(),
                                            MonitorData.Builder()
                                                .setReportKey("widget_edit_quick_edit_show_vip_dialog")
                                                .setMapKey("click_vip_type")
                                                .setMapValue("立即开通")
                                                .build()
                                        )
                                        // The callback is empty, so a successful VIP check here
                                        // does not resume this tap.
                                        VipGuard.requireVipWithFunction(fragment.requireActivity(), "使用快捷修改") { }
                                    }
                                })
                            dialog.setNoteButton("不了",
                                object : ElfDialog.OnNoteClickListener {
                                    override fun onClick() {
                                        MonitorTracker.getInstance().reportToUmeng(
                                            fragment.requireContext(),
                                            MonitorData.Builder()
                                                .setReportKey("widget_edit_quick_edit_show_vip_dialog")
                                                .setMapKey("click_vip_type")
                                                .setMapValue("不开通")
                                                .build()
                                        )
                                    }
                                })
                            dialog.show()
                            return
                        }
                    }
                    // Uses postValue, which queues the update to the main thread, so observers see
                    // the new current sticker on a later pass.
                    fragment.viewModel.currentStickerLiveData.postValue(stickerItem)
                    if (stickerItem is TextSticker) {
                        // The analytics value labels text stickers one way and all other types
                        // another, matching the index posted next.
                        MonitorTracker.getInstance().reportToUmeng(
                            fragment.requireContext(),
                            MonitorData.Builder()
                                .setReportKey("widget_edit_quick_edit_widget_click")
                                .setMapKey("edit_widget_type")
                                .setMapValue("文本")
                                .build()
                        )
                        // Text stickers post index 2 and every other type posts 11; both go to
                        // selectedIndexLiveData for observers outside this adapter.
                        fragment.viewModel.selectedIndexLiveData.postValue(2)
                    } else {
                        MonitorTracker.getInstance().reportToUmeng(
                            fragment.requireContext(),
                            MonitorData.Builder()
                                .setReportKey("widget_edit_quick_edit_widget_click")
                                .setMapKey("edit_widget_type")
                                .setMapValue("图片")
                                .build()
                        )
                        fragment.viewModel.selectedIndexLiveData.postValue(11)
                    }
                    // Rebinds every row so the red stroke can move from the old current sticker to
                    // the tapped one.
                    notifyItemRangeChanged(0, fragment.stickers.size)
                }
            })
        }
    }
}
