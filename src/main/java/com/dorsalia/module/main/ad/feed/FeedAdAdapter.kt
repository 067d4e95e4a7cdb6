/*
 * Feeds a mixed list of content items and ad objects to a list adapter built on ItemClickHelper,
 * and registers one delegate for each of three ad kinds: a GDT express view, a TT (Bytedance open
 * ad SDK) express ad, and a GDT unified native ad shown in a card layout. Each delegate is picked
 * by the item's runtime type. Ads enter the data list through addAdToPosition and leave through
 * removeAdView. Both the close button and the TT dislike callback call removeAdView with the ad's
 * current index. TT download listeners are cached per view holder in a weak map, so rebinding a
 * holder reuses its listener.
 */
package com.dorsalia.module.main.ad.feed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ItemViewDelegate
import com.dorsalia.module.main.adapter.ViewHolder
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import java.lang.ref.WeakReference
import java.util.WeakHashMap

abstract class FeedAdAdapter(context: Context, data: MutableList<Any>) :
    ItemClickHelper<Any>(context, data) {

    /**
     * Keyed weakly by view holder, so an entry goes away once its holder is garbage collected.
     * bindDownloadListener reads it to reuse a holder's listener, and each listener reads it to
     * check that it is still the current one.
     */
    private val downloadListeners: MutableMap<ViewHolder, TTAppDownloadListener> = WeakHashMap()
    val logTag = "MultiItemTypeFeedAdapter"

    init {
        // 广点通的横幅广告种类
        addItemViewDelegate(object : ItemViewDelegate<Any> {
            override fun isForViewType(item: Any, position: Int): Boolean {
                return item is NativeExpressADView
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.item_feed_express_gdt_ad
            }

            override fun convert(holder: ViewHolder, t: Any, position: Int) {
                val adContainer = holder.getView(R.id.express_ad_container) as ViewGroup
                if (t is NativeExpressADView) {
                    // If this ad view is already the container's first child, the holder is
                    // already showing it, so re-adding and rendering again are skipped.
                    if (adContainer.childCount > 0 && adContainer.getChildAt(0) == t) {
                        Logger.logInfo(logTag, "onBindViewHolder return position:$position")
                        return
                    }

                    Logger.logInfo(logTag, "onBindViewHolder render adview position:$position")
                    // A View can have only one parent, and addView throws if it already has one.
                    // The ad view is therefore detached from any container it was in, such as a
                    // recycled holder that showed it earlier.
                    if (t.parent != null) {
                        (t.parent as ViewGroup).removeView(t as View)
                    }
                    adContainer.removeAllViews()
                    adContainer.addView(t as View)
                    // Rendering happens after the view is attached, on every bind that gets past
                    // the early return above.
                    t.render()
                }
            }
        })

        // 穿山甲的横幅广告种类
        addItemViewDelegate(object : ItemViewDelegate<Any> {
            override fun isForViewType(item: Any, position: Int): Boolean {
                return item is TTNativeExpressAd
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.item_feed_express_tt_ad
            }

            override fun convert(holder: ViewHolder, t: Any, position: Int) {
                val adContainer = holder.getView(R.id.express_ad_container) as ViewGroup
                if (t is TTNativeExpressAd) {
                    if (adContainer.childCount > 0 && adContainer.getChildAt(0) == t.expressAdView) {
                        Logger.logInfo(logTag, "onBindViewHolder return position:$position")
                        return
                    }

                    Logger.logInfo(logTag, "onBindViewHolder render adview position:$position")
                    // Dislike and download callbacks are rebound on each such bind, before the
                    // view is attached.
                    bindTTExpressAd(holder, t)

                    val expressAdView = t.expressAdView
                    // The express view is added only when it is detached. If another container
                    // still holds it, this container keeps whatever it already had.
                    if (expressAdView != null && expressAdView.parent == null) {
                        adContainer.removeAllViews()
                        adContainer.addView(expressAdView)
                    }
                }
            }
        })

        // 广点通插页广告种类
        addItemViewDelegate(object : ItemViewDelegate<Any> {
            override fun isForViewType(item: Any?, position: Int): Boolean {
                return item is NativeUnifiedADData
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.item_feed_ad_interstitial_content_layout
            }

            // Unlike the other delegates, the parameters here are nullable and t is cast without a
            // check. isForViewType is what ensures that only NativeUnifiedADData reaches this
            // method.
            override fun convert(holder: ViewHolder?, t: Any?, position: Int) {
                val container = holder?.getView(R.id.ad_root_content) as NativeAdContainer?
                val gdtAd = t as NativeUnifiedADData
                val gdtWrapper = holder?.getView(R.id.wrapper_gdt_ad) as ViewGroup?
                val iv_gdt_download = holder?.getView(R.id.iv_gdt_download) as ImageView?
                val tv_desc = holder?.getView(R.id.tv_desc) as TextView?
                val tv_title = holder?.getView(R.id.tv_title) as TextView?
                val iv_gdt_ad = holder?.getView(R.id.iv_gdt_ad) as ImageView?

                tv_desc?.text = gdtAd.desc
                tv_title?.text = gdtAd.title
                (holder?.getView(R.id.iv_ad_close) as ImageView?)?.setOnClickListener {
                    // The index is looked up when the close button is tapped, not at bind time, so
                    // inserts or removals made since binding don't leave it stale.
                    removeAdView(getDatas().indexOf(t), t)
                }
                // The wrapper and the download icon become the ad's clickable views. The !! throws
                // if the row layout lacks either id.
                gdtAd.bindAdToView(context, container, null, listOf(gdtWrapper!!, iv_gdt_download!!))
                GlideImageLoader.loadUrl(context, gdtAd.imgUrl, iv_gdt_ad)
            }
        })
    }

    private fun bindDislike(ad: TTNativeExpressAd) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(context as Activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                // 用户选择不喜欢原因后，移除广告展示
                removeAdView(getDatas().indexOf(ad), ad)
            }

            override fun onCancel() {}
        })
    }

    private fun bindTTExpressAd(holder: ViewHolder, ad: TTNativeExpressAd) {
        bindDislike(ad)
        // Only download-type ads get a download listener.
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(holder, ad)
        }
    }


    /**
     * 绑定下载回调 避免重复设置的去除
     *
     * @param holder
     * @param ad
     */
    private fun bindDownloadListener(holder: ViewHolder, ad: TTNativeExpressAd) {
        //避免多次设置，复用已有的监听
        var downloadListener = downloadListeners.get(holder)
        // A listener is built only the first time a holder is seen. Later binds of the same holder
        // set that same listener on whichever ad the holder now shows.
        if (downloadListener == null) {
            val holderRef = WeakReference(holder)
            downloadListener = object : TTAppDownloadListener {
                private var hasShown: Boolean = false
                // Returns true only while the holder is still reachable and the map still points
                // at this exact listener. Every callback returns early otherwise.
                private fun isCurrentListener(): Boolean {
                    val currentHolder = holderRef.get() ?: return false
                    return downloadListeners[currentHolder] === this
                }

                @SuppressLint("SetTextI18n")
                override fun onDownloadPaused(
                    totalBytes: Long,
                    currentBytes: Long,
                    fileName: String,
                    appName: String,
                ) {
                    if (!isCurrentListener()) return

                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                    if (!isCurrentListener()) return

                }

                override fun onIdle() {
                    if (!isCurrentListener()) return
                    Logger.logInfo(logTag, "点击广告开始下载") //点击开始下载。

                }

                override fun onDownloadFailed(
                    totalBytes: Long,
                    currentBytes: Long,
                    fileName: String,
                    appName: String,
                ) {
                    if (!isCurrentListener()) return

                }

                @SuppressLint("SetTextI18n")
                override fun onDownloadActive(
                    totalBytes: Long,
                    currentBytes: Long,
                    fileName: String,
                    appName: String,
                ) {
                    if (!isCurrentListener()) return
                    // hasShown lets the code past this point run once per listener, on the first
                    // active-progress callback.
                    if (hasShown) return
                    hasShown = true
                }

                override fun onInstalled(fileName: String, appName: String) {
                    if (!isCurrentListener()) return
                }
            }
        }
        ad.setDownloadListener(downloadListener)
        // Putting the listener back into the map keeps the holder-to-listener entry that
        // isCurrentListener compares against.
        downloadListeners[holder] = downloadListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemDelegate = itemViewDelegateManager.getItemViewDelegate(viewType)
        val layoutId = itemDelegate.getItemViewLayoutId()
        // GDT express rows are inflated with no parent, so the root's layout params are not
        // resolved against the list. The base class's onViewHolderCreated and setListener hooks
        // are then called by hand. Every other layout goes through the base implementation.
        return if (layoutId == R.layout.item_feed_express_gdt_ad) {
            val itemView = LayoutInflater.from(context).inflate(layoutId, null)
            val holder = ViewHolder.createViewHolder(context, itemView)
            onViewHolderCreated(holder, holder.getConvertView())
            setListener(parent, holder, viewType)
            holder
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * 当您把广告返回之后，调此方法把view add到adapter中去
     *
     * @param position
     * @param o
     */
    open fun addAdToPosition(position: Int, o: Any?) {
        Logger.logInfo(logTag, "addAdToPosition :$position")
        // Only an index of an existing item is accepted, so position equal to the size (an append)
        // is ignored, and so is a null ad.
        if (position >= 0 && position < getDatas().size && o != null) {
            val item = getDatas()[position]
            // The ad is inserted before the item now at position. The insert is skipped when that
            // item is already one of the two express ad types, so two ads don't land in one slot.
            if (item !is NativeExpressADView && item !is TTNativeExpressAd) {
                getDatas().add(position, o)
                notifyItemInserted(position)
            }
        }
    }

    /**
     * 移除adapter中某一个View
     *
     * @param position
     * @param ad
     */
    open fun removeAdView(position: Int, ad: Any?) {
        Logger.logInfo(logTag, "removeADView :$position")
        // position must be a valid index into the data list; removeAt throws otherwise.
        getDatas().removeAt(position)
        notifyItemRemoved(position)
    }
}
