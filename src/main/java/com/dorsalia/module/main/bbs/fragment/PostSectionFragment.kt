/*
 * Shows a tabbed pager of forum post lists, with one fixed leading tab followed by one tab per
 * post label. The labels are fetched from the repository when no fetch time is stored, or when the
 * stored time is more than 12 hours from the synced clock. Otherwise they are parsed from the JSON
 * saved in the main config. Both paths set labelBean and then call setupTabs, which rebuilds the
 * fragment list and binds the adapter and the tab layout to the pager. A successful fetch writes
 * the fetch time and the label JSON back, so later views reuse them.
 */
package com.dorsalia.module.main.bbs.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.clock.NtpTimeSync
import com.dorsalia.lib.instrument.clock.TimeUnits
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.TabPagerAdapter
import com.dorsalia.module.main.bbs.bean.PostLabelBeanV2
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.abs

class PostSectionFragment : BaseLazyFragment() {
  private val config: ConfigEditor<String> = ConfigCenter.getMainConfig()

  private lateinit var viewPager: ViewPager

  private lateinit var tabLayout: SlidingTabLayout

  private val fragments: MutableList<Fragment> = mutableListOf()

  private  var cachedViews: HashMap<*, *>? = null

  private lateinit var labelBean: PostLabelBeanV2

  override fun getLayoutId(): Int = R.layout.fragment_post_section

  override fun initView(savedInstanceState: Bundle?) {
    viewPager = findViewSafe(R.id.post_vp) as ViewPager
    tabLayout = findViewSafe(R.id.tabLayout) as SlidingTabLayout

    val time = config.getLong("get_post_label_time", 0L)
    // The absolute difference counts a stored time that lies ahead of the clock by its distance
    // too, so a stored time 13 hours in the future also triggers a refetch.
    val hours = TimeUnits.millisToHours(abs(NtpTimeSync.getInstance().currentTime() - time))
    // Cached labels are reused for up to 12 hours
    if (time == 0L || hours > 12) {
      holdingActivity.showLoading()
      // On a failed request the handler only toasts, prints and hides loading; no tabs are built
      // and nothing is stored, so the next view creation fetches again.
      lifecycleScope.launch(CoroutineExceptionHandler { _, exception ->
        ToastUtils.showToast("获取标签失败")
        exception.printStackTrace()
        holdingActivity.dismissLoading()
      }) {
        // Cancellation is not delivered to the exception handler, so loading is dismissed here
        // before rethrowing, or the indicator would stay shown.
        val bean = try {
          ForumRepository.getPostLabels()
        } catch (e: CancellationException) {
          holdingActivity.dismissLoading()
          throw e
        }
        holdingActivity.dismissLoading()
        // labelBean is lateinit and must be assigned before setupTabs reads it.
        labelBean = bean.data
        setupTabs()

        // 写入时间戳和存储label
        config.putLong(
          "get_post_label_time", NtpTimeSync.getInstance().currentTime()
        )
        // The time and the labels are written together, which is what lets a nonzero stored time
        // stand for stored labels on the else branch.
        config.putString("post_label", JsonUtils.toJson(labelBean))

        Logger.logVerbose("test_labels", config.getString("post_label", ""))
      }
    } else {
      Logger.logVerbose("test_labels", config.getString("post_label", ""))
      labelBean = JsonUtils.readString(config.getString("post_label", ""), PostLabelBeanV2::class.java)
      setupTabs()
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycleScope.coroutineContext.cancel()
  }

  override fun initData() {

  }

  // 初始化标签tab
  private fun setupTabs() {
    // 标签数据
    val tabName = arrayListOf<String>()
    // 热门标签
    tabName += "热门"

    // Tab order is the fixed tab first, then the labels in response order; each name is both the
    // pager title and the last argument to its list fragment.
    labelBean.labels.forEach {
      tabName += it.label
    }

    // 热门标签和其他标签本质都一样，用基本的帖子列表
    fragments.clear()
    // One fragment is added per name, so fragments and tabName stay index-aligned; clearing first
    // keeps a repeated setupTabs from appending duplicates.
    tabName.forEach {
      // The choice goes by text, so a label whose text equals the fixed tab's name also gets 8.
      when (it == "热门") {
        true -> fragments += BBSPostListFragment.newInstance(
          8, "", it)
        false -> fragments += BBSPostListFragment.newInstance(
          7, "", it)
      }
    }

    viewPager.adapter = TabPagerAdapter(childFragmentManager, fragments, tabName)

    tabLayout.setViewPager(viewPager)
  }

  fun clearCache() {
    cachedViews?.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The cache is emptied with the view, while the fragment itself may survive.
    clearCache()
  }
}
