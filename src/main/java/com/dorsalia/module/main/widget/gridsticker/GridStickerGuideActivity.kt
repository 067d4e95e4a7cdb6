/*
 * Fetches the user's widget work list and then shows a banner of grid-sticker template images.
 * Tapping a page opens DiyGridWidgetEditActivity with that page's index and the fetched list, then
 * closes this screen. onCreate binds the views and starts the request. The reply comes back as
 * event 1621 in onEventReceived, which fills widgetList and only then builds the banner, so no
 * banner appears if the response data is null.
 */
package com.dorsalia.module.main.widget.gridsticker

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UgcRequestManager
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.indicator.IndicatorView

class GridStickerGuideActivity : BaseActivity() {
    /**
     * Holds one drawable per banner page, in display order. A clicked page's position is sent as
     * templateIndex, so position 2 stands for icon_add_grid_sticker.
     */
    private val templateIcons = arrayListOf(
            R.drawable.icon_grid_sticker_template1,
            R.drawable.icon_grid_sticker_template2,
            R.drawable.icon_add_grid_sticker
    )

    /**
     * Filled from the response before setupBanner runs, so every page click sends the list that
     * was loaded.
     */
    private val widgetList = ArrayList<WidgetWorkPlugBean>()

    private lateinit var banner: BannerViewPager<Int, BannerHolder>
    private lateinit var indicator: IndicatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid_sticker_guide)
        immersionBar.apply {
            titleBar(findViewById<TitleView>(R.id.title_view))
            statusBarDarkFont(true)
            init()
        }
        banner = findViewById(R.id.sticker_guide_banner)
        indicator = findViewById(R.id.indicator_view)

        loadWidgets()
    }

    private fun loadWidgets() {
        // The loading indicator stays up until event 1621 reaches onEventReceived, which dismisses
        // it whether or not data arrived.
        showLoading()

        // 1621 is the request code handled in onEventReceived
        UgcRequestManager.getInstance().getCountdownList(EventCodedBeanCallback(WidgetWorkListBean::class.java, eventHelper, 1621), LabelPairs.instance.pairType(), 1)
    }

    private fun setupBanner() {
        banner.B(com.zhpan.bannerview.utils.BannerUtils.dp2px(6f))
        banner.setIndicatorView(indicator)
        banner.H(8)
        banner.G(com.zhpan.bannerview.utils.BannerUtils.dp2px(20f))
        banner.J(com.zhpan.bannerview.utils.BannerUtils.dp2px(20f))
        banner.z(false)
        banner.A(false)
        banner.setLifecycleRegistry(lifecycle)
        // The lambda's position is the index into templateIcons of the page the user tapped.
        banner.setOnPageClickListener { position ->
            startActivity(Intent(this, DiyGridWidgetEditActivity::class.java).apply {
                putExtra("templateIndex", position)
                putParcelableArrayListExtra("templateData", widgetList)
            })
            // Finishing here means pressing back in the editor does not return to this guide.
            finish()
        }
        banner.setAdapter(BannerAdapter())
        banner.j(templateIcons)
    }

    inner class BannerHolder(private val item: View) : BaseViewHolder<Int>(item) {

        fun bindData(data: Int, position: Int, pageSize: Int) {
            // Loads the drawable resource id through Glide into the picture view of
            // item_layout_grid_sticker_banner; position and pageSize are not used.
            GlideImageLoader.loadResource(this@GridStickerGuideActivity, data, item.findViewById<ShapeableImageView>(R.id.picture))
        }
    }

    inner class BannerAdapter : BaseBannerAdapter<Int,BannerHolder>() {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_layout_grid_sticker_banner
        }

        override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BannerHolder {
            return BannerHolder(itemView)
        }

        override fun onBind(holder: BannerHolder, data: Int, position: Int, pageSize: Int) {
            holder.bindData(data, position, pageSize)
        }
    }

    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)

        // Only type 1621 is handled here; every other event goes only to the base class.
        when (event?.type) {
            1621 -> {
                dismissLoading()

                // When the event data is null, widgetList keeps its old contents and no banner is
                // built, but loading is still dismissed.
                val data = event?.data as WidgetWorkListBean?
                if (data != null) {
                    // Clearing before addAll keeps a repeated 1621 event from duplicating entries;
                    // each such event also runs setupBanner again.
                    widgetList.clear()
                    widgetList.addAll(data.list)

                    setupBanner()
                }
            }
        }
    }
}
