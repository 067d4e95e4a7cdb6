/*
 * Shows a bottom sheet listing full-screen effects, lets the user pick one, and hands the pick to
 * an activity-scoped view model. The companion show either re-shows the instance already
 * registered under the class's simple name or adds a new one. The dialog starts hidden:
 * onViewCreated wires the adapter and the list observer, then onResume asks the view model to
 * load. Only a successful result expands the sheet and fills the list; a failed one toasts its
 * message and dismisses. Picking a row posts it to currentEffectLiveData, and the next load uses
 * that value to preselect the row.
 */
package com.dorsalia.module.main.card

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.databinding.FragmentHeaderImgeDialogBinding
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.utils.CommonUtils

class FullScreenEffectBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var viewBinding: FragmentHeaderImgeDialogBinding

    private lateinit var mAdapter: BaseRecyclerAdapter<FullScreenEffectItem>
    /**
     * Uses the activity's store and factory, so the effect list and the current effect are shared
     * with the activity and outlast any single dialog instance.
     */
    private val viewModelDelegate = createViewModelLazy(
        QQFriendProfileCardViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    /**
     * Adapter position of the highlighted row. -1 means none; a successful load sets it to the
     * match of the current effect, or to 0.
     */
    private var selectedIndex = -1

    private fun requireViewModel() = viewModelDelegate.value

    private fun loadData() {
        requireViewModel().loadFullScreenEffectList()
    }

    private fun initView() {
        mAdapter = object : BaseRecyclerAdapter<FullScreenEffectItem>(
            requireContext(),
            R.layout.dialog_full_screen_effect_item, arrayListOf()
        ) {
            // Binds one row: the name text, a play icon on every row but the first, and the
            // highlight color when the position equals selectedIndex.
            override fun convert(holder: ViewHolder?, item: FullScreenEffectItem?, position: Int) {
                val tvTags = holder?.getView(R.id.text) as TextView?
                tvTags?.text = item!!.name
                val iconPlay = holder?.getView(R.id.iv_play) as ImageView?
                if (position == 0) {
                    iconPlay?.hide()
                } else {
                    iconPlay?.show()
                    iconPlay?.setOnClickListener {
                        requireViewModel().trackEvent(
                            requireContext(),
                            "qq_diy_card_click_full_screen_effect_video",
                            "itemName" to item!!.name
                        )
                        CommonUtils.openUrl(requireContext(), item.video)
                    }
                }
                if (selectedIndex == position) {
                    tvTags?.setTextColor(Color.parseColor("#FF52D0FF"))
                } else {
                    tvTags?.setTextColor(Color.parseColor("#FF494448"))
                }
            }
        }
        mAdapter?.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // The item is read from the adapter's current data by the clicked position.
                val item = mAdapter.data[position]
                requireViewModel().trackEvent(
                    requireContext(),
                    "qq_diy_card_click_full_screen_effect_item",
                    "itemName" to item.name
                )
                // postValue delivers on the main thread later, so observers of
                // currentEffectLiveData see the pick after this handler returns.
                requireViewModel().currentEffectLiveData.postValue(item)
                // Redraws the old row before moving the highlight, so both rows rebind with the
                // right colors; moving from 2 to 5 refreshes rows 2 and 5.
                if (selectedIndex != -1) {
                    mAdapter.notifyItemChanged(selectedIndex)
                }
                selectedIndex = position
                mAdapter.notifyItemChanged(position)
                dismiss()
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning true consumes long presses without any action.
                return true
            }
        })
        viewBinding.apply {
            headerRecyclerView.adapter = mAdapter
            headerRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        requireViewModel().fullScreenEffectListLiveData.observe(
            this,
            object : Observer<FullScreenEffectList?> {
                override fun onChanged(list: FullScreenEffectList?) {
                    // A null value is ignored.
                    if (list != null) {
                        if (list.isSuccess()) {
                            val sheetDialog = requireDialog() as BottomSheetDialog
                            // The sheet has been hidden until data arrives; here it is expanded
                            // and made non-hideable so it cannot be swiped away.
                            sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            sheetDialog.behavior.isHideable = false
                            // indexOf relies on FullScreenEffectItem.equals, so the current effect
                            // matches by field values even when it is a different object. With no
                            // match, as on a first load with no pick, the highlight falls back to
                            // row 0.
                            selectedIndex =
                                list.fullScreenEffectsList.indexOf(requireViewModel().currentEffectLiveData.value)
                            if (selectedIndex == -1) {
                                selectedIndex = 0
                            }
                            // Set after selectedIndex so the rows bind with the new highlight.
                            mAdapter.data = list.fullScreenEffectsList
                        } else {
                            ToastUtils.show(list.msg)
                            // Dismisses without throwing even if the fragment's state has already
                            // been saved.
                            dismissAllowingStateLoss()
                        }
                    }
                }
            })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle).apply {
            // Starts hidden so nothing is shown before the list is loaded.
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentHeaderImgeDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes; the observer registered in initView handles
        // every result.
        loadData()
    }

    override fun onStart() {
        super.onStart()
        // Hides the sheet again on every start. runCatching swallows the exception requireDialog
        // throws when there is no dialog.
        runCatching {
            (requireDialog() as BottomSheetDialog).behavior
                .state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            // The lookup tag is the class's simple name, the same tag used when a new instance is
            // shown below.
            fragmentManager.findFragmentByTag(FullScreenEffectBottomDialogFragment::class.java.simpleName)
                ?.let {
                    it as FullScreenEffectBottomDialogFragment
                    fragmentManager.beginTransaction().apply {
                        show(it)
                        // commitNow runs the show transaction at once instead of queueing it.
                        commitNow()
                    }
                } ?: kotlin.run {
                FullScreenEffectBottomDialogFragment().also {
                    it.show(
                        fragmentManager,
                        FullScreenEffectBottomDialogFragment::class.java.simpleName
                    )
                }
            }
        }
    }
}
