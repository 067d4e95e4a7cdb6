/*
 * Shows a swipeable full-screen gallery of images passed in through Intent extras, with a page
 * counter and back, download and share buttons. startActivity packs the thumbnail and original URL
 * lists, the start position, the layout type and an optional post id and like state into extras.
 * onCreate copies these into PicDetailViewModel, inflates one page view per thumbnail URL and
 * hands those views to PicPagerAdapter. The view model's pageIndex LiveData drives the counter
 * label and chooses which original URL the download and share buttons use. Event type 1607 carries
 * a path string to downloadPic, which may show an ad and then a toast; it can also send a like
 * report that updates postIsLike.
 */
package com.dorsalia.module.main.bbs.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.ad.banner.BannerUtil
import com.dorsalia.module.main.bbs.utils.PicDownloadUtil
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.forum.report.combined.ReportCallback
import com.dorsalia.module.main.forum.report.combined.ReportSubmitter
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.pop.SharePopup
import kotlinx.android.synthetic.main.activity_pic_deatil.*

class PicDetailActivity : BaseActivity(), View.OnClickListener {
    // Dispatches on which view was clicked. Download and share both index originUrls with
    // pageIndex, so onCreate must already have set pageIndex, and originUrls needs an entry for
    // every page.
    override fun onClick(v: View?) {
        when (v) {
            im_back -> {
                finish()
            }
            im_download_pic -> {
                // The loading indicator shown here is dismissed in downloadPic, which the 1607
                // event handler calls.
                showLoading()
                PicDownloadUtil.downloadPic(this, viewModel.originUrls[viewModel.pageIndex.value!!], "")
                val data = MonitorData.Builder()
                        .setReportKey("post_download_post_pic")
                        .setMapKey("post_download_post_pic_url")
                        .setMapValue(viewModel.originUrls[viewModel.pageIndex.value!!])
                        .build()
                MonitorTracker.getInstance().reportToUmeng(this, data)
            }
            im_share -> {
                val url = viewModel.originUrls[viewModel.pageIndex.value!!]
                // An empty original URL ends the click with no share sheet shown.
                if (url.isEmpty()) return
                val shareDialog = SharePopup(this)
                shareDialog.setShareText(
                        CommonUtils.buildContentUrl(url, "http://fs.webp.example/h5/html/ssa.html?in="),
                        url)
                ToastHelper.showPopupAtBottom(shareDialog, this)
                Logger.logInfo(TAG, "分享：" + CommonUtils.buildContentUrl(url, "http://fs.webp.example/h5/html/ssi.html?in="))
                Logger.logInfo(TAG, "分享：" + CommonUtils.buildContentUrl(url, "http://fs.webp.example/h5/html/ssa.html?in="))
                Logger.logInfo(TAG, "分享：" + CommonUtils.buildContentUrl(url, "http://fs.webp.example/h5/html/setshare.html?in="))
                Logger.logInfo(TAG, "分享1：$url")
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_deatil)
        // Clearing first stops the lists from doubling when the activity is recreated and gets
        // back the same view model instance.
        viewModel.urls.clear()
        viewModel.originUrls.clear()
        viewModel.pageViews.clear()
        // Both URL extras are required, and the !! throws if either is missing. Pages are built
        // from urls, while download and share read originUrls at the same index, so the two lists
        // must line up entry by entry.
        viewModel.urls.addAll(intent.getStringArrayListExtra(KEY_PIC_URLS)!!)
        viewModel.originUrls.addAll(intent.getStringArrayListExtra(KEY_ORIGIN_PIC_URLS)!!)
        // Type 1, the default, uses item_picture pages and any other value uses item_wallpaper;
        // type 2 also resizes the pager below.
        viewModel.type = intent.getIntExtra(KEY_PICV_TYPE, 1)
        viewModel.pos = intent.getIntExtra(KEY_PIC_POS, 0)
        //点赞状态设置
        viewModel.postIsLike = intent.getBooleanExtra(KEY_PICV_POST_IS_LIKE, false)
        viewModel.postId = intent.getStringExtra(KEY_PICV_POST_ID)

        bindPageIndex()
        // Runs after the pager is attached. For type 2 it changes the pager's layout params so the
        // pager wraps its width and fills the parent's height.
        vp.post {
            if (viewModel.type == 2) {
                (vp.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    height = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
            }
        }
        // Builds one page view per thumbnail URL. With 3 URLs this gives 3 views, and both the
        // adapter count and the label total come from that number.
        for (i in viewModel.urls.indices) {
            val view: View = if (viewModel.type == 1) {
                layoutInflater.inflate(R.layout.item_picture, null)
            } else {
                layoutInflater.inflate(R.layout.item_wallpaper, null)
            }
            val imPic = view.findViewById<ImageView>(R.id.im_pic)
            // Pages show the thumbnail URL; the original URL is used only for download and share.
            GlideImageLoader.loadUrl(this, viewModel.urls[i], imPic)
            Logger.logInfo(TAG, "缩略图片路径：" + viewModel.urls[i])
            Logger.logInfo(TAG, "原图片路径：" + viewModel.originUrls[i])
            viewModel.pageViews.add(view)
        }
        val adapter = PicPagerAdapter(viewModel.pageViews)
        vp.adapter = adapter
        // Set before the listener is added, so the opening page is not counted again through
        // onPageSelected.
        vp.currentItem = viewModel.pos
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                viewModel.pageIndex.value = position
                // Starts at 1 to count the opening page. Swiping from page 0 to page 1 and back to
                // page 0 gives 3.
                pageChangeCount++
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Set explicitly so the "n/total" label appears, since the start page fires no selection
        // event here.
        viewModel.pageIndex.value = viewModel.pos
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner that onDelayedLayout may have shown; the view model keeps no
        // reference to it.
        BannerUtil.destroy(this)
    }

    // Sent on every onStop with a suffix appended to the number, so a count of 3 is reported as
    // "3张".
    var pageChangeCount: Int = 1
    override fun onStop() {
        super.onStop()
        val data = MonitorData.Builder()
                .setReportKey("post_enter_post_pic_detail")
                .setMapKey("post_enter_post_pic_detail_cnt")
                .setMapValue(pageChangeCount.toString() + "张")
                .build()
        MonitorTracker.getInstance().reportToUmeng(this, data)
    }

    override fun onDelayedLayout() {
        super.onDelayedLayout()
        // Shows the banner only when the layout contains a bannerContainer view, and passes the
        // result to setBanner.
        if (findViewById<View>(R.id.bannerContainer) != null) {
            viewModel.setBanner(BannerUtil.show(this, findViewById(R.id.bannerContainer), "picture-banner"))
        }
    }

    override fun onEventReceived(event: Event) {
        when (event.type) {
            // The event's data is cast to String, and the cast throws if it holds anything else.
            1607 -> {
                downloadPic((event.data as String))
                // Sends the report only when the user is logged in, postId is not blank and the
                // post is not yet liked. The callback's result replaces postIsLike, so after a
                // successful like a later 1607 event sends nothing.
                if (UserManager.getInstance().isLoggedIn && viewModel.postId?.isNotBlank() == true && !viewModel.postIsLike) {
                    ReportSubmitter.submitReport("post",viewModel.postId!!,viewModel.postIsLike,object :ReportCallback{
                        override fun onResult(isPraise: Boolean) {
                            Logger.logVerbose("post_pic_detail_download_pic_result","isPraise:$isPraise")
                            viewModel.postIsLike = isPraise
                        }

                        override fun onError(msg: String) {
                            Logger.logVerbose("post_pic_detail_download_pic_result","onFailure:$msg")
                        }
                    })
                }
            }
        }
    }

    // An empty path shows the failure toast and no ad. Otherwise it tries the
    // "bbs-picture-download" placement, then "picture_set". When either returns an ad, the success
    // toast waits for the ad callback's onResult, and onSkip only hides loading. When neither
    // returns an ad, the toast shows right away.
    private fun downloadPic(path: String) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToastWithDuration("图片下载失败", R.drawable.shape_round_rectangle_gray_7dp, Toast.LENGTH_SHORT)
        } else {
            val unLockAd = AdPolicyManager.getInstance().showAd("bbs-picture-download", "bbs-picture-download")
            if (unLockAd != null) {
                AdShowHelper.showAdByType(this, unLockAd, object : AdResultCallback {
                    override fun onResult(isSuccess: Boolean) {
                        dismissLoading()
                        ToastHelper.showToastWithDuration("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, Toast.LENGTH_SHORT)
                    }

                    override fun onSkip() {
                        dismissLoading()
                    }
                }, ::setActivityListener)
            } else {
                val priorityAd = AdPolicyManager.getInstance().showAd("picture_set", "picture_set")
                if (priorityAd != null) {
                    AdShowHelper.showAdByType(this, priorityAd, object : AdResultCallback {
                        override fun onResult(isSuccess: Boolean) {
                            dismissLoading()
                            ToastHelper.showToastWithDuration("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, Toast.LENGTH_SHORT)
                        }

                        override fun onSkip() {
                            dismissLoading()
                        }
                    }, ::setActivityListener)
                } else {
                    dismissLoading()
                    ToastHelper.showToastWithDuration("图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp, Toast.LENGTH_SHORT)
                }
            }
        }
        dismissLoading()
    }

    @SuppressLint("SetTextI18n")
    private fun bindPageIndex() {
        // The observer is bound to this activity's lifecycle. Page 0 of 5 shows "1/5".
        viewModel.pageIndex.observe(this, Observer {
            tv_page.text = (it + 1).toString() + "/" + viewModel.pageViews.size
        })
    }

    // Serves the prebuilt views directly. Each position's view is added to the container when it
    // is instantiated and removed when it is destroyed, so the pager reuses the same View objects
    // across swipes instead of inflating new ones.
    inner class PicPagerAdapter(private val pageViews: List<View>) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(pageViews[position])
        }

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        /**
         * Matches pages by reference, because instantiateItem returns the page view itself as the
         * key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

    }

    // Created lazily on first access, which is the first view model line in onCreate, after
    // setContentView.
    val viewModel by viewModels<PicDetailViewModel>()

    companion object {
        private const val TAG = "PicDeatilActivity"
        const val KEY_PIC_URLS = "KEY_PIC_URLS"
        const val KEY_ORIGIN_PIC_URLS = "KEY_ORIGIN_PIC_URLS"
        const val KEY_PICV_TYPE = "KEY_PICV_TYPE"
        const val KEY_PIC_POS = "KEY_PIC_POS"
        const val KEY_PICV_POST_IS_LIKE = "KEY_PICV_POST_IS_LIKE"
        const val KEY_PICV_POST_ID = "KEY_PICV_POST_ID"

        /**
         *
         * @param context   启动activity的上下文
         * @param urls      passed in uris
         * @param type      of the items in the list
         * @param pos       position where the user is located
         */
        fun startActivity(context: Context, urls: List<String>, originUrls: List<String>, pos: Int, type: Int, postMeta: Pair<String?, Boolean>? = null) {
            // Copies both lists into ArrayLists because the string-list extra needs that type. In
            // postMeta, first is the post id and second is the like state. When postMeta is null
            // neither extra is written, so the activity reads a null post id and a like state of
            // false.
            val iStartTemplate = Intent(context, PicDetailActivity::class.java)
            val list: ArrayList<String> = ArrayList()
            list.addAll(urls)
            val originList: ArrayList<String> = ArrayList()
            originList.addAll(originUrls)
            iStartTemplate.putStringArrayListExtra(KEY_PIC_URLS, list)
            iStartTemplate.putStringArrayListExtra(KEY_ORIGIN_PIC_URLS, originList)
            iStartTemplate.putExtra(KEY_PIC_POS, pos) //添加位置信息
            iStartTemplate.putExtra(KEY_PICV_TYPE, type) //资源类型
            postMeta?.let {
                iStartTemplate.putExtra(KEY_PICV_POST_ID, postMeta.first)
                iStartTemplate.putExtra(KEY_PICV_POST_IS_LIKE, postMeta.second)
            }
            context.startActivity(iStartTemplate)
        }
    }
}
