/*
 * Builds a list of tutorials in a RecyclerView. The adapter renders the shared tutorials list; the
 * fragment requests that list during setup and refills it when the matching event arrives.
 * initData registers for events, gets the request manager and calls setupAdapter, which reads
 * rvPlugin, so initView has to have run first. A tap opens the item's target, reports the read
 * through a coded callback and logs a click metric, and a long-press on a title copies the item as
 * JSON. The event registration lasts until onDestroy.
 */
package com.dorsalia.module.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.adapter.AdapterWrapper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.TutorialBean
import com.dorsalia.module.main.bean.TutorialResult
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker

/**
 * Shows the tutorial list loaded through UgcManager.getTutorialJson. The response arrives as event
 * 1059, a tap opens the item's target page, and a long-press on the title copies the item.
 */
class TutorialFragment : BaseLazyFragment() {
    private lateinit var rvPlugin: RecyclerView

    /**
     * Tags the reportTutorialRead responses. onEventMessage handles only 1059, so these events are
     * ignored here.
     */
    private val requestCode = 17
    /**
     * Backing list shared with the adapter; onEventMessage replaces its contents in place, so the
     * adapter keeps holding the same reference.
     */
    private val tutorials: MutableList<TutorialBean> = ArrayList()
    private lateinit var mUgcManager: UgcRequestManager

    private lateinit var adapter: BaseRecyclerAdapter<TutorialBean>
    override fun getLayoutId(): Int = R.layout.fragment_tutorial


    override fun initView(savedInstanceState: Bundle?) {

        rvPlugin = findViewSafe(R.id.rvPlugin) as RecyclerView
    }

    private fun setupAdapter() {
        // convert binds one row: the cover is loaded with loading_img passed in both drawable
        // slots, the title is set, and a per-row long-press copies this row's bean.
        adapter = object : BaseRecyclerAdapter<TutorialBean>(activity, R.layout.tutorial_item, tutorials) {
            override fun convert(holder: ViewHolder, tutorialBean: TutorialBean, position: Int) {
                val imgCover = holder.getView(R.id.imgCover) as ImageView
                val title = holder.getView(R.id.tvTitle) as TextView

                GlideImageLoader.loadBitmapWithSize(context, tutorialBean.cover,
                        R.drawable.loading_img, R.drawable.loading_img, imgCover)

                title.text = tutorialBean.title
                title.setOnLongClickListener {
                    showLongToast("复制成功.")
                    // The clipboard text is the bean's pretty-printed JSON after a Widget: prefix.
                    AndroidUtils.copyToClipboard(it.context, "", "Widget:${tutorialBean.toPrettyJSONString()}")
                    // Returning true consumes the long-press so no other long-click handling runs
                    // for the title.
                    true
                }
            }
        }

        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            @SuppressLint("CheckResult")
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // position indexes tutorials directly, which matches the tapped row because the
                // adapter renders this same list.
                AdActionLauncher.openWebPage(tutorials.get(position).target)
                UgcRequestManager.getInstance().reportTutorialRead(tutorials.get(position).id,
                        EventCodedBeanCallback<Bean>(Bean::class.java, eventRegistry, requestCode))

                MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
                        MonitorData.Builder().setReportKey("widget_tutorial_click")
                                .setMapKey("id").setMapValue(tutorials.get(position).title).build())
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // Returning false leaves the item's long-press unconsumed; copying is done only by
                // the title's own listener set in convert.
                return false
            }

        })

        val wrapper = AdapterWrapper(adapter)

        rvPlugin.layoutManager = LinearLayoutManager(requireContext())
        (rvPlugin.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        rvPlugin.addOnScrollListener(ScrollLogListener())
        // The request is sent before the adapter is attached on the next line; results reach the
        // screen only through onEventMessage, which fills the list this adapter was built on.
        loadTutorials()
        rvPlugin.adapter = adapter
    }

    /**
     * Logs every scroll delta and every state change under the same tag, with no effect on the
     * list itself.
     */
    class ScrollLogListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            Logger.logInfo("test_scroll_dy:", dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.logInfo("test_scroll_dy:", newState)
        }
    }

    private fun loadTutorials() {
        // the response comes back as event 1059
        mUgcManager.getTutorialJson(EventBeanCallback<TutorialResult>(TutorialResult::class.java,
                eventRegistry, 1059))
        // The loading indicator shown here is dismissed in onEventMessage as soon as event 1059
        // arrives, even when that event has no data.
        holdingActivity.showLoading()
    }

    override fun initData() {
        // Registering before setupAdapter sends the request means the fragment is already
        // listening when the response is posted; onDestroy undoes this.
        EventManager.register(this)
        mUgcManager = UgcRequestManager.getInstance()
        setupAdapter()
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(), MonitorData.Builder()
                .setReportKey("widget_tutorial_page_entry").build())
    }


    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        // Every other event type returns here, before the loading indicator is touched.
        if (event == null || event.type != 1059) return
        holdingActivity.dismissLoading()

        // A null payload leaves the previous list on screen, with the loading indicator already
        // dismissed.
        val result = event.data as TutorialResult? ?: return
        // Clearing first makes a repeated response replace the list instead of appending, e.g. 5
        // items followed by a 3-item reply shows 3.
        tutorials.clear()
        tutorials.addAll(result.list)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the fragment stops receiving events once it
        // is destroyed.
        EventManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
