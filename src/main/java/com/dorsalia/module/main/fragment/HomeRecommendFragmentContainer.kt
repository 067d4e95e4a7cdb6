/*
 * Hosts a three-page swipeable home screen whose pages are paired with a tab strip, plus a search
 * icon and a membership icon that each open another activity. initView finds the views, attaches a
 * FragmentPagerAdapter backed by the fragments list, forwards every ViewPager page callback to the
 * MagicIndicator so the tab strip follows swipes, and then builds the tab strip. Tapping a tab
 * title moves the pager, which closes the loop back to the indicator. The fragments list starts
 * empty and is only filled in initData, which then tells the adapter to recount, so initData needs
 * viewPager to have been set by initView. Titles and pages are matched by index: title i labels
 * fragment i.
 */
package com.dorsalia.module.main.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity
import com.dorsalia.module.main.bbs.fragment.PostSectionFragment
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeRecommendFragmentContainer : BaseLazyFragment(), View.OnClickListener {
    /**
     * Pages shown by the pager, in tab order; empty until initData, so the adapter reports zero
     * pages before then.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    /**
     * Read by the navigator adapter at draw time; its order must line up with fragments.
     */
    private var tabTitles = ArrayList<String>()
    private lateinit var ivVip: ImageView
    private var ivWorkSearch: ImageView? = null

    /**
     * Dereferences magicIndicator and viewPager, so it must run after both are found in initView;
     * each call appends three more titles, so it runs once per view.
     */
    private fun initMagicIndicator() {
        tabTitles.add("推荐")
        tabTitles.add("工具")
        tabTitles.add("论坛")

        val commonNavigator = CommonNavigator(requireContext())
        // getCount reads tabTitles when the navigator asks, which is why the titles are added
        // above before setNavigator is called.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // A single line under the selected title: MODE_EXACTLY keeps it at the fixed 20dp
                // width instead of the title width, 3dp high with 10dp rounded ends, and the two
                // interpolators shape how its edges move during a swipe.
                val indicator = LinePagerIndicator(BaseApplication.getInstance())
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(20f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(10f).toFloat()
                indicator.yOffset = DensityUtils.dpToPx(0f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#56d0ff"))
                return indicator
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                // The title view shifts between the normal and selected colours; the captured
                // position maps a tap back to the matching pager page.
                val titleView = ScaleTransitionPagerTitleView(BaseApplication.getInstance())
                val padding = DensityUtils.dpToPx(10f)
                titleView.setText(tabTitles[position])
                titleView.setPadding(padding, 0, padding, 0)
                titleView.setNormalColor(Color.parseColor("#FF24262E"))
                titleView.setSelectedColor(Color.parseColor("#FF4FD0FF"))
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Only moves the pager; the indicator catches up through the page-change
                        // listener registered in initView.
                        viewPager.setCurrentItem(position)
                    }
                })
                return titleView
            }
        }
        magicIndicator.setNavigator(commonNavigator)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_recommend_fragment_container
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivWorkSearch = findViewSafe(R.id.iv_work_search) as ImageView?
        ivWorkSearch!!.setOnClickListener(this)
        viewPager = findViewSafe(R.id.viewpager) as ViewPager
        magicIndicator = findViewSafe(R.id.magic_indicator) as MagicIndicator

        // Pages come straight from fragments, so getCount is 0 until initData fills the list.
        val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }

        viewPager.adapter = pagerAdapter

        // Relays each pager callback to magicIndicator so the underline and title scaling follow
        // the drag offset and the selected page.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })

        viewPager.setCurrentItem(0)

        initMagicIndicator()

        ivVip = findViewSafe(R.id.iv_vip) as ImageView
        // Opens the payment activity, passing a fixed string under the mVipFunctionName key.
        ivVip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, MembershipPaymentActivity::class.java)
                val mVipFunctionName = "首页点击vip图标"
                intent.putExtra("mVipFunctionName", mVipFunctionName)
                startActivity(intent)
            }
        })
    }

    /**
     * Adds the pages in the order that pairs with the three titles; notifyDataSetChanged makes the
     * adapter re-read fragments.size, and without it the pager would keep its count of zero.
     */
    override fun initData() {
        fragments.add(HomeRecommendFragmentV2.newInstance())
        fragments.add(ToolsFragment.newInstance())
        fragments.add(PostSectionFragment())
        viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * Registered only on ivWorkSearch; any other id falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_work_search -> {
                PictureSearchActivity.start(this.activity, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeRecommendFragmentContainer = HomeRecommendFragmentContainer()

    }
}
