/*
 * Requests GDT unified native ads through NativeUnifiedAD, acting as its own load listener. The
 * loaded ads are kept in ads and the request status in loadingState. loadAds sets loadingState to
 * true, and onADLoaded or onNoAD replaces ads and sets it back to false, which is the change
 * FeedAdManager observes. insertAdToPosition hands one ad to the adapter and records the position
 * it was given.
 */
package com.dorsalia.module.main.ad.feed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dorsalia.lib.log.Logger
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class NativeAdLoader(
    val context: Context,
    private val adapter: FeedAdAdapter,
) : NativeADUnifiedListener {
    private val adToPosition = HashMap<NativeUnifiedADData, Int>()
    private val logTag: String = "GDTFeedAdManager"

    /**
     * The number of ads asked for in each loadData request.
     */
    private val adCount = 3

    val ads: MutableList<NativeUnifiedADData> = mutableListOf()

    val loadingState = MutableLiveData(false)

    private val nativeAd: NativeUnifiedAD

    init {
        nativeAd = NativeUnifiedAD(context, "YOUR_GDT_POS_ID", this)
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default)
    }

    fun insertAdToPosition(position: Int, view: NativeUnifiedADData) {
        Logger.logInfo(logTag, "广点通广告 insertAdToPosition, position:$position")
        adToPosition[view] = position
        adapter.addAdToPosition(position, view)
    }

    fun loadAds() {
        // postValue delivers on the main thread at a later point, so observers see true after this
        // method returns, not during it.
        loadingState.postValue(true)
        nativeAd.loadData(adCount)
    }

    override fun onADLoaded(list: List<NativeUnifiedADData>?) {
        Logger.logInfo(logTag, "广点通广告 onADLoaded size：${list?.size}")
        // Each successful load replaces the previous batch; a null list leaves ads empty.
        ads.clear()
        list?.let {
            ads.addAll(list)
        }
        loadingState.postValue(false)
    }

    override fun onNoAD(error: AdError?) {
        Logger.logInfo(logTag,
            String.format("onNoAD: error code : %d, error msg %s", error?.errorCode, error?.errorMsg))
        // With ads emptied, the manager's finish path returns before inserting anything.
        ads.clear()
        loadingState.postValue(false)
    }

}
