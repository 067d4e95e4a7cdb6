/*
 * Builds a tabbed editor for whichever widget properties object the shared activity view model
 * currently holds. Each time currentLiveData emits, getFragments rebuilds two parallel lists,
 * pages and tab titles, by testing the properties' flags in a fixed order. setupViewPager then
 * installs a new adapter over those lists and reattaches the TabLayout mediator. The adapter and
 * the title strategy read the lists, so the lists must be rebuilt before setupViewPager runs.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.collection.ArrayMap
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetKomponentLayerProperties
import kotlinx.android.synthetic.main.fragment_widget_settings.*
import java.util.ArrayList
import java.util.Collections

class WidgetEditFragmentContainer : BaseFragment() {

    private lateinit var viewPager2: ViewPager2
    private lateinit var mTabLayout: TabLayout

    /**
     * Parallel to fragments: the title at index i labels page i. Every branch in getFragments adds
     * to both lists, so they always have the same length.
     */
    private var tabTitles: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    private var fragmentCache = ArrayMap<String, Fragment>()
    private val pageChangeCallback = PageChangeCallback()
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Scoped to the activity, so this fragment shares its state with other fragments of the same
     * activity.
     */
    private val viewModel by activityViewModels<WidgetEditViewModel>()

    /**
     * Fragments are cached by the flag value as a string. Each flag therefore keeps one instance
     * per rebuild, and the cache is cleared before each rebuild.
     */
    private fun getOrCreateFragment(
        key: String,
        creator: () -> Fragment
    ): Fragment {
        return fragmentCache[key] ?: run {
            val fragment = creator()
            fragmentCache[key] = fragment
            fragment
        }
    }

    /**
     * Tabs are added in the order of the checks below, not in numeric flag order. For example, a
     * properties object with flags 8, 32 and 131072 yields the text tab, then the icon tab, then
     * the location tab.
     */
    private fun getFragments(currentLiveData: BaseWidgetProperties?) {
        fragments.clear()
        tabTitles.clear()
        fragmentCache.clear()

        if (currentLiveData != null) {
            val isKomponent = currentLiveData is WidgetKomponentLayerProperties
            if (isKomponent && !viewModel.locked) {
                // 构件下子项目所有样式设置项打开
                (currentLiveData as WidgetKomponentLayerProperties).setReadOnly(false)
            }

            // Only this branch casts to IContainerLayerOperate, so any properties object carrying
            // flag 2 must implement it or the cast throws.
            if (currentLiveData.hasFlags(2)) {
                val properties = currentLiveData as IContainerLayerOperate
                // postValue delivers the items to widgetList observers on the main thread later,
                // not during this rebuild.
                viewModel.widgetList.postValue(properties.viewgroup_items)
                fragments.add(
                    getOrCreateFragment(2.toString()) {
                        WidgetSelectContainerItemFragment()
                    }
                )
                tabTitles.add("项目")
            }

            if (currentLiveData.hasFlags(16)) {
                fragments.add(
                    getOrCreateFragment(16.toString()) {
                        WidgetEditShapeFragment()
                    }
                )
                tabTitles.add("形状")
            }

            if (currentLiveData.hasFlags(32)) {
                fragments.add(
                    getOrCreateFragment(32.toString()) {
                        WidgetEditTextFragment()
                    }
                )
                tabTitles.add("文本")
            }

            if (currentLiveData.hasFlags(131072)) {
                fragments.add(
                    getOrCreateFragment(131072.toString()) {
                        WidgetEditIconFragment()
                    }
                )
                tabTitles.add("图标")
            }

            if (currentLiveData.hasFlags(64)) {
                fragments.add(
                    getOrCreateFragment(64.toString()) {
                        WidgetEditPaintFragment()
                    }
                )
                tabTitles.add("画笔")
            }

            if (currentLiveData.hasFlags(128)) {
                fragments.add(
                    getOrCreateFragment(128.toString()) {
                        WidgetEditTextureFragment()
                    }
                )
                tabTitles.add("图层")
            }

            if (currentLiveData.hasFlags(256)) {
                fragments.add(
                    getOrCreateFragment(256.toString()) {
                        WidgetEditDrawableFragment()
                    }
                )
                tabTitles.add("位图")
            }

            if (currentLiveData.hasFlags(512)) {
                fragments.add(
                    getOrCreateFragment(512.toString()) {
                        WidgetEditStackLayerFragment()
                    }
                )
                tabTitles.add("容器")
            }

            if (currentLiveData.hasFlags(1024)) {
                fragments.add(
                    getOrCreateFragment(1024.toString()) {
                        WidgetEditOverlapLayerFragment()
                    }
                )
                tabTitles.add("容器")
            }

            // This page is added only when the view model is not locked, even if flag 65536 is
            // present.
            if (!viewModel.locked && currentLiveData.hasFlags(65536)) {
                fragments.add(
                    getOrCreateFragment(65536.toString()) {
                        WidgetEditRootLayerFragment()
                    }
                )
                tabTitles.add("容器")
            }

            if (currentLiveData.hasFlags(32768)) {
                fragments.add(
                    getOrCreateFragment(32768.toString()) {
                        WidgetEditProgressBindTypeFragment()
                    }
                )
                tabTitles.add("进度")
            }

            if (currentLiveData.hasFlags(8192)) {
                fragments.add(
                    getOrCreateFragment(8192.toString()) {
                        WidgetEditProgressColorFragment()
                    }
                )
                tabTitles.add("颜色")
            }

            if (currentLiveData.hasFlags(16384)) {
                fragments.add(
                    getOrCreateFragment(16384.toString()) {
                        WidgetEditProgressStyleFragment()
                    }
                )
                tabTitles.add("风格")
            }

            if (currentLiveData.hasFlags(8)) {
                fragments.add(
                    getOrCreateFragment(8.toString()) {
                        WidgetEditLocationFragment()
                    }
                )
                tabTitles.add("位置")
            }

            // The cache key here is the literal 2048, not the constant passed to hasFlags.
            if (currentLiveData.hasFlags(BaseWidgetProperties.FLAG_TOUCH_EVENT)) {
                fragments.add(
                    getOrCreateFragment(2048.toString()) {
                        WidgetEditTouchEventFragment()
                    }
                )
                tabTitles.add("触摸")
            }

            if (currentLiveData.hasFlags(4096)) {
                fragments.add(
                    getOrCreateFragment(4096.toString()) {
                        WidgetEditGlobalsFragment()
                    }
                )
                tabTitles.add("全局变量")
            }

            // isReadOnly is read after the setReadOnly(false) call above, which runs only when
            // unlocked. The first and last pages are swapped together with their titles so the
            // pairs stay aligned. For example, [A, B, C] becomes [C, B, A].
            if (isKomponent && (currentLiveData as WidgetKomponentLayerProperties).isReadOnly()) {
                Collections.swap(fragments, 0, fragments.size - 1)
                Collections.swap(tabTitles, 0, tabTitles.size - 1)
            }
        }
    }

    /**
     * Calls only the superclass on selection. It exists so one fixed instance can be unregistered
     * and registered again.
     */
    class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }

    }

    /**
     * Runs after every rebuild and replaces the adapter each time. The adapter returns instances
     * from fragments instead of creating new ones.
     */
    private fun setupViewPager() {
        val adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

        viewPager2.adapter = adapter
        // 关闭懒加载
        viewPager2.offscreenPageLimit =
            if (fragments.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else fragments.size
        // 添加ViewPager的切换监听
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        // Unregistering first keeps one registration across repeated observer calls. Without it,
        // the same callback would be added once per emission.
        viewPager2.registerOnPageChangeCallback(pageChangeCallback)


        // 将TabLayout与ViewPager关联
        val configurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            // 绑定TabLayout切换标签时的文本提示
            tab.text = tabTitles[position]
        }
        // The previous mediator is detached so it stops syncing the tab layout with the old
        // adapter before a new one is attached.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(mTabLayout, viewPager2, configurationStrategy).also { it.attach() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_settings
    }

    override fun bindViews(view: View) {
        // These views come from fragment_widget_settings through synthetic accessors, so they are
        // assigned only once the view exists.
        viewPager2 = operation_viewpager
        mTabLayout = tabLayout

        // Observing with viewLifecycleOwner stops updates when the view is destroyed. Each
        // emission, including null, first clears and rebuilds the lists, then rewires the pager.
        viewModel.currentLiveData.observe(viewLifecycleOwner, Observer {
            getFragments(it)
            setupViewPager()
        })
    }

    /**
     * Indexes the list from the latest rebuild by the pager's current position. It needs at least
     * one page to exist.
     */
    fun getCurrentFragment(): Fragment {
        return fragments[viewPager2.currentItem]
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
