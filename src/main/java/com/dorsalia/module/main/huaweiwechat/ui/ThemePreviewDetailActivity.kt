/*
 * Shows a full-screen, swipeable gallery of preview image URLs and starts on a chosen index. start
 * puts the index and the list into the intent, and onCreate reads them back before building the
 * pager. A page callback keeps a one-based "current/total" label in step with the visible page,
 * and it is unregistered in onDestroy.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityThemePreviewDetailBinding
import java.util.ArrayList

class ThemePreviewDetailActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityThemePreviewDetailBinding
    /**
     * Zero-based index of the page being shown. It seeds the initial page and is updated on each
     * page selection.
     */
    private var currentPosition: Int = 0
    private var previewAdapter: BaseRecyclerAdapter<String>? = null
    private var previewList: List<String> = mutableListOf()
    private lateinit var onPageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityThemePreviewDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Missing extras keep the defaults: page 0 and an empty list.
        currentPosition = intent?.getIntExtra("current_page", 0) ?: currentPosition
        previewList = intent.getStringArrayListExtra("preview_list") ?: previewList
        setupViewPager()
    }

    /**
     * The adapter binds each URL into an ImageView, and an empty bean is skipped. The label is set
     * once here and then kept current by the callback.
     */
    private fun setupViewPager() {
        this.previewAdapter = object :
            BaseRecyclerAdapter<String>(this@ThemePreviewDetailActivity, R.layout.item_wallpaper, previewList) {
            override fun convert(holder: ViewHolder?, bean: String?, position: Int) {
                val imageView = holder?.getView(R.id.im_pic) as ImageView?
                bean?.let {
                    GlideImageLoader.loadUrl(this@ThemePreviewDetailActivity, it, imageView)
                }
            }
        }
        viewBinding.imBack.setOnClickListener { view ->
            finish()
        }
        // The label is one-based. For example, position 2 of 5 images shows "3/5".
        viewBinding.tvPage.text = "${currentPosition + 1}/${previewList.size}"
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                viewBinding.tvPage.text = "${currentPosition + 1}/${previewList.size}"
            }
        }

        viewBinding.viewPager2.adapter = previewAdapter
        viewBinding.viewPager2.registerOnPageChangeCallback(onPageChangeCallback)
        // The initial page is selected only after the adapter is attached and the callback is
        // registered, so the starting index reaches the label too.
        viewBinding.viewPager2.setCurrentItem(currentPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.viewPager2.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    companion object {
        /**
         * The list goes in as a string ArrayList extra, which onCreate reads back with
         * getStringArrayListExtra.
         */
        fun start(context: Context, currentPage: Int, previewList: ArrayList<String>) {
            val intent = Intent(context, ThemePreviewDetailActivity::class.java)
            intent.putExtra("current_page", currentPage)
            intent.putStringArrayListExtra("preview_list", previewList)
            context.startActivity(intent)
        }
    }
}
