package com.dorsalia.module.main.widget.gridsticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.WidgetConfigAdapter

/**
 * The full list of grid-sticker templates ("更多模板"), opened from DiyGridWidgetEditActivity. A tapped
 * template is downloaded and handed to the editor as event 1620 (its CustomWidgetConfig), which
 * adds it to the grid; this screen then closes.
 */
class GridStickerTemplateActivity : BaseActivity() {

    private val templates = ArrayList<WidgetWorkPlugBean>()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid_sticker_template)
        list = findViewById(R.id.rv_grid_template)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = TemplateAdapter()
        showLoading()
        // 1622 is handled in onEventReceived, as the guide handles 1621
        UgcRequestManager.getInstance().getCountdownList(EventCodedBeanCallback(WidgetWorkListBean::class.java, eventHelper, 1622), LabelPairs.instance.pairType(), 1)
    }

    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        if (event?.type == 1622) {
            dismissLoading()
            val data = event.data as WidgetWorkListBean?
            if (data != null) {
                templates.clear()
                templates.addAll(data.list)
                list.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun applyTemplate(bean: WidgetWorkPlugBean) {
        DIYWidgetDownloadHelper().startDownload(this, bean, object : WidgetActionListener {
            override fun start() {
                showLoading()
            }

            override fun onConfigChanged(config: CustomWidgetConfig) {
                dismissLoading()
                val event = Event.obtain<Event>(1620)
                event.data = WidgetConfigAdapter(BaseApplication.getInstance()).adaptConfig(config)
                EventManager.post(event)
                finish()
            }

            override fun onTextChanged(text: String?) {
                BaseApplication.postToMainThread {
                    dismissLoading()
                    ToastUtils.showToast("下载失败" + text)
                }
            }

            override fun onIndexChanged(index: Int) {
            }
        })
    }

    private inner class TemplateHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_cover)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    private inner class TemplateAdapter : RecyclerView.Adapter<TemplateHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder {
            return TemplateHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grid_sticker_template, parent, false))
        }

        override fun getItemCount(): Int = templates.size

        override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
            val bean = templates[position]
            holder.title.text = bean.title
            GlideImageLoader.loadUrl(this@GridStickerTemplateActivity, bean.coverPath, holder.cover)
            holder.itemView.setOnClickListener { applyTemplate(bean) }
        }
    }
}
