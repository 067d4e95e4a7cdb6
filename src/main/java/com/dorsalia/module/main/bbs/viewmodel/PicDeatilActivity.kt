/*
 * Shows a swipeable gallery of images passed in by the launching intent, with a page counter,
 * back, download and share buttons, and a banner. onCreate copies the intent's thumbnail and
 * original URL lists into PicViewModel, builds one page view per thumbnail and hands them to
 * PicPagerAdapter. The view model's pos LiveData is the shared current page: the pager listener
 * writes it, and the indicator, download and share handlers read it. A download ends in
 * downloadPic, reached through onEvent, which may show an ad before the success toast. onStop
 * reports how many pages were viewed.
 */
package com.dorsalia.module.main.bbs.viewmodel

import com.dorsalia.module.main.utils.CommonUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bbs.utils.PicDownloadUtil
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.banner.BannerAd
import com.dorsalia.module.main.manager.ad.AdCallback
import com.dorsalia.module.main.manager.ad.AdManager
import com.dorsalia.module.main.manager.ad.AdShower
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.DialogUtils
import com.dorsalia.module.main.view.SafeViewPager
import com.dorsalia.module.main.view.pop.SharePopup

class PicDeatilActivity : BaseActivity(), View.OnClickListener {
    /**
     * Scoped to this activity, so it keeps the URL lists, the page views and the banner across
     * configuration changes.
     */
    val viewModel: PicViewModel by viewModels()
    /**
     * Starts at 1 to count the opening page, and grows by one on every page selection, revisits
     * included. Opening on page 2, then swiping to 3 and back to 2, gives 3.
     */
    var viewedCount = 1
    @SuppressLint("SetTextI18n")
    private fun bindPageIndicator() {
        // Registered before onCreate sets pos, so the text first appears when that value arrives.
        // Position 0 of 5 pages shows "1/5".
        val tvPage = findViewById<TextView>(R.id.tv_page)
        viewModel.pos.observe(this, Observer {
                tvPage.text = (it + 1).toString() + "/" + viewModel.pages.size
            })
    }

