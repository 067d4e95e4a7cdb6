/*
 * Shows a three-page pager of BBSPostListFragment lists with an icon tab bar above it, keeping the
 * tabs and the pages in step. initView finds the views, sets the tab bar's side margins from the
 * screen width, builds the tab entries and wires the listeners. initData then creates the list
 * fragments and attaches the adapter, so it needs initView to have run first, since lateinit
 * fields throw if read before they are set. Selecting a page by swipe or by tab stores the index
 * in currentTab, moves the other widget to it and posts a refresh event through EventManager. The
 * fragment is registered with EventManager from onCreate until onDestroyView.
 */
package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment
import com.dorsalia.module.main.bean.TabEntity
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.view.SafeViewPager
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout
import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener

class PostReviewFragment : BaseLazyFragment() {
    /**
     * Index of the selected page, shared by both listeners and applied to the tab bar in initData;
     * it starts at the first page.
     */
    private var currentTab = 0
    private lateinit var mPostReviewTabLayout: CommonTabLayout
    private lateinit var mViewPager: SafeViewPager
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private lateinit var mTabs: ArrayList<String>
    private lateinit var mFragmentList: ArrayList<BaseLazyFragment>
    private lateinit var mPassFragment: BBSPostListFragment
    private lateinit var mWaitFragment: BBSPostListFragment
    private lateinit var mDenyFragment: BBSPostListFragment
    private lateinit var mViewPagerAdapter: ReviewPagerAdapter

    //未选中icon
    private val normalIcons = intArrayOf(
        R.drawable.my_work_status_pass_normal, R.drawable.my_work_status_eleminate_normal, R.drawable.my_work_status_examine_normal
    )

    //选中时的icon
    private val selectedIcons = intArrayOf(
        R.drawable.my_work_status_pass_selected, R.drawable.my_work_status_eleminate_selected, R.drawable.my_work_status_examine_selected
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_review
    }

    override fun initView(savedInstanceState: Bundle?) {
        mPostReviewTabLayout = findViewSafe(R.id.post_review_tab) as CommonTabLayout
        // The cast expects the tab bar's parent to give it margin-capable layout params; any other
        // params type makes it throw ClassCastException.
        val params = mPostReviewTabLayout.layoutParams as ViewGroup.MarginLayoutParams
        param@ params.run {
            // Both side margins are scaled from the current screen width through
            // ViewUtils.scaleByWidth instead of fixed pixels, so they follow the device width.
            val screenWidth = AndroidUtils.getScreenWidth(holdingActivity)
            leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 84)
            rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 76)
        }
        mViewPager = findViewSafe(R.id.post_review_vp) as SafeViewPager
        initTabs()
        setupListeners()
    }

    private fun setupListeners() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentTab = position
                // Keeps the tab bar's highlight on the page reached by swiping.
                mPostReviewTabLayout.currentTab = position
                postRefreshEvent()
            }
        })
        mPostReviewTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTab = position
                // Jumps without smooth scrolling, so a tab tap lands straight on its page even
                // when it is two pages away.
                mViewPager.setCurrentItem(currentTab, false)
                postRefreshEvent()
            }

            override fun onTabReselect(position: Int) {}
        })
        // Posts one refresh event during setup, before the user has selected anything.
        postRefreshEvent()
    }

    private fun initTabs() {
        mTabs = ArrayList()
        mTabs.add("")
        mTabs.add("")
        mTabs.add("")
        // Clearing first keeps a repeated call from appending a second set of three tabs.
        if (tabEntities.size > 0) {
            tabEntities.clear()
        }
        // Entry i pairs title i with selectedIcons[i] and normalIcons[i], so mTabs may not grow
        // past the three icons in each array or the lookup goes out of bounds.
        for (i in mTabs.indices) {
            tabEntities.add(TabEntity(mTabs[i], selectedIcons[i], normalIcons[i]))
        }
        mPostReviewTabLayout.setTabData(tabEntities)
        mPostReviewTabLayout.notifyDataSetChanged()
    }

    /**
     * Each call obtains a new Event with code 1603 and posts it through EventManager to whatever
     * is registered for it.
     */
    private fun postRefreshEvent() {
        val event = Event.obtain<Event>(1603)
        EventManager.post(event)
    }

    override fun initData() {
        mFragmentList = ArrayList()
        // The order in which the fragments are added below (pass, deny, wait) is the page order
        // and lines up with the icon order pass, eleminate, examine; the integer given to
        // newInstance is the only argument that differs between them.
        mPassFragment = BBSPostListFragment.newInstance(6, "", "")
        mDenyFragment = BBSPostListFragment.newInstance(4, "", "")
        mWaitFragment = BBSPostListFragment.newInstance(5, "", "")

        mFragmentList.add(mPassFragment)
        mFragmentList.add(mDenyFragment)
        mFragmentList.add(mWaitFragment)
        mViewPagerAdapter = ReviewPagerAdapter(childFragmentManager)
        mViewPager.adapter = mViewPagerAdapter
        // With three pages, a limit of 3 covers both other pages from any position, so none is
        // torn down when switching.
        mViewPager.offscreenPageLimit = 3
        // Only the tab bar is set to currentTab here; the pager keeps its own starting item.
        mPostReviewTabLayout.currentTab = currentTab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventManager.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(this)
    }

    /**
     * getItem hands out the fragments already held in mFragmentList rather than creating new ones,
     * and count and titles come from mFragmentList and mTabs, so both lists must be filled before
     * the adapter is set.
     */
    inner class ReviewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabs[position]
        }
    }
}
