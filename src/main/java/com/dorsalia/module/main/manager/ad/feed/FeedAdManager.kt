/*
 * Appends a pending batch of items to a FeedAdapter and places native ads among them once an
 * AdLoader reports completion. The constructor observes the loader's loadFinished LiveData. The
 * observer then calls doOnAdLoadFinish, which adds newDataList, notifies the adapter, inserts ads
 * offset by the earlier item count and fires onLoadAdFinish. refresh() clears the dataAdded guard
 * and either reloads the ads or posts false, which replays that path with the ads already held.
 */
package com.dorsalia.module.main.manager.ad.feed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dorsalia.lib.log.Logger
import com.meituan.android.walle.WalleChannelReader
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 信息流广告管理类
 */
class FeedAdManager(
  private val lifecycleOwner: LifecycleOwner,
  private val context: Context,
  private val mAdapter: FeedAdapter,
  private val newDataList: MutableList<Any>
) {
  private val adLoader = AdLoader(context, mAdapter)

  /**
   * 广告在此列表中间隔 [adInterval]
   */
  private var adInterval = 3

  /**
   * 首个广告在列表中的位置
   */
  private val adStartOffset = 3

  /**
   * 刷新时是否清空已有广告并重新加载
   */
  var reuseAds = false

  /**
   * 当前构建的channel
   */
  private var channel = "${WalleChannelReader.getChannel(context, "huawei")}"

  /**
   * Guards against appending newDataList twice; only refresh() resets it.
   */
  private var dataAdded = false

  var onLoadAdFinish: () -> Unit = {}

  init {
    adLoader.loadFinished.observe(lifecycleOwner, Observer { if (!isAdLoadFinished) doOnAdLoadFinish() })
  }

  /**
   * 广告加载完成事件
   */
  private fun doOnAdLoadFinish() {
    Logger.logDebug("FeedAdManager", "doOnAdLoadFinish")

    // ⚠️注意，必须先插数据再添加广告
    if (newDataList.isNotEmpty() && !dataAdded) {
      // Captured before addAll so that ad positions land after the rows already in the adapter.
      val originItemCount: Int = mAdapter.itemCount
      mAdapter.dataList.addAll(newDataList)
      mAdapter.notifyDataSetChanged()
      insertAdsAt(originItemCount)
      onLoadAdFinish()
      dataAdded = true
    } else {
      onLoadAdFinish()
    }
  }

  /**
   * 在 [originItemCount] 位置插入广告，所以插入广告也要考虑已有推荐数据
   */
  private fun insertAdsAt(originItemCount: Int) {
    val ads = adLoader.ads
    if (ads.isEmpty()) {
      return
    }
    val adCount: Int = newDataList.size / adInterval
    for (adIndex in 0 until adCount) {
      // The added adIndex accounts for slots taken by earlier ads: with 7 new items, adCount is 2,
      // giving indexes 3 and 7.
      val insertIndex: Int = adStartOffset + adIndex * adInterval + adIndex
      if (insertIndex <= newDataList.size + adIndex && adIndex < ads.size) {
        val obj = ads[adIndex]
        if (obj is NativeUnifiedADData) {
          adLoader.insertAd(insertIndex + originItemCount, obj)
        }
      }
    }
  }

  /**
   * 广告是否加载完成
   */
  private val isAdLoadFinished: Boolean
    get() = adLoader.loadFinished.value!!

  fun refresh() {
    dataAdded = false
    if (reuseAds) {
      adLoader.ads.clear()
      adLoader.loadAds()
    } else {
      adLoader.loadFinished.postValue(false)
    }
  }
}
