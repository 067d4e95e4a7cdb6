package com.dorsalia.module.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UgcRequestManager

/**
 * 模板：精选组件列表。点选一个组件后下载它，把配置作为 1558（应用精选组件）交给编辑页并关闭。
 */
class StencilActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StencilActivity::class.java))
        }
    }

    private val widgetList = mutableListOf<WidgetWorkPlugBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<WidgetWorkPlugBean>
    private val downloadHelper = DIYWidgetDownloadHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stencil)
    }

    override fun onContentReady() {
        super.onContentReady()
        mAdapter = object : BaseRecyclerAdapter<WidgetWorkPlugBean>(this, R.layout.item_wallpaper_list, widgetList) {
            override fun convert(holder: ViewHolder?, bean: WidgetWorkPlugBean?, position: Int) {
                val cover = holder?.getView<ImageView>(R.id.img) ?: return
                GlideImageLoader.loadUrl(this@StencilActivity, "http://images.example/" + bean?.coverPath, cover)
            }
        }
        mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                downloadAndApply(widgetList[position])
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        findViewById<RecyclerView>(R.id.rv_stencil).apply {
            layoutManager = GridLayoutManager(this@StencilActivity, 2)
            adapter = mAdapter
        }
        showLoading()
        UgcRequestManager.getInstance().getCountdownListFirstPage(
            EventCodedBeanCallback(WidgetWorkListBean::class.java, getEventHelper(), 1622),
            LabelPairs.pair
        )
    }

    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        event ?: return
        when (event.type) {
            1622 -> {
                dismissLoading()
                val widgetWorkListBean = event.data as WidgetWorkListBean?
                widgetWorkListBean?.run {
                    widgetList.clear()
                    widgetList.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The editor copies the files from the download folder of the work and loads the config.
     */
    private fun downloadAndApply(bean: WidgetWorkPlugBean) {
        showLoading()
        downloadHelper.startDownload(this, bean, object : WidgetActionListener {
            override fun start() {}

            override fun onConfigChanged(config: CustomWidgetConfig) {
                dismissLoading()
                val event = Event.obtain()
                event.type = 1558
                event.data = config
                EventManager.post(event)
                finish()
            }

            override fun onTextChanged(text: String?) {
                dismissLoading()
                showLongToastText(text)
            }

            override fun onIndexChanged(index: Int) {}
        })
    }

    override fun onDestroy() {
        downloadHelper.disposable?.dispose()
        super.onDestroy()
    }
}
