/*
 * Merges a page of content with loaded GDT unified native ads. It watches the loader's
 * loadingState, and when loading ends it appends newDataList to the adapter once and inserts the
 * loaded ads at fixed gaps. onLoadAdFinish runs on every finish, whether or not data was appended.
 * reloadAds re-arms the one-time append, then either requests fresh ads or replays the finish with
 * the ads already held.
 */
package com.dorsalia.module.main.ad.feed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.dorsalia.lib.log.Logger
import com.meituan.android.walle.WalleChannelReader
import com.qq.e.ads.nativ.NativeUnifiedADData

class FeedAdManager(
    private val lifecycleOwner: LifecycleOwner,
    val context: Context,
    private val adapter: FeedAdAdapter,
    private val newDataList: List<Any>,
) {
    private val adLoader = NativeAdLoader(context, adapter)

    /**
     * 广告和内容间隔个数
     */
    private val adInterval = 3

    /**
     * 起始位置偏移
     */
    private val startOffset = 3

    /**
     * 防止重复添加广告
     */
    private var hasLoadedAds = false

    /**
     * 重新加载时是否重新请求广告
     */
    var autoRefresh = false

    /**
     * 广告加载完成之后回调
     */
    var onLoadAdFinish: () -> Unit = {}

    init {
        WalleChannelReader.getChannel(context, "huawei").toString()

        /**
         * 广告是否加载结束监听方法
         */
        adLoader.loadingState.observe(lifecycleOwner, {
            // This fires on each loadingState value delivered while lifecycleOwner is active. Only
            // a false value leads to the finish path.
            if (!isAdLoading()) onAdLoadFinish()
        })
    }

    /**
     * 广告加载结束回调
     */
    private fun onAdLoadFinish() {
        Logger.logInfo("FeedAdManager", "doOnAdLoadFinish")
        if (newDataList.isNotEmpty() && !hasLoadedAds) {
            // The item count is taken before appending, so positions computed within the new page
            // can be offset into absolute adapter indexes.
            val adStartIndex = adapter.itemCount
            adapter.getDatas().addAll(newDataList)
            adapter.notifyDataSetChanged()

            insertAdsIntoList(adStartIndex)

            onLoadAdFinish()
            hasLoadedAds = true
        } else {
            onLoadAdFinish()
        }
    }

    /**
     * 将广告数据插入列表指定位置
     */
    private fun insertAdsIntoList(adStartIndex: Int) {
        val insertLoadedAds = adLoader.ads
        if (insertLoadedAds.isEmpty()) return
        val loopCount = newDataList.size / adInterval
        for (i in 0 until loopCount) {
            // The index is 3 + 4i, because each gap holds three content items plus the ads already
            // inserted. With 10 new items, loopCount is 3 and the targets are 3, 7 and 11. Index
            // 11 passes the check below, since 11 <= 10 + 2.
            val insertIndex = startOffset + i * adInterval + i
            // 每插入一条广告，总数增长1，所以需要在插入前预留广告数量的位置
            if (insertIndex <= newDataList.size + i && i < insertLoadedAds.size) {
                val ad = insertLoadedAds[i]

                if (ad is NativeUnifiedADData) {
                    adLoader.insertAdToPosition(insertIndex + adStartIndex, ad)
                }
            }
        }
    }

    /**
     * @return 广告是否正在加载
     */
    private fun isAdLoading(): Boolean {
        // The !! cannot throw here, because loadingState starts as false and only booleans are
        // posted to it.
        return adLoader.loadingState.value!!
    }

    fun reloadAds() {
        hasLoadedAds = false
        if(autoRefresh){
            // Old ads are dropped before the new request, so a failed request leaves nothing to
            // insert.
            adLoader.ads.clear()
            adLoader.loadAds()
        }else {
            // Posting false re-runs the finish path, which appends the page again and reinserts
            // the ads held from the previous load.
            adLoader.loadingState.postValue(false)
        }

    }
}
