/*
 * Lists countdown desktop widgets in a RecyclerView. onContentReady builds the adapter over
 * widgetList, sets the click handling and a bottom-spacing decoration, then calls loadWidgetList.
 * That call requests the first page with event code 1622. onEventReceived takes that event,
 * replaces the list contents and refreshes the adapter. Tapping a row logs the tap with
 * MonitorTracker and opens the preview screen with that widget's JSON.
 */
package com.dorsalia.module.main.activity.tabHomeTools

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3

/**
 * 倒数日桌面小组件列表页面
 */
class CountdownWidgetActivity : BaseActivity() {

    /**
     * The same instance backs the adapter, the click handler and the decoration. It is changed
     * only in the 1622 branch.
     */
    private val widgetList = mutableListOf<WidgetWorkPlugBean>()
    /**
     * Assigned in onContentReady. The 1622 branch calls notifyDataSetChanged on it, so it must be
     * set before that event arrives.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<WidgetWorkPlugBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown_widget)
    }

    override fun onContentReady() {
        super.onContentReady()
        mAdapter = object : BaseRecyclerAdapter<WidgetWorkPlugBean>(
            this,
            R.layout.item_count_widget_list,
            widgetList
        ) {
            override fun convert(holder: ViewHolder?, bean: WidgetWorkPlugBean?, position: Int) {
                holder?.run {
                    // If either the holder or the bean is null, the row is left unbound.
                    bean?.run {
                        val imIcon = getView(R.id.iv_preview) as ShapeableImageView
                        val textView = getView(R.id.tv_title) as TextView
                        textView.text = title
                        // The image address is a fixed host prefix with previewBg appended. For
                        // example, a previewBg of "a/b.png" becomes that prefix followed by
                        // "a/b.png".
                        GlideImageLoader.loadUrl(
                            this@CountdownWidgetActivity,
                            "http://img.app.example/" + previewBg, imIcon
                        )
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                //跳转到预览
                val widget = widgetList[position]
                MonitorTracker.getInstance().reportToUmeng(this@CountdownWidgetActivity, MonitorData.Builder()
                    .setReportKey("countdown_widget_list_item_click")
                    .setMapKey("WidgetTitle")
                    .setMapValue(widget.title)
                    .build())
                // The whole bean is serialised with toJSONString and passed with null as the
                // second argument.
                DiyWidgetPreviewActivityV3.startActivity(
                    this@CountdownWidgetActivity,
                    null, widget.toJSONString()
                )
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning true consumes long presses without doing anything.
                return true
            }
        })
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the last row gets a 100-pixel bottom offset. With 5 widgets, only
                    // position 4 matches 5 - 1.
                    if (parent.getChildLayoutPosition(view) == widgetList.size - 1) {
                        outRect.bottom = 100
                    }
                }
            })
            adapter = mAdapter
        }
        // Loading starts only after the adapter is attached, so the result can be shown as soon as
        // it arrives.
        loadWidgetList()
    }

    private fun loadWidgetList() {
        showLoading()
        // Event code 1622 here must match the branch in onEventReceived. LabelPairs.pair is passed
        // as the second argument.
        UgcRequestManager.getInstance().getCountdownListFirstPage(
            EventCodedBeanCallback(
                WidgetWorkListBean::class.java, getEventHelper(), 1622
            ),
            LabelPairs.pair
        )
    }

    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        event ?: return
        when (event.type) {
            1622 -> {
                // Loading is dismissed for any 1622 event. Null data leaves the current list as it
                // is.
                dismissLoading()
                val widgetWorkListBean = event.data as WidgetWorkListBean?
                widgetWorkListBean?.run {
                    // Clearing before addAll replaces the contents, so a repeated load does not
                    // duplicate rows.
                    widgetList.clear()
                    widgetList.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
