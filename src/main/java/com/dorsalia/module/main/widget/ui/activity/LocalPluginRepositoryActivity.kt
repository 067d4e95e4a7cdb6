/*
 * Shows two tabs of local widget content, one fragment per tab, in a ViewPager2 with a
 * MagicIndicator tab strip. onCreate inflates the layout, binds the views and the status bar, and
 * wires the back button and the page callback before it builds the pager and the indicator. The
 * pager and the indicator stay in step both ways: pageChangeCallback forwards the pager's scroll
 * and selection events to the indicator, and clicking a tab title sets the pager's current item.
 * mTabList supplies the tab labels and the page count, and mFragments supplies the page at the
 * same index.
 */
package com.dorsalia.module.main.widget.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.fragment.selection.WidgetLocalIExternalFragment
import com.dorsalia.module.main.fragment.selection.WidgetLocalInternalFragment
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LocalPluginRepositoryActivity : BaseActivity() {
    private lateinit var mViewpager: ViewPager2
    private lateinit var mBackIv: ImageView
    private lateinit var mIndicator: MagicIndicator
    private lateinit var mTabList: ArrayList<String>
    /**
     * Pages by index; it must hold as many entries as mTabList, because the adapter's count comes
     * from mTabList while createFragment indexes this list.
     */
    private lateinit var mFragments: ArrayList<Fragment>

    /**
     * Relays all three pager events to the indicator, so the line follows a partial swipe as well
     * as a settled selection.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            mIndicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            mIndicator.onPageScrollStateChanged(state)
        }
    }

    private fun setupPager() {
        val diyStyleFragment = WidgetLocalInternalFragment.newInstance()
        val otherFragment = WidgetLocalIExternalFragment.newInstance()
        mTabList = ArrayList()
        mFragments = ArrayList()
        mTabList.add("自定义")
        mTabList.add("外部")
        mFragments.add(diyStyleFragment)
        mFragments.add(otherFragment)
        mViewpager.adapter = object : FragmentStateAdapter(this) {
            // Returns the instance built in setupPager instead of creating a new one.
            override fun createFragment(position: Int): Fragment = mFragments[position]

            override fun getItemCount(): Int = mTabList.size
        }
        // Runs after both lists are filled, because the navigator adapter reads mTabList for its
        // count and labels.
        setupIndicator()
    }

    private fun setupListeners() {
        mBackIv.setOnClickListener {
            finish()
        }
        mViewpager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabList.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(BaseApplication.getInstance())
                // MODE_EXACTLY draws the line at lineWidth instead of stretching it to the width
                // of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(20f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(10f).toFloat()
                indicator.yOffset = 0f
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#56d0ff"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(this@LocalPluginRepositoryActivity)
                val padding = DensityUtils.dpToPx(10f)
                simplePagerTitleView.text = mTabList[index]
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#FF24262E")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF4FD0FF")
                // Tapping a title moves the pager, and the pager's callback then updates the
                // indicator.
                simplePagerTitleView.setOnClickListener { mViewpager.currentItem = index }
                return simplePagerTitleView
            }
        }
        mIndicator.navigator = commonNavigator
    }

    fun initViews() {
        mViewpager = findViewById(R.id.view_pager2)
        mBackIv = findViewById(R.id.back_iv)
        mIndicator = findViewById(R.id.indicator)
        // Uses the status bar spacer view as the title bar and asks for dark status bar icons;
        // init applies both settings.
        val bar = immersionBar
        val statusBar: View = findViewById(R.id.status_bar_fix)
        bar.titleBar(statusBar)
        bar.statusBarDarkFont(true)
        bar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_plugin_repository)
        // initViews must run first, because setupListeners and setupPager both use the lateinit
        // views it assigns.
        initViews()
        setupListeners()
        setupPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback registered in setupListeners, which refers to mIndicator.
        mViewpager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}
