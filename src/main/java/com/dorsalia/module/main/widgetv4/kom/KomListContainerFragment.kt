/*
 * Shows a bottom sheet whose tabbed pager lists entries fetched as JSON from the server, plus a
 * final tab for installed items. onViewCreated calls initView, which wires the back button,
 * attaches an empty TabPagerAdapter to the pager and tab strip, then starts loadList. The adapter
 * must exist before loadList runs, because both its success and failure paths call update on it.
 * Loading runs on the IO dispatcher and switches to Main to refresh the adapter, the tab strip and
 * the host's loading indicator.
 */
package com.dorsalia.module.main.widgetv4.kom

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.adapter.TabPagerAdapter
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.FragmentKomListContainerBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KomListContainerFragment() : BottomSheetDialogFragment() {
    private lateinit var viewBinding: FragmentKomListContainerBinding

    private lateinit var commonNavigatorAdapter: TabPagerAdapter

    companion object {
        /**
         * An instance already in the manager under this tag is shown again instead of adding a
         * second sheet; otherwise a new one is added synchronously.
         */
        fun show(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag("KomListContainerFragment")
            if (fragment != null) {
                fragmentManager.beginTransaction().show(fragment).commitNow()
            } else {
                KomListContainerFragment().showNow(fragmentManager, "KomListContainerFragment")
            }
        }
    }

    private fun setupViewPager() {
        val fragmentList = mutableListOf<Fragment>()
        val pageTitles = mutableListOf<String>()
        // The lists start empty so the pager has an adapter before any data arrives; loadList
        // replaces their contents later through update.
        commonNavigatorAdapter = TabPagerAdapter(childFragmentManager, fragmentList, pageTitles)
        viewBinding.viewPager2.adapter = commonNavigatorAdapter
        viewBinding.viewPager2.isNestedScrollingEnabled
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager2)
    }


    /**
     * The host activity must be a BaseActivity or the casts here and in the Main blocks throw.
     */
    private fun loadList() {
        (requireActivity() as BaseActivity).showLoading()
        // If loading the remote list fails, only the local tab is shown
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger.logVerbose("KomListContainerFragment", throwable.toString())
            // The fallback list holds a single entry, the installed tab.
            val fragmentList = mutableListOf<Fragment>()
            val pageTitles = mutableListOf<String>()
            pageTitles.add("本地")
            fragmentList.add(KomListFragment.newInstance("installed"))
            // The handler is not tied to the Main dispatcher, so UI work is relaunched on Main,
            // where a further failure is only logged.
            lifecycleScope.launch(
                Dispatchers.Main +
                        CoroutineExceptionHandler { _, throwable ->
                            Logger.logVerbose("KomListContainerFragment", throwable.toString())
                        }
            ) {
                commonNavigatorAdapter.update(childFragmentManager, fragmentList, pageTitles)
                viewBinding.tabLayout.notifyDataSetChanged()
                (requireActivity() as BaseActivity).dismissLoading()
            }
        }
        lifecycleScope.launch(Dispatchers.IO + handler) {
            val json = HttpUtil.getString(ServerUrls.baseUrl + "assets/zip/kom/kom.json")
            val komList = JsonUtils.readListFromString(json, KomItem::class.java)
            val fragmentList = mutableListOf<Fragment>()
            val pageTitles = mutableListOf<String>()
            // Each item becomes one recommendation tab in server order; two items give three tabs,
            // with the installed tab last.
            komList.forEach {
                pageTitles.add(it.title)
                fragmentList.add(KomListRecommendFragment.newInstance(it))
            }
            pageTitles.add("本地")
            fragmentList.add(KomListFragment.newInstance("installed"))
            // This is a child of the IO coroutine, so a failure here also reaches handler and
            // falls back to the installed tab alone.
            launch(
                Dispatchers.Main
            ) {
                commonNavigatorAdapter.update(childFragmentManager, fragmentList, pageTitles)
                viewBinding.tabLayout.notifyDataSetChanged()
                (requireActivity() as BaseActivity).dismissLoading()
            }

        }


    }


    private fun initView() {
        viewBinding.backImageView.setOnClickListener {
            dismiss()
        }
        setupViewPager()
        loadList()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fragmentDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = fragmentDialog.behavior
        // The sheet opens fully expanded and cannot be swiped away, so it closes only through
        // dismiss, such as from the back button.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        return fragmentDialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentKomListContainerBinding.inflate(layoutInflater)
        return viewBinding.root
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onStart() {
        super.onStart()
        // Posting waits until the view has been laid out, so measuredHeight is real and the peek
        // height matches the full content.
        this.requireView().post {
            val dialog = requireDialog() as BottomSheetDialog
            val behavior = dialog.behavior
            behavior.peekHeight = requireView().measuredHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView needs the binding that onCreateView has already inflated.
        initView()
    }
}
