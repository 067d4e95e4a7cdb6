/*
 * Runs a task center screen with five treasure boxes and four red packets that are claimed one at
 * a time after a cooldown, along with a two-page task pager and a coin balance. Most control
 * passes through LiveData on TaskViewModel. A slot click sets a box or red packet click value, and
 * its observer re-fetches task data. If the clicked slot is the next one, the observer sets the ad
 * type, whose observer loads an ad through CoralAdManager. A successful ad submits the task and
 * sets the task-data refresh flag, which re-fetches the claimed counts that redraw the slots.
 * Cooldowns are measured from timestamps kept by AdTaskConfigManager. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.dorsalia.module.main.widget.ui.activity.task

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.lihang.ShadowLayout
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.bean.TaskDataResBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ToastUtils
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import com.dorsalia.module.main.widget.ui.activity.ExchangeRecordActivity
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralToast
import com.dorsalia.module.main.widget.ui.activity.task.frag.CustomTaskFragment
import com.dorsalia.module.main.widget.ui.activity.task.receiver.CoralTaskBroadcastReceiver
import com.dorsalia.module.main.widget.ui.activity.task.shop.CoralShopActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AdTaskActivity : BaseActivity(), View.OnClickListener {

  private val viewModel by viewModels<TaskViewModel>()

  /**
   * Pulse animators for boxes 1 to 5, kept so a running pulse can be cancelled before a new one
   * starts on the same view or once that box stops being the next one to claim.
   */
  private var boxPulseAnimator1: AnimatorSet?  = null
  private var boxPulseAnimator2: AnimatorSet? = null
  private var boxPulseAnimator3: AnimatorSet? = null
  private var boxPulseAnimator4: AnimatorSet? = null
  private var boxPulseAnimator5: AnimatorSet? = null
  /**
   * Shake animators for red packets 1 to 4, held for the same cancel-before-restart reason as the
   * box pulses.
   */
  private var packetShakeAnimator1: ObjectAnimator? = null
  private var packetShakeAnimator2: ObjectAnimator? = null
  private var packetShakeAnimator3: ObjectAnimator? = null
  private var packetShakeAnimator4: ObjectAnimator? = null
  /**
   * The red packet countdown is held here, while the box countdown lives in the view model through
   * setBoxTimer, and onDestroy cancels both.
   */
  private var redPacketTimer: CountDownTimer? = null



  /**
   * Handles ad type 1 (box claim) and expects the adType observer to have already cleared
   * adEnabled and shown loading. Both callbacks undo that by re-enabling ads and dismissing
   * loading. On success it also refreshes coins, shows lastRewardCoins as a toast and submits the
   * box task.
   */
  private fun loadBoxAd() {
    viewModel.getCoralAdManager()?.loadReplaceTaskAd(
      "2000",
      object : CoralAdManager.CoralAdListener {
        override fun onSuccess() {
          observeCoinCount()
          ToastUtils.showToast(CoralAdManager.lastRewardCoins.toString(), R.drawable.shape_round_rectangle_gray_8dp, 1)
          // The submit result is not inspected. Any response just raises the refresh flag, and
          // LiveData setValue must run on the main thread, hence runOnUiThread.
          AdTaskConfigManager.getInstance().submitBoxTask(object : StringCallback() {
            override fun onResult(s: String?, throwable: Throwable?) {
              runOnUiThread {
                viewModel.getTaskDataRefresh().value = true
              }
            }
          })
          // getBoxRemainingTime measures box cooldowns from getLastBoxTime, so the next box's
          // countdown depends on the box time kept in AdTaskConfigManager.
          AdTaskConfigManager.getInstance().updateBoxTime()
          viewModel.setAdEnabled(true)
          dismissLoading()
        }

        // Failure leaves the box count untouched, so the same box stays the next one and can be
        // clicked again.
        override fun onFailure() {
          // 失败回调，显示 toast
          viewModel.setAdEnabled(true)
          CoralToast.show(
            this@AdTaskActivity,
            "任务请求失败"
          )
          Logger.logDebug(
            "CoralAdManager",
            "宝箱任务失败"
          )
          dismissLoading()
        }
      })
  }


  /**
   * Handles ad type 2 (red packet claim). It tries loadTreasureBoxAd first and falls back to
   * loadReplaceTaskAd with "2000" when that fails. Both success paths submit the red packet task
   * and update the red packet time, so the result is the same whichever ad succeeded.
   */
  private fun loadReplacementAd() {
    viewModel.getCoralAdManager()?.loadTreasureBoxAd(object : CoralAdManager.CoralAdListener {
      // Only the fallback's own failure shows the error toast. The first failure just chains into
      // the replacement load, with loading still shown.
      override fun onFailure() {
        // 失败时改用替代任务
        viewModel.getCoralAdManager()?.loadReplaceTaskAd(
          "2000",
          object : CoralAdManager.CoralAdListener {
            override fun onSuccess() {
              observeCoinCount()
              ToastUtils.showToast(CoralAdManager.lastRewardCoins.toString(), R.drawable.shape_round_rectangle_gray_8dp, 1)
              AdTaskConfigManager.getInstance().submitRedPacketTask(object : StringCallback() {
                override fun onResult(s: String?, throwable: Throwable?) {
                  runOnUiThread {
                    viewModel.getTaskDataRefresh().value = true
                  }
                }
              })
              AdTaskConfigManager.getInstance().updateRedPacketTime()
              viewModel.setAdEnabled(true)
              dismissLoading()
            }

            override fun onFailure() {
              // 失败回调，显示 toast
              viewModel.setAdEnabled(true)
              CoralToast.show(
                this@AdTaskActivity,
                "任务请求失败"
              )
              Logger.logDebug(
                "CoralAdManager",
                "替代任务失败"
              )
              dismissLoading()
            }
          })
      }

      // Mirrors the fallback success branch exactly; a change to one should be made in both.
      override fun onSuccess() {
        observeCoinCount()
        ToastUtils.showToast(CoralAdManager.lastRewardCoins.toString(), R.drawable.shape_round_rectangle_gray_8dp, 1)
        AdTaskConfigManager.getInstance().submitRedPacketTask(object : StringCallback() {
          override fun onResult(s: String?, throwable: Throwable?) {
            runOnUiThread {
              viewModel.getTaskDataRefresh().value = true
            }
          }
        })
        AdTaskConfigManager.getInstance().updateRedPacketTime()
        viewModel.setAdEnabled(true)
        dismissLoading()
      }
    })
  }


  /**
   * The order matters. The receiver is registered first, observers are attached before any
   * LiveData value is set, and the ad manager and pager are created before the first task-data
   * fetch.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ad_task)
    // Registered before the early finish() paths because onDestroy always calls
    // unregisterReceiver, which throws IllegalArgumentException for a receiver that was never
    // registered.
    registerCoralReceiver()

    // 如果版本过低,不能使用该功能
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
      ToastUtils.showTipToast("当前版本过低，无法使用该功能", R.drawable.shape_round_rectangle_gray_14dp, 0)
      finish()
    }

    // When ensureLoggedIn returns false the screen closes before any observer, ad manager or
    // request is set up.
    if (!UserManager.getInstance().ensureLoggedIn(this)) {
      finish()
      return
    }

    Logger.logDebug(
      "CoralAdManager",
      "进行初始化" + localClassName
    )
    CoralAdManager.initAccount()

    observeViewModel()
    setupRefresh()
    setupMagicIndicator()

    MonitorManager.MonitorReporterHolder.getInstance().report(
      this, MonitorData.Builder().setEventName("coral_enter_task_center").build()
    )

    // Setting the refresh flag to true runs the task-data observer, which fetches counts and
    // lists. getTaskListUpdated is raised here and again after every successful fetch.
    viewModel.getTaskDataRefresh().value = true
    viewModel.getTaskListUpdated().value = true


    //初始化结束
  }
  /**
   * status is the number of boxes already claimed, from 0 to 5. Boxes 1..status show the opened
   * icon, "已领取" and grey text, while the rest stay closed and yellow. Only box status+1 pulses and
   * may show a countdown. The cooldowns for boxes 1 to 5 are 0, 20, 40, 60 and 120 s. Example:
   * status 2 with 15 s since the last box time gives box 3 a pulse and a countdown starting at
   * 00:25. At status 5 no box pulses.
   */
  private fun showBoxStatus(status: Int) {
    // 显示宝箱图标
    findViewById<ImageView>(R.id.ll_box_1).setImageResource(if (status >= 1) R.drawable.ic_opened_box else R.drawable.ic_box)
    findViewById<TextView>(R.id.tv_box_status_1).setText(if (status >= 1) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_box_status_1).setTextColor(
      if (status >= 1) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_box_2).setImageResource(if (status >= 2) R.drawable.ic_opened_box else R.drawable.ic_box)
    findViewById<TextView>(R.id.tv_box_status_2).setText(if (status >= 2) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_box_status_2).setTextColor(
      if (status >= 2) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_box_3).setImageResource(if (status >= 3) R.drawable.ic_opened_box else R.drawable.ic_box)
    findViewById<TextView>(R.id.tv_box_status_3).setText(if (status >= 3) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_box_status_3).setTextColor(
      if (status >= 3) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_box_4).setImageResource(if (status >= 4) R.drawable.ic_opened_box else R.drawable.ic_box)
    findViewById<TextView>(R.id.tv_box_status_4).setText(if (status >= 4) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_box_status_4).setTextColor(
      if (status >= 4) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_box_5).setImageResource(if (status >= 5) R.drawable.ic_opened_box else R.drawable.ic_box)
    findViewById<TextView>(R.id.tv_box_status_5).setText(if (status >= 5) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_box_status_5).setTextColor(
      if (status >= 5) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )

    // 处理宝箱动画和倒计时

    if (status == 0) {

      // Cancelled before restarting so that repeated count updates never stack two infinite
      // animators on the same view.
      boxPulseAnimator1?.cancel()
      boxPulseAnimator1 = startBoxPulse(findViewById(R.id.ll_box_1))

      // 更新状态文本
      val remainingTime = getBoxRemainingTime(0)
      // Box 1 has a zero cooldown, so the remaining time is 0 whenever elapsed seconds are not
      // negative, and no countdown starts for it.
      if (remainingTime > 0) {
        startBoxCountdown(findViewById(R.id.tv_box_status_1), 0)
      }
    } else {
      boxPulseAnimator1?.cancel()
      // The pulse is an Animator stopped by the cancel above, whose listener resets the scale.
      // stopAnimation only clears a view Animation.
      stopAnimation(findViewById(R.id.ll_box_1))
    }
    if (status == 1) {

      boxPulseAnimator2?.cancel()
      boxPulseAnimator2 = startBoxPulse(findViewById(R.id.ll_box_2))

      // 更新状态文本
      val remainingTime = getBoxRemainingTime(20)
      if (remainingTime > 0) {
        startBoxCountdown(findViewById(R.id.tv_box_status_2), 20)
      }
    } else {

      boxPulseAnimator2?.cancel()
      stopAnimation(findViewById(R.id.ll_box_2))
    }
    if (status == 2) {


      boxPulseAnimator3?.cancel()
      boxPulseAnimator3 = startBoxPulse(findViewById(R.id.ll_box_3))

      // 更新状态文本
      val remainingTime = getBoxRemainingTime(40)
      if (remainingTime > 0) {
        startBoxCountdown(findViewById(R.id.tv_box_status_3), 40)
      }
    } else {
      boxPulseAnimator3?.cancel()
      stopAnimation(findViewById(R.id.ll_box_3))
    }
    if (status == 3) {

      boxPulseAnimator4?.cancel()
      boxPulseAnimator4 = startBoxPulse(findViewById(R.id.ll_box_4))

      // 更新状态文本
      val remainingTime = getBoxRemainingTime(60)
      if (remainingTime > 0) {
        startBoxCountdown(findViewById(R.id.tv_box_status_4), 60)
      }
    } else {

      boxPulseAnimator4?.cancel()
      stopAnimation(findViewById(R.id.ll_box_4))
    }
    if (status == 4) {

      boxPulseAnimator5?.cancel()
      boxPulseAnimator5 = startBoxPulse(findViewById(R.id.ll_box_5))

      // 更新状态文本
      val remainingTime = getBoxRemainingTime(120)
      if (remainingTime > 0) {
        startBoxCountdown(findViewById(R.id.tv_box_status_5), 120)
      }
    } else {

      boxPulseAnimator5?.cancel()
      stopAnimation(findViewById(R.id.ll_box_5))
    }
  }



  /**
   * boxIndex is the cooldown in seconds for that box. The result is the cooldown minus the whole
   * seconds elapsed since getLastBoxTime, floored at 0. Example: cooldown 40 with the last time
   * 15.9 s ago gives elapsed 15, because the division truncates, and a result of 25.
   */
  private fun getBoxRemainingTime(boxIndex: Int): Int {
    val currentTime = System.currentTimeMillis()

    val elapsedSeconds = (currentTime - AdTaskConfigManager.getInstance().getLastBoxTime()) / 1000

    // Once the cooldown is reached or passed the result is exactly 0, which is what onClick and
    // the countdown test for.
    val remainingTime = if (elapsedSeconds >= boxIndex) 0 else boxIndex - elapsedSeconds
    Logger.logDebug(
      "AdTaskActivity",
      "上次时间：" + AdTaskConfigManager.getInstance().getLastBoxTime() + "  " + "宝箱剩余时间： " + boxIndex + " -" + elapsedSeconds + " =" + remainingTime
    )
    return remainingTime.toInt()
  }

  /**
   * Same calculation as getBoxRemainingTime, but measured from getLastRedPacketTime. Example:
   * cooldown 20 with 25 s elapsed gives 0.
   */
  private fun getRedPacketRemainingTime(packetIndex: Int): Int {
    val currentTime = System.currentTimeMillis()

    val elapsedSeconds = (currentTime - AdTaskConfigManager.getInstance().getLastRedPacketTime()) / 1000

    val remainingTime = if (elapsedSeconds >= packetIndex) 0 else packetIndex - elapsedSeconds
    Logger.logDebug(
      "AdTaskActivity",
      "上次时间：" + AdTaskConfigManager.getInstance().getLastRedPacketTime() + "  " + "红包剩余时间： " + packetIndex + " -" + elapsedSeconds + " =" + remainingTime
    )
    return remainingTime.toInt()
  }

  /**
   * Builds two CustomTaskFragment pages with arguments 1 and 2. Scroll events are forwarded by
   * hand to the MagicIndicator so the tab line follows swipes, and the view model gets a 1-based
   * current page.
   */
  private fun setupViewPager() {
    // 创建 Fragment 列表
    val fragmentList = ArrayList<Fragment>().apply {
      add(CustomTaskFragment.newInstance(1))
      add(CustomTaskFragment.newInstance(2))
    }
    findViewById<ViewPager>(R.id.rv_daily_pages).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
        findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(state)
      }

      override fun onPageScrolled(
        position: Int, positionOffset: Float,
        positionOffsetPixels: Int
      ) {
        findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
      }

      @SuppressLint("SetTextI18n")
      override fun onPageSelected(position: Int) {
        // Page positions are 0-based but getCurrentPage holds 1 or 2.
        viewModel.getCurrentPage().value = position + 1
        findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
      }
    })
    // 设置 ViewPager 适配器
    viewModel.setPagerAdapter(TaskPagerAdapter(supportFragmentManager, fragmentList))
    findViewById<ViewPager>(R.id.rv_daily_pages).adapter = viewModel.getPagerAdapter()
    // Setting the adapter does not fire onPageSelected for the first page, so the initial page
    // number is published explicitly.
    viewModel.getCurrentPage().value = 1
  }


  /**
   * 设置 MagicIndicator 用于显示 Tab 标题
   *
   * 初始化 MagicIndicator 的导航，并绑定点击事件以切换页面
   */
  private fun setupMagicIndicator() {
    // Tab count and text come from getTabTitles and are not tied to the fragment list. A title
    // index that has no page would make setting currentItem clamp to the last page.
    val commonNavigator = CommonNavigator(this)
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
      override fun getCount(): Int = viewModel.getTabTitles().size

      override fun getTitleView(
        context: Context,
        index: Int
      ): IPagerTitleView {
        val clipTitleView =
          ScaleTransitionPagerTitleView(BaseApplication.getInstance())
        val padding = DensityUtils.dpToPx(10f)
        clipTitleView.setTypeface(null, Typeface.BOLD)
        clipTitleView.text = viewModel.getTabTitles()[index]
        clipTitleView.textSize = 15f
        clipTitleView.setPadding(padding, 0, padding, 10)
        clipTitleView.normalColor = Color.parseColor("#ff555555")
        clipTitleView.selectedColor = Color.parseColor("#ff222222")
        // Changing currentItem fires onPageSelected, which moves the indicator and updates the
        // current page, so clicks and swipes share one path.
        clipTitleView.setOnClickListener {
          findViewById<ViewPager>(R.id.rv_daily_pages).currentItem = index
        }
        return clipTitleView
      }

      override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(BaseApplication.getInstance())
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dpToPx(4.0f).toFloat()
        indicator.lineWidth = DensityUtils.dpToPx(23.0f).toFloat()
        indicator.roundRadius = DensityUtils.dpToPx(10.0f).toFloat()
        indicator.yOffset = DensityUtils.dpToPx(0.0f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#FF8DB1"))
        return indicator
      }
    }

    findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
  }


  /**
   * Wires every view model stream to views or network calls. Box and red packet clicks go through
   * two round trips: a task-data check, and then an ad-type change that starts the ad.
   */
  private fun observeViewModel() {
    viewModel.getCoinCount().observe(this, Observer { coinCount ->
      findViewById<TextView>(R.id.tv_ad_task_coins_num).text = coinCount.toString()
    })

    viewModel.getCoinRefresh().observe(this, Observer {
      // 设置金币数量刷新
      observeCoinCount()
    })

    // adEnabled acts as a lock. A new ad type that arrives while an ad is loading is dropped, and
    // the lock is released in every ad callback and in onResume. LiveData also re-delivers an
    // unchanged value, so setting the same type again still reaches this guard.
    viewModel.getAdType().observe(this, Observer {
      if (!viewModel.isAdEnabled()) {
        return@Observer
      }
      viewModel.setAdEnabled(false)
      showLoading()
      // Only 1 (box) and 2 (red packet) start a load.
      when (it) {
        1 -> loadBoxAd()
        2 -> loadReplacementAd()
      }
    })

    // Only a true value fetches. An empty body or a nonzero code is ignored quietly here, unlike
    // the click paths, which raise requestFailed.
    viewModel.getTaskDataRefresh().observe(this, Observer {
      if (!it) {
        return@Observer
      }
      AdTaskConfigManager.getInstance().getTaskData(object : StringCallback() {
        override fun onResult(s: String?, throwable: Throwable?) {

          Logger.logDebug("getTaskData", "任务完成情况" + s)
          // 请求成功处理
          if (!s.isNullOrEmpty()) {
            // On code 0 the static TaskViewModel lists are rebuilt on the UI thread. The daily
            // list holds clockIn and like, and the extra list holds signUp, wechat, bindTel and
            // apply. The lists are filled before taskListUpdated fires so readers see the new
            // contents.
            val taskData = JsonUtils.readString(s, TaskDataResBean::class.java)

            if (taskData.code != 0) {
              return
            }
              runOnUiThread {
                TaskViewModel.Task_List_Daily.clear()
                TaskViewModel.Task_List_Daily.addAll(
                  listOf(
                    taskData.data.clockIn,
                    taskData.data.like
                  )
                )
                TaskViewModel.Task_List_Extra.clear()
                TaskViewModel.Task_List_Extra.addAll(
                  listOf(
                    taskData.data.signUp,
                    taskData.data.wechat,
                    taskData.data.bindTel,
                    taskData.data.apply
                  )
                )
                // data.coins is the number of boxes claimed and redPkt the number of red packets
                // claimed. These counts drive showBoxStatus and showRedPacketStatus.
                viewModel.getBoxCount().value = taskData.data.coins
                viewModel.getRedPacketCount().value = taskData.data.redPkt
                viewModel.getTaskListUpdated().value = true
              }
            }

          }
      })
    })

    // A box click carries the clicked box number, from 1 to 5. Values of 0 or less are ignored.
    // The server count is re-checked before any ad so a stale screen cannot claim out of order.
    viewModel.getBoxClick().observe(this, Observer {
      if (it <= 0) {
        return@Observer
      }
      MonitorManager.MonitorReporterHolder.getInstance().report(this, MonitorData.Builder()
          .setEventName("coral_ad_task_click_box")
          .setEventKey("coral_ad_task_click_box_id")
          .setEventValue("箱子$it")
          .build())
      showLoading()
      AdTaskConfigManager.getInstance()
          .getTaskData(object : StringCallback() {
            override fun onResult(
              s: String?,
              throwable: Throwable?
            ) {
              // Loading is dismissed for every response, before the result is judged.
              runOnUiThread {
                dismissLoading()
              }
              if (s.isNullOrEmpty()) {
                runOnUiThread {
                  viewModel.getRequestFailed().value = true
                }
              } else {
                // 请求成功处理
                val taskData = JsonUtils.readString(
                  s,
                  TaskDataResBean::class.java
                )

                if (taskData.code != 0) {
                  runOnUiThread {
                    viewModel.getRequestFailed().value = true
                  }
                  return
                }

                runOnUiThread {

                  // The ad starts only when the server says exactly one fewer box is claimed.
                  // Example: box 3 clicked with coins 2 gives 3 − 2 = 1 and ad type 1, while coins
                  // 3 gives 0 and nothing happens.
                  if (it - taskData.data.coins == 1) {
                    viewModel.getAdType().value = 1
                  }
                }
              }
            }
          })
    })

    // Same flow as the box click, but for red packets 1 to 4, checked against redPkt and leading
    // to ad type 2.
    viewModel.getRedPacketClick().observe(this, Observer {
      if (it <= 0) {
        return@Observer
      }
      MonitorManager.MonitorReporterHolder.getInstance().report(this, MonitorData.Builder()
          .setEventName("coral_ad_task_click_red_pkg")
          .setEventKey("coral_ad_task_click_red_pkg_id")
          .setEventValue("红包$it")
          .build())

      // 处理红包点击事件
      showLoading()
      AdTaskConfigManager.getInstance()
          .getTaskData(object : StringCallback() {
            override fun onResult(
              s: String?,
              throwable: Throwable?
            ) {
              runOnUiThread {
                dismissLoading()
              }
              if (s.isNullOrEmpty()) {
                runOnUiThread {
                  viewModel.getRequestFailed().value = true
                }

              } else {

                val taskData = JsonUtils.readString(
                  s,
                  TaskDataResBean::class.java
                )
                if (taskData.code != 0) {
                  runOnUiThread {
                    viewModel.getRequestFailed().value = true
                  }
                  return
                }

                runOnUiThread {
                  // Example: red packet 2 clicked with redPkt 1 starts ad type 2.
                  if (it - taskData.data.redPkt == 1) {
                    viewModel.getAdType().value = 2
                  }
                }
              }
            }
          })
    })

    // Every new claimed count redraws all box slots and restarts the pulse and countdown of the
    // next box.
    viewModel.getBoxCount().observe(this, Observer {
      showBoxStatus(it)
    })

    viewModel.getRedPacketCount().observe(this, Observer {
      showRedPacketStatus(it)
    })

    // 监听失败数据
    viewModel.getRequestFailed().observe(this, FailureToastObserver)
    // 监听加载状态
    viewModel.getLoading().observe(this) { failureCount ->
      if (failureCount) {
        // A true loading value shows the loading view and false hides it.
        showLoading()
      } else {
        dismissLoading()
      }
    }

    // Each coin toast value is shown as text by IntegerToastObserver.
    viewModel.getCoinToast().observe(this, IntegerToastObserver)
  }

  /**
   * Creates the CoralAdManager first because both ad loaders and the coin refresh go through
   * getCoralAdManager. Then it builds the pager and configures pull-to-refresh with load-more
   * turned off.
   */
  private fun setupRefresh() {
    viewModel.setCoralAdManager(CoralAdManager(this))
    // 初始化 ViewPager
    setupViewPager()

    // 设置下拉刷新行为
    findViewById<SmartRefreshLayout>(R.id.srlPlugin1).setOnRefreshListener(object : OnRefreshListener {
      // A pull refreshes the coin balance and task data.
      override fun onRefresh(refreshLayout: RefreshLayout) {
        Logger.logDebug(
          "setOnRefreshListener",
          "执行刷新配置"
        )
        observeCoinCount()
        viewModel.getTaskDataRefresh().value = true
        // The spinner is closed at once rather than when the requests return.
        findViewById<SmartRefreshLayout>(R.id.srlPlugin1).finishRefresh()
      }
    })
    findViewById<SmartRefreshLayout>(R.id.srlPlugin1).setEnableAutoLoadMore(false)
    findViewById<SmartRefreshLayout>(R.id.srlPlugin1).setEnableLoadMore(false)
  }

  private fun registerCoralReceiver() {
    viewModel.setCoralReceiver(CoralTaskBroadcastReceiver())
    // 注册广播接收器
    val intentFilter = IntentFilter()
    intentFilter.addAction("com.dorsalia.module.main.coraltask.receiver")
    // The receiver instance is kept in the view model so that unregisterCoralReceiver passes the
    // same object that was registered.
    registerReceiver(viewModel.getCoralReceiver(), intentFilter)
  }


  /**
   * Runs a one-second CountDownTimer lasting the full cooldown, boxIndex seconds. Only one box
   * timer exists, held in the view model, and any previous one is cancelled.
   */
  private fun startBoxCountdown(textView: TextView, boxIndex: Int) {
    val totalTime = boxIndex * 1000L
    viewModel.getBoxTimer()?.cancel()
    viewModel.setBoxTimer(object : CountDownTimer(totalTime, 1000) {
      @SuppressLint("SetTextI18n")
      override fun onTick(millisUntilFinished: Long) {
        // Each tick recomputes the remaining time from the stored timestamp instead of
        // millisUntilFinished, so the text follows real elapsed time. Ticks after the cooldown has
        // passed show "待领取".
        val remainingTime = getBoxRemainingTime(boxIndex)
        val minutes = remainingTime / 60
        val seconds = remainingTime % 60
        val formattedSeconds = if (seconds >= 10) seconds.toString() else "0$seconds"
        if (remainingTime == 0) {
          textView.text="待领取"
        }else {
          // Minutes are prefixed with a literal "0". With the longest cooldown at 120 s this gives
          // 02:00 at most, and 75 s shows as 01:15.
          textView.text = "0$minutes:$formattedSeconds"
        }
      }

      override fun onFinish() {
        textView.text = "待领取"
      }
    })
    viewModel.getBoxTimer()?.start()
  }



  /**
   * Same rules as showBoxStatus for four red packets, where status is the number claimed (0 to 4).
   * Packets 1..status show the gotten icon, the next packet shakes, and the cooldowns are 0, 20,
   * 40 and 60 s.
   */
  private fun showRedPacketStatus(status: Int) {
    Logger.logDebug("AdTaskActivity", "显示红包情况")
    findViewById<ImageView>(R.id.ll_red_package_1).setImageResource(if (status >= 1) R.drawable.ic_gotten_red_package else R.drawable.ic_red_package)
    findViewById<TextView>(R.id.tv_red_package_content_1).setText(if (status >= 1) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_red_package_content_1).setTextColor(
      if (status >= 1) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_red_package_2).setImageResource(if (status >= 2) R.drawable.ic_gotten_red_package else R.drawable.ic_red_package)
    findViewById<TextView>(R.id.tv_red_package_content_2).setText(if (status >= 2) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_red_package_content_2).setTextColor(
      if (status >= 2) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_red_package_3).setImageResource(if (status >= 3) R.drawable.ic_gotten_red_package else R.drawable.ic_red_package)
    findViewById<TextView>(R.id.tv_red_package_content_3).setText(if (status >= 3) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_red_package_content_3).setTextColor(
      if (status >= 3) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    findViewById<ImageView>(R.id.ll_red_package_4).setImageResource(if (status >= 4) R.drawable.ic_gotten_red_package else R.drawable.ic_red_package)
    findViewById<TextView>(R.id.tv_red_package_content_4).setText(if (status >= 4) "已领取" else "待领取")
    findViewById<TextView>(R.id.tv_red_package_content_4).setTextColor(
      if (status >= 4) Color.parseColor("#B4B4B4") else Color.parseColor(
        "#FEC633"
      )
    )
    // At most one of these branches starts a shake, and every other packet's shake is cancelled,
    // which resets its rotation.
    if (status == 0) {
      packetShakeAnimator1?.cancel()
      packetShakeAnimator1 = startPacketShake(findViewById(R.id.ll_red_package_1))
      // 更新状态文本
      val remainingTime = getRedPacketRemainingTime(0)
      if (remainingTime > 0) {
        startRedPacketCountdown(findViewById(R.id.tv_red_package_content_1), 0)
      }
    } else {
      packetShakeAnimator1?.cancel()
      stopAnimation(findViewById(R.id.ll_red_package_1))
    }
    if (status == 1) {
      packetShakeAnimator2?.cancel()
      packetShakeAnimator2 = startPacketShake(findViewById(R.id.ll_red_package_2))
      // 更新状态文本
      val remainingTime = getRedPacketRemainingTime(20)
      if (remainingTime > 0) {
        startRedPacketCountdown(findViewById(R.id.tv_red_package_content_2), 20)
      }
    } else {
      packetShakeAnimator2?.cancel()
      stopAnimation(findViewById(R.id.ll_red_package_2))
    }
    if (status == 2) {
      packetShakeAnimator3?.cancel()
      packetShakeAnimator3 = startPacketShake(findViewById(R.id.ll_red_package_3))
      // 更新状态文本
      val remainingTime = getRedPacketRemainingTime(40)
      if (remainingTime > 0) {
        startRedPacketCountdown(findViewById(R.id.tv_red_package_content_3), 40)
      }
    } else {
      packetShakeAnimator3?.cancel()
      stopAnimation(findViewById(R.id.ll_red_package_3))
    }
    if (status == 3) {
      packetShakeAnimator4?.cancel()
      packetShakeAnimator4 = startPacketShake(findViewById(R.id.ll_red_package_4))
      // 更新状态文本
      val remainingTime = getRedPacketRemainingTime(60)
      if (remainingTime > 0) {
        startRedPacketCountdown(findViewById(R.id.tv_red_package_content_4), 60)
      }
    } else {
      packetShakeAnimator4?.cancel()
      stopAnimation(findViewById(R.id.ll_red_package_4))
    }
  }

  /**
   * Works like startBoxCountdown, reading getRedPacketRemainingTime on each tick, but the timer is
   * kept in the redPacketTimer field and a previous one is cancelled first.
   */
  private fun startRedPacketCountdown(textView: TextView, packetIndex: Int) {

    val totalTime = packetIndex * 1000L
    redPacketTimer?.cancel()
    redPacketTimer = object : CountDownTimer(totalTime, 1000) {
      @SuppressLint("SetTextI18n")
      override fun onTick(millisUntilFinished: Long) {
        val remainingTime = getRedPacketRemainingTime(packetIndex)
        val minutes = remainingTime / 60
        val seconds = remainingTime % 60
        val formattedSeconds = if (seconds >= 10) seconds.toString() else "0$seconds"
        if (remainingTime == 0) {
          textView.text="待领取"
        }else {
          textView.text = "0$minutes:$formattedSeconds"
        }
      }

      override fun onFinish() {
        textView.text = "待领取"
      }
    }
    redPacketTimer?.start()
  }


  /**
   * Serves a fixed fragment list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page
   * reaches RESUMED. A null manager throws at the fm!! conversion.
   */
  class TaskPagerAdapter(fm: FragmentManager?, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size
    override fun getItem(position: Int): Fragment = fragments[position]
  }



  private fun startBoxPulse(view: View): AnimatorSet {
    // 创建缩放动画
    val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f).apply {
      // Scales from 1.0 to 1.1 over 500 ms, forever. The default RESTART repeat mode jumps back to
      // 1.0 at the start of each cycle.
      duration = 500
      repeatCount = ValueAnimator.INFINITE
      interpolator = DecelerateInterpolator()
    }
    val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f).apply {
      duration = 500
      repeatCount = ValueAnimator.INFINITE
      interpolator = DecelerateInterpolator()
    }

    // 创建动画集合
    val animatorSet = AnimatorSet().apply {
      playTogether(scaleXAnimator, scaleYAnimator)
      addListener(object : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator?) {
        }

        override fun onAnimationEnd(animation: android.animation.Animator?) {
        }

        // Cancelling leaves a view at its current animated scale, so the scale is reset here to
        // avoid a box stuck at up to 1.1.
        override fun onAnimationCancel(animation: android.animation.Animator?) {
          // 动画取消时重置状态
          view.scaleX = 1.0f
          view.scaleY = 1.0f
        }

        @SuppressLint("SetTextI18n")
        override fun onAnimationRepeat(animation: android.animation.Animator?) {
        }
      })
    }

    // 开始动画
    animatorSet.start()
    // The set is already running, and the caller stores it for a later cancel.
    return animatorSet
  }


  private fun startPacketShake(view: View): ObjectAnimator {
    // Rotation keyframes at 0, −5 and 5 degrees over 300 ms, repeated forever. Because the
    // listener is added after start() the start event is missed, but cancel is still delivered.
    return ObjectAnimator.ofFloat(view, "rotation", 0f, -5f, 5f).apply {
      duration = 300
      repeatCount = ValueAnimator.INFINITE
      interpolator = AccelerateDecelerateInterpolator()
      start()
      addListener(object : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator?) {
        }

        override fun onAnimationEnd(animation: android.animation.Animator?) {
        }

        // Resets the rotation so a packet that stops being the next one is left upright.
        override fun onAnimationCancel(animation: android.animation.Animator?) {
          // 动画取消时重置状态
          view.rotation = 0f
        }

        override fun onAnimationRepeat(animation: android.animation.Animator?) {
        }
      })
    }
  }

  /**
   * Handles view Animations only; Animator-based pulses and shakes must be cancelled through their
   * fields.
   */
  private fun stopAnimation(view: View) {
    view.clearAnimation()
    view.animation?.cancel()
  }


  override fun onDestroy() {
    super.onDestroy()
    // Timers are cancelled so no tick writes to views of a destroyed activity.
    viewModel.getBoxTimer()?.cancel()
    viewModel.getRedPacketTimer()?.cancel()
    redPacketTimer?.cancel()
    unregisterCoralReceiver()
  }

  private fun unregisterCoralReceiver() {
    unregisterReceiver(viewModel.getCoralReceiver())
  }

  /**
   * Raises the task-data refresh flag from outside this class, and runs the same fetch as
   * pull-to-refresh, minus the coin update.
   */
  fun requestRefresh() {
    viewModel.getTaskDataRefresh().value = true
  }


  /**
   * Views are matched by comparing against findViewById results. A box or packet N sets its click
   * value only when the claimed count is N−1 and its cooldown has reached 0.
   */
  override fun onClick(v: View?) {
    if (v == findViewById<ShadowLayout>(R.id.rl_exchange_record_exit_container)) {
      // 跳转到兑换记录页
      startActivity(Intent(this, ExchangeRecordActivity::class.java))
    } else if (v == findViewById<FrameLayout>(R.id.fl_exchange_container)) {
      // 跳转到兑换页
      startActivity(Intent(this, CoralShopActivity::class.java))
      MonitorManager.MonitorReporterHolder.getInstance().report(this, MonitorData.Builder()
          .setEventName("coral_enter_exchange")
          .build())

    } else if (v == findViewById<ImageView>(R.id.ll_box_1)) {
      // 如果宝箱状态为0表示未领取，点击则触发领取逻辑
      if (viewModel.getBoxCount().value == 0 && getBoxRemainingTime(0)==0) {
        // Example for box 2: a count of 1 and 20 s or more since the last box time give a
        // remaining time of 0, so boxClick becomes 2.
        viewModel.getBoxClick().value = 1
      }
    } else if (v == findViewById<ImageView>(R.id.ll_box_2)) {
      if (viewModel.getBoxCount().value == 1 && getBoxRemainingTime(20)==0) {
        viewModel.getBoxClick().value = 2
      }
    } else if (v == findViewById<ImageView>(R.id.ll_box_3)) {
      if (viewModel.getBoxCount().value == 2 && getBoxRemainingTime(40)==0) {
        viewModel.getBoxClick().value = 3
      }
    } else if (v == findViewById<ImageView>(R.id.ll_box_4)) {
      if (viewModel.getBoxCount().value == 3 && getBoxRemainingTime(60)==0) {
        viewModel.getBoxClick().value = 4
      }
    } else if (v == findViewById<ImageView>(R.id.ll_box_5)) {
      if (viewModel.getBoxCount().value == 4 && getBoxRemainingTime(120)==0) {
        viewModel.getBoxClick().value = 5
      }
    } else if (v == findViewById<ImageView>(R.id.ll_red_package_1)) {
      if (viewModel.getRedPacketCount().value == 0 && getRedPacketRemainingTime(0)==0) {
        viewModel.getRedPacketClick().value = 1
      }
    } else if (v == findViewById<ImageView>(R.id.ll_red_package_2)) {
      if (viewModel.getRedPacketCount().value == 1 && getRedPacketRemainingTime(20)==0) {
        viewModel.getRedPacketClick().value = 2
      }
    } else if (v == findViewById<ImageView>(R.id.ll_red_package_3)) {
      if (viewModel.getRedPacketCount().value == 2 && getRedPacketRemainingTime(40)==0) {
        viewModel.getRedPacketClick().value = 3
      }
    } else if (v == findViewById<ImageView>(R.id.ll_red_package_4)) {
      if (viewModel.getRedPacketCount().value == 3 && getRedPacketRemainingTime(60)==0) {
        viewModel.getRedPacketClick().value = 4
      }
    } else if (v == findViewById<ImageView>(R.id.im_hide_btn)) {
    }
  }


  override fun onResume() {
    super.onResume()
    Logger.logDebug("AdTaskActivity", "onResume")
    // Releases the ad lock on every return to the screen, so a load whose callback never arrived
    // cannot block later claims.
    viewModel.setAdEnabled(true)
    observeCoinCount()
  }

  /**
   * 观察金币数量变化
   */
  private fun observeCoinCount() {
    // Fetches the balance once rather than subscribing. The value is set on the UI thread, and the
    // getCoinCount observer writes it into the coin text.
    CoralAdManager.fetchCoinCount(object : CoralAdManager.CoinsCallback {
      override fun onCoinsLoaded(coinCount: Int) {
        runOnUiThread {
          viewModel.getCoinCount().value = coinCount
        }
      }
    })
  }
}
