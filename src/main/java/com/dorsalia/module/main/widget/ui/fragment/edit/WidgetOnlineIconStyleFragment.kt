/*
 * Builds the tabbed style editor shown inside the edit dialog, with every page acting directly on
 * one SvgSticker. setDrawableSticker must be called before the view is created, because initData
 * runs from onViewCreated and reads the sticker. For source type 1 it shows size and color pages,
 * and the color page writes color and alpha changes straight to the sticker. Any other source type
 * gets a single style page whose value sets the sticker's alpha. The pages go into a
 * NoScrollViewPager that is bound to the tab layout.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.TabPagerAdapter
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.utils.ColorUtils2
import com.dorsalia.module.main.view.NoScrollViewPager
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import java.util.ArrayList

class WidgetOnlineIconStyleFragment : BaseLazyFragment() {
    private var titles: MutableList<String>? = null
    private var fragments: MutableList<Fragment>? = null
    private lateinit var mTabLayout: SlidingTabLayout
    private lateinit var mViewPager: NoScrollViewPager
    /**
     * lateinit, so reading it before setDrawableSticker throws.
     */
    private lateinit var mDrawableSticker: SvgSticker

    override fun getLayoutId(): Int = R.layout.fragment_online_icon_style_edit

    override fun initView(savedInstanceState: Bundle?) {
        mViewPager = rootView.findViewById(R.id.viewpager)
        mTabLayout = rootView.findViewById(R.id.tablayout)
    }

    override fun initData() {
        titles = ArrayList()
        fragments = ArrayList()
        // All three pages are built each time, though only those for the sticker's source type are
        // added.
        var sizeEditFragment = WidgetOnlineIconEditSizeFragment().withDrawableSticker(mDrawableSticker)
        // The page starts from the sticker's paint color, or from #ffffff when it has none.
        var colorEditFragment = StickerColorEditFragment.newInstance()
            .apply { setColor(mDrawableSticker.paintColor ?: "#ffffff") }
            .apply { listener = object : StickerColorEditFragment.ColorChangeListener {
                // The stored color is rebuilt through ColorUtils2.replaceHexAlpha with the new
                // alpha.
                override fun onAlphaChanged(alpha: Int) {
                    mDrawableSticker.setPaintColor(
                        ColorUtils2.replaceHexAlpha(mDrawableSticker.paintColor, alpha)
                    )
                }

                override fun onColorChanged(color: String) {
                    mDrawableSticker.setPaintColor(color)
                }
            } }
        var alphaEdit = WidgetEditPngStyleFragment.newInstance()
            .withDrawableSticker(mDrawableSticker)
            .apply { callback = object : WidgetEditPngStyleFragment.Callback {
                override fun onValueChanged(i: Int) {
                    mDrawableSticker.withAlpha(i)
                }
            } }
        // source type 1: svg icon with size and color pages, otherwise a single style page
        if (mDrawableSticker.sourceType == 1) {
            fragments?.run {
                add(sizeEditFragment)
                add(colorEditFragment)
            }
            titles?.run {
                add("大小")
                add("颜色")
            }
        } else {
            fragments?.add(alphaEdit)
            // With a single tab, the indicator is hidden by giving it zero height, and the
            // selected title is drawn in #333333.
            mTabLayout.setTextSelectColor(Color.parseColor("#333333"))
            mTabLayout.setIndicatorHeight(0f)
            titles?.add("样式")
        }
        // The titles and fragments lists line up by index, so each tab is paired with its page.
        mViewPager.adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        mViewPager.setScroll(false)
        mTabLayout.setViewPager(mViewPager)
    }

    /**
     * Returns this so it can be chained after newInstance, as the dialog does.
     */
    fun setDrawableSticker(drawableSticker: SvgSticker): WidgetOnlineIconStyleFragment {
        this.mDrawableSticker = drawableSticker
        return this
    }

    companion object {
        /**
         * The arguments bundle is empty, so the sticker reaches the fragment only through
         * setDrawableSticker.
         */
        fun newInstance(): WidgetOnlineIconStyleFragment {
            val fragment = WidgetOnlineIconStyleFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages are built here, once rootView exists, so the sticker must already be set.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
