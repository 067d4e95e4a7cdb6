/*
 * Shows a bottom-sheet dialog with two tabs of app icons and hands the chosen item back to the
 * caller. newInstance stores the two app lists and the callback, and these are only set there, not
 * restored from saved state. onCreateView then binds the views, decides whether the lists are
 * online entries, and builds one AppIconListFragment per list inside a ViewPager, with a
 * MagicIndicator tab strip on top. In offline mode a tap is passed on at once and the dialog
 * closes. In online mode the tap is only stored until the done button is pressed.
 */
package com.dorsalia.module.main.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.fragment.AppIconListFragment
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AppIconSelectDialog : BottomDialogFragment() {
  /**
   * Both lists are replaced by the caller's lists in newInstance; the empty defaults remain only
   * if the dialog is built some other way.
   */
  private var systemApps: MutableList<AppInfo> = ArrayList()
  private var thirdPartyApps: MutableList<AppInfo> = ArrayList()

  private val tabTitles = arrayOf("系统应用", "常用应用")
  private val fragments: MutableList<AppIconListFragment> = ArrayList()
  private lateinit var magicIndicator: MagicIndicator
  private lateinit var viewPager: ViewPager

  private lateinit var selectCallback: AppIconListFragment.SelectOneCallback

  private lateinit var closeIcon: ImageView
  private lateinit var selectClickView: View

  /**
   * This is the position picked in online mode, read by the done button. If done is pressed before
   * any tap, the callback gets -1 and false.
   */
  private var selectedIndex: Int = -1
  private var isSystemSelected: Boolean = false

  /**
   * Set in bindViews from the type of the first element of the first non-empty list. With both
   * lists empty it stays false, so the done button is hidden.
   */
  private var isOnlineApps: Boolean = false

  private fun initData() {
    val systemFragment = AppIconListFragment.newInstance(
        systemApps,
        object : AppIconListFragment.SelectOneCallback {
          override fun onItemSelected(
            position: Int,
            isSystemApp: Boolean
          ) {
            // In online mode a tap only records the choice, and the done button commits it.
            // Otherwise the tap is forwarded immediately and the dialog closes.
            if (isOnlineApps) {
              selectedIndex = position
              isSystemSelected = false
            } else {
              selectCallback.onItemSelected(position, isSystemApp)
              dismiss()
            }
          }
        })
    val thirdPartyFragment = AppIconListFragment.newInstance(
        thirdPartyApps,
        object : AppIconListFragment.SelectOneCallback {
          override fun onItemSelected(
            position: Int,
            isSystemApp: Boolean
          ) {
            if (isOnlineApps) {
              selectedIndex = position
              // Taps in this second tab store true in isSystemSelected, and taps in the first tab
              // store false; the flag is passed to the callback together with selectedIndex.
              isSystemSelected = true
            } else {
              selectCallback.onItemSelected(position, isSystemApp)
              dismiss()
            }
          }
        })
    fragments.add(systemFragment)
    fragments.add(thirdPartyFragment)

    // With only two pages, a limit of 1 keeps the other page built, so both lists stay alive while
    // swiping.
    viewPager.offscreenPageLimit = 1
    // This must run before initIndicator, because getTitleView reads tabTitles when it creates
    // each title view.
    if (systemFragment.loaded) {
      tabTitles[0] = resources.getString(R.string.custom_select_vip_icon)
    }
    viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
      override fun getItem(i: Int): Fragment {
        return fragments[i]
      }

      override fun getCount(): Int {
        return fragments.size
      }

      // Left empty so the adapter never tears down a page. Each index therefore keeps mapping to
      // the same fragment in the fragments list.
      override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept alive instead of being destroyed
      }
    }

    initIndicator()
    // Binding after the navigator is set lets page scroll and selection events move the indicator
    // line and scale the titles.
    ViewPagerHelper.bind(magicIndicator, viewPager)
  }

  /**
   * Builds one title view per entry in tabTitles plus a single sliding line indicator. It needs
   * magicIndicator and viewPager to be bound first.
   */
  private fun initIndicator() {
    val commonNavigator = CommonNavigator(context)
    val adapter = object : CommonNavigatorAdapter() {
      override fun getCount(): Int {
        return tabTitles.size
      }

      override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(BaseApplication.getInstance())
        // MODE_EXACTLY draws the line at the fixed 30dp lineWidth instead of stretching it to the
        // width of the title.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dpToPx(3f).toFloat()
        indicator.lineWidth = DensityUtils.dpToPx(30f).toFloat()
        indicator.roundRadius = DensityUtils.dpToPx(10f).toFloat()
        indicator.yOffset = 0f
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#299BFF"), Color.parseColor("#3BC3FF"))
        return indicator
      }

      override fun getTitleView(
        context: Context,
        index: Int
      ): IPagerTitleView {
        val titleView: ScaleTransitionPagerTitleView =
          ScaleTransitionPagerTitleView(BaseApplication.getInstance())
        val padding: Int = DensityUtils.dpToPx(10f)
        titleView.text = tabTitles[index]
        titleView.textSize = 20f
        titleView.setPadding(padding, 0, padding, 0)
        titleView.normalColor = Color.parseColor("#666666")
        titleView.selectedColor = Color.parseColor("#40A7FF")
        // Clicking a title switches pages, and the indicator follows through the ViewPagerHelper
        // binding made in initData.
        titleView.setOnClickListener {
          viewPager.currentItem = index
        }
        return titleView
      }
    }
    commonNavigator.adapter = adapter
    magicIndicator.navigator = commonNavigator
  }

  private fun bindViews(view: View) {
    magicIndicator = view.findViewById(R.id.magic_indicator)
    viewPager = view.findViewById<ViewPager>(R.id.app_icon_viewpager)
    closeIcon = view.findViewById<ImageView>(R.id.iv_close)
    selectClickView = view.findViewById<View>(R.id.icon_select_done_layout)


    // Only the first element is checked, so the lists are assumed to hold one kind of entry each.
    if (systemApps.size > 0) {
      isOnlineApps = systemApps[0] is OnlineAppInfo
    } else if (thirdPartyApps.size > 0) {
      isOnlineApps = thirdPartyApps[0] is OnlineAppInfo
    }

    if (!isOnlineApps) {
      selectClickView.visibility = View.GONE
    }
  }

  private fun bindClickListeners() {
    closeIcon.setOnClickListener(View.OnClickListener {
      // The guard stops dismiss from being called on a dialog that is not showing.
      if (isShowing) {
        dismiss()
      }
    })
    selectClickView.setOnClickListener(View.OnClickListener {
      // This sends whatever the last tap stored, or -1 if nothing was tapped.
      selectCallback.onItemSelected(selectedIndex, isSystemSelected)
      dismiss()
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // After recreation the lists and the lateinit callback are unset, because newInstance is the
    // only place that fills them. The restored dialog is therefore closed rather than shown empty.
    if (savedInstanceState != null) {
      dismiss()
    }
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val window = dialog?.window
    if (window != null) {
      window.setGravity(Gravity.BOTTOM)
      getVisibleFrameHeight(
          activity)
      // The height is 4/5 of the screen, computed with integer division first: a screen 2340px
      // tall gives 2340 / 5 = 468, and 468 * 4 = 1872px. The cast throws if the context is not an
      // Activity.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight(
              context as Activity) / 5 * 4)
      // A transparent window background means only the layout's own background is drawn.
      window.setBackgroundDrawable(ColorDrawable(0x00000000))
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.statusBarColor = Color.TRANSPARENT
      }
      if (shouldClearDim()) {
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val root = inflater.inflate(R.layout.app_icon_list_pop, container, false)
    // The order matters. bindViews sets isOnlineApps and the view fields before initData builds
    // fragments and the adapter that depend on them.
    bindViews(root)
    bindClickListeners()
    initData()
    return root
  }

  companion object {
    @JvmStatic
    fun newInstance(
      thirdPartyApps: ArrayList<AppInfo>,
      systemApps: ArrayList<AppInfo>,
      listener: AppIconListFragment.SelectOneCallback
    ): AppIconSelectDialog {
      val dialog = AppIconSelectDialog()
      // The first argument goes to thirdPartyApps and the second to systemApps; systemApps feeds
      // the first tab.
      dialog.thirdPartyApps = thirdPartyApps
      dialog.systemApps = systemApps
      dialog.selectCallback = listener
      return dialog
    }
  }
}
