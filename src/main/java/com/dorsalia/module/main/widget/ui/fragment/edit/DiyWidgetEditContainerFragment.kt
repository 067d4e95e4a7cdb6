/*
 * Hosts a two-page ViewPager2 for sticker editing and switches between the pages in step with the
 * activity-scoped WidgetEditViewModel. Page 0 is the type list and page 1 the sticker list. The
 * isEnableUndo flag tracks the page: selecting page 1 clears it, and selecting page 0 sets it and
 * drops currentSticker. While the flag is false, every indexLiveData emission forces page 1, and
 * every stickersLiveData emission returns to page 0. observeViewModel runs in onViewCreated,
 * before the adapter is attached, so the observers follow the view's lifecycle.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListContainerBinding
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

/**
 * 小组件编辑容器
 */
class DiyWidgetEditContainerFragment : Fragment() {
    /**
     * This list sets the page count; createFragment builds a new instance each time. Page 0 is the type
     * list and page 1 is the sticker list.
     */
    private val fragments: MutableList<Fragment> = mutableListOf(
            DiyWidgetEditStickerTypeListFragment.newInstance(),
            DiyWidgetEditStickerListFragment.newInstance())

    private lateinit var binding: FragmentDiyWidgetEditStickerListContainerBinding
    private lateinit var mStickerContainerAdapter: FragmentStateAdapter
    /**
     * Scoped to the activity, so currentSticker and the flag outlive this fragment's view.
     */
    private val viewModel: WidgetEditViewModel by activityViewModels()

    companion object {
        fun newInstance() = DiyWidgetEditContainerFragment().apply {
            arguments = Bundle()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDiyWidgetEditStickerListContainerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Built on childFragmentManager and the view lifecycle, so the pages belong to this
        // fragment's view.
        mStickerContainerAdapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {

            override fun createFragment(position: Int): Fragment {
                // Every position other than 0 gives the sticker list; with two items that is only
                // position 1.
                return if (position == 0) DiyWidgetEditStickerTypeListFragment.newInstance() else DiyWidgetEditStickerListFragment.newInstance()
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }
        // The pages live in the child fragment manager, which starts empty when the activity adds
        // this fragment again, so the pager keeps no saved state naming the old pages.
        binding.mViewPager2.isSaveEnabled = false
        binding.mViewPager2.adapter = mStickerContainerAdapter
        // Editing starts on the type list.
        binding.mViewPager2.currentItem = 0
        binding.mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when {
                    position != 0 ->{
                        viewModel.isEnableUndo = false
                        // Reposting the current index wakes indexLiveData observers; with the flag
                        // false, the observer below keeps the pager on page 1.
                        viewModel.indexLiveData.postValue(viewModel.indexLiveData.value)
                    }else ->{
                        viewModel.isEnableUndo = true
                        //view model绑定的是activity  所以也要重置本地变量
                        viewModel.currentSticker?.setCallback(null)
                        viewModel.currentSticker = null
                        // With the flag now true, the index observer here does nothing, but other
                        // observers of indexLiveData still see the value again.
                        viewModel.indexLiveData.postValue(viewModel.indexLiveData.value)
                    }
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.indexLiveData.observe(viewLifecycleOwner, Observer {
            // Example: on page 0 the flag is true, so an index change is ignored; on page 1 it
            // re-selects page 1.
            if (!viewModel.isEnableUndo) {
                binding.mViewPager2.currentItem = 1
                viewModel.isEnableUndo = false
            }
        })

        viewModel.stickersLiveData.observe(viewLifecycleOwner, Observer<List<StickerItem>> {
            // When this moves the pager off page 1, onPageSelected(0) then clears currentSticker
            // and sets the flag.
            binding.mViewPager2.currentItem = 0
        })


    }

}