    private fun downloadPic(url: String) {
        // With an empty URL, only the failure toast is shown.
        if (TextUtils.isEmpty(url)) {
            DialogUtils.showToast("图片下载失败", R.drawable.shape_round_rectangle_gray_7dp, 0)
        } else {
            // The "bbs-picture-download" context is tried first, then "picture_set". The first one
            // that exists shows an ad, and its callbacks close the loading state and show the
            // success toast. With neither, the success toast is shown at once.
            val displayContext = AdManager.getInstance()
                .getDisplayContext("bbs-picture-download", "bbs-picture-download")
            displayContext?.let {
                AdShower.show(this, it, object : AdCallback {
                    override fun onSuccess(b: Boolean) {
                        closeLoading()
                        DialogUtils.showToast("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, 0)
                    }

                    override fun onDismiss() {
                        closeLoading()
                    }
                }, this::setNativeAdGDTManager)
                    closeLoading()
                    return
            }
            AdManager.getInstance().getDisplayContext("picture_set", "picture_set")?.let {
                AdShower.show(this, it, object : AdCallback {
                    override fun onSuccess(b: Boolean) {
                        closeLoading()
                        DialogUtils.showToast("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, 0)
                    }

                    override fun onDismiss() {
                        closeLoading()
                    }
                }, this::setNativeAdGDTManager)
                closeLoading()
                return
            }
            closeLoading()
            DialogUtils.showToast("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, 0)
        }
        closeLoading()
    }

    override fun onEvent(event: Event) {
        // Only type 1607 is handled. The cast throws if such an event carries data that is not a
        // String.
        if (event.type == 1607) {
            val url = event.data as String
            downloadPic(url)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<View>(R.id.im_back) -> finish()
            findViewById<View>(R.id.im_download_pic) -> {
                showLoading()
                val originPicUrls = viewModel.originUrls
                // pos is set in onCreate before any click can arrive, so the !! holds. originUrls
                // is indexed by the same page position as picUrls.
                PicDownloadUtil.download(this, originPicUrls[viewModel.pos.value!!], "")
                MonitorManager.getInstance().report(this, MonitorData.Builder()
                        .setType("post_download_post_pic")
                        .setName("post_download_post_pic_url")
                        .setValue(originPicUrls[viewModel.pos.value!!])
                        .build())
            }
            findViewById<View>(R.id.im_share) -> {
                val originPicUrls = viewModel.originUrls
                val shareUrl = originPicUrls[viewModel.pos.value!!]
                // With an empty original URL, no share popup is shown.
                if (shareUrl.isEmpty()) return
                val sharePopup = SharePopup(this)
                sharePopup.setContent(CommonUtils.buildContentUrl(shareUrl,
                        "http://pages.example/h5/html/ssa.html?in="),
                    shareUrl)
                DialogUtils.showDialog(sharePopup, this)
                Logger.logInfo("PicDeatilActivity",
                    "分享：" + CommonUtils.buildContentUrl(shareUrl,
                        "http://pages.example/h5/html/ssi.html?in="))
                Logger.logInfo("PicDeatilActivity",
                    "分享：" + CommonUtils.buildContentUrl(shareUrl,
                        "http://pages.example/h5/html/ssa.html?in="))
                Logger.logInfo("PicDeatilActivity",
                    "分享：" + CommonUtils.buildContentUrl(shareUrl,
                        "http://pages.example/h5/html/setshare.html?in="))
                Logger.logInfo("PicDeatilActivity", "分享1：$shareUrl")
            }
        }
    }

    @SuppressLint("InflateParams")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_deatil)
        // Cleared first because the view model outlives a recreated activity, and appending again
        // would duplicate every entry.
        viewModel.picUrls.clear()
        viewModel.originUrls.clear()
        // Both extras are required, and the !! throws if either is missing. IntentLauncher.start
        // always supplies them.
        viewModel.picUrls.addAll(intent.getStringArrayListExtra("KEY_PIC_URLS")!!)
        viewModel.originUrls.addAll(intent.getStringArrayListExtra("KEY_ORIGIN_PIC_URLS")!!)
        // Defaults to type 1 when the extra is missing. Type 1 inflates item_picture pages and any
        // other value inflates item_wallpaper, while type 2 also changes the pager's size.
        viewModel.picType = intent.getIntExtra("KEY_PICV_TYPE", 1)
        viewModel.startPos = intent.getIntExtra("KEY_PIC_POS", 0)
        bindPageIndicator()
        // Posted so the banner is created after the container is attached and laid out.
        findViewById<View>(R.id.bannerContainer).post {
            viewModel.bannerAd = BannerAd.create()
            viewModel.bannerAd?.show(this, findViewById(R.id.bannerContainer))
        }
        // Run after layout. It makes the pager fill the height and wrap its width only for type 2.
        findViewById<SafeViewPager>(R.id.vp).post {
            if (viewModel.picType == 2) {
                val layoutParams = findViewById<SafeViewPager>(R.id.vp).layoutParams
                        as ConstraintLayout.LayoutParams
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        }
        viewModel.pages.clear()
        // Every page is inflated and starts its image load up front, and the views are kept in
        // viewModel.pages. The indicator reads the page count from that same list. The loop also
        // reads originUrls[i], so that list must be at least as long as picUrls.
        for (i in 0 until viewModel.picUrls.size) {
            val v: View = if (viewModel.picType == 1) {
                layoutInflater.inflate(R.layout.item_picture, null)
            } else {
                layoutInflater.inflate(R.layout.item_wallpaper, null)
            }
            GlideImageLoader.load(this,
                viewModel.picUrls[i],
                v.findViewById(R.id.im_pic))
            Logger.logInfo("PicDeatilActivity", "缩略图片路径：" + viewModel.picUrls[i])
            Logger.logInfo("PicDeatilActivity", "原图片路径：" + viewModel.originUrls[i])
            viewModel.pages.add(v)
        }
        val adapter = PicPagerAdapter(viewModel.pages)
        findViewById<SafeViewPager>(R.id.vp).adapter = adapter
        findViewById<SafeViewPager>(R.id.vp).currentItem = viewModel.startPos
        // The listener is added after currentItem is set, so the opening page is not counted
        // again through onPageSelected.
        findViewById<SafeViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(i: Int) {
                // Writing pos updates the indicator and sets the image that download and share act
                // on.
                viewModel.pos.value = i
                viewedCount += 1
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        // Set directly because the start page is set before the listener and triggers no
        // onPageSelected, and the indicator, download and share all read pos.
        viewModel.pos.value = (viewModel.startPos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner created in onCreate, if one was made.
        viewModel.bannerAd?.release(this)
    }

    override fun onStop() {
        super.onStop()
        // Reported on every stop, so a user who leaves and returns sends a cumulative count each
        // time.
        MonitorManager.getInstance().report(this, MonitorData.Builder()
                .setType("post_enter_post_pic_detail")
                .setName("post_enter_post_pic_detail_cnt")
                .setValue("$viewedCount" + "张")
                .build())
    }

    /**
     * Serves the views built in onCreate rather than inflating any. instantiateItem attaches the
     * stored view and returns it as the page key, and destroyItem detaches it again. The key is
     * compared by identity, so each page must be a distinct view instance.
     */
    inner class PicPagerAdapter(lists: List<View>) : PagerAdapter() {
        private var items: List<View> = lists

        override fun getCount(): Int {
            return items.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(items[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(items[position])
            return items[position]
        }
    }

    companion object IntentLauncher {
        /**
         * The lists are copied into ArrayLists because putStringArrayListExtra needs that type.
         * pos picks the opening page and picType the page layout.
         */
        fun start(context: Context, urls: List<String>, originUrls: List<String>, pos: Int, picType: Int) {
            val intent = Intent(context, PicDeatilActivity::class.java)
            val urlList = ArrayList<String>()
            urlList.addAll(urls)
            val originUrlList = ArrayList<String>()
            originUrlList.addAll(originUrls)
            intent.putStringArrayListExtra("KEY_PIC_URLS", urlList)
            intent.putStringArrayListExtra("KEY_ORIGIN_PIC_URLS", originUrlList)
            intent.putExtra("KEY_PIC_POS", pos)
            intent.putExtra("KEY_PICV_TYPE", picType)
            context.startActivity(intent)
        }
    }
}
