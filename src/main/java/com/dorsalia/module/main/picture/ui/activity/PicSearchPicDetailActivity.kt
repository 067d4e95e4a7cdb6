/*
 * Shows a swipeable full-screen preview of picture search results passed in through the launching
 * intent, starting at a chosen position, and lets the user save the visible picture to the
 * gallery. launch packs the list and position as extras. onContentReady reads them back, fills the
 * pager adapter and attaches a listener that keeps currentPosition in step with the visible page
 * and reports each preview. The download button checks storage permission, shows loading and hands
 * the current picture's URL to the image saver along with event type 37. The outcome returns
 * through onEventReceived, which reports success or failure and then shows either an ad and toast
 * or an error dialog.
 */
package com.dorsalia.module.main.picture.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.bean.SogouPicSearchBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.fragment.SearchPicDetailFragment
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.SafeViewPager
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * @desc 静态图预览界面
 *
 */
class PicSearchPicDetailActivity : BaseActivity() {

    /** 图片列表 */
    private val pictures = ArrayList<SogouPicSearchBean>()

    /**
     * Assigned in onContentReady only when the intent list is non-empty.
     */
    private lateinit var adapter: SearchPicPagerAdapter

    /**
     * Index of the page on screen; PageChangeListener updates it and downloadPicture reads it to
     * choose which URL to save.
     */
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_search_pic_detail)
    }

    override fun onContentReady() {
        bindClickListeners()
        // Defaults to 0 when the extra is absent.
        currentPosition = intent.getIntExtra("position", 0)
        // Reads back the Serializable that launch stored under the same "list" key.
        val bean = intent.getSerializableExtra("list") as MutableList<SogouPicSearchBean>
        pictures.addAll(bean)

        // With no pictures, the pager gets no adapter and no page listener is attached.
        if (pictures.isEmpty()) return

        adapter = SearchPicPagerAdapter(supportFragmentManager, pictures)

        val vp = findViewById<SafeViewPager>(R.id.vp)
        vp.adapter = adapter

        vp.setCurrentItem(currentPosition)
        vp.offscreenPageLimit = OFF_SCREEN_PAGE_LIMIT
        val listener = PageChangeListener()
        vp.addOnPageChangeListener(listener)
        //初始页不会触发回调，需手动调用
        listener.onPageSelected(currentPosition)
    }

    /**
     * The Disposables returned by subscribe are discarded, hence the suppression.
     */
    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        // 关闭
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap acts once.
        imgBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onBackPressed() }
        // 下载
        val imgDownload = findViewById<ImageView>(R.id.imgDownload)
        imgDownload.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { downloadPicture() }
    }

    /**
     * Only events of type 37 are handled, the same type downloadPicture passes to the saver.
     */
    override fun onEventReceived(event: Event?) {
        if (event == null) return
        if (event.type == 37) {
            dismissLoading()
            // A non-empty string counts as a saved path; an empty one counts as a failed save.
            val path = event.data as String
            if (path.isNotEmpty()) {
                showAdThenProceed()
                reportDownloadResult(true)
            } else {
                reportDownloadResult(false)
                val dialog = ElfDialog.create(this)
                dialog.setType(2)
                dialog.setTitle("保存图片")
                dialog.setDescription("保存失败 (ಥ_ಥ)")
                dialog.setConfirmButton("确定") {}
                dialog.show()
            }
        }
    }

    private fun reportDownloadResult(success: Boolean) {
        val result = if (success) "下载成功" else "下载失败"
        // Sends one event under the download key, with the success or failure text as the map
        // value.
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(),
            MonitorData.Builder()
                .setMapKey("pic_search_pic_click_download_result")
                .setMapValue(result)
                .setReportKey("pic_search_pic_click_download")
                .build()
        )
    }

    /** 下载图片 */
    private fun downloadPicture() {
        // Without storage permission it is requested and this tap does nothing more, so the user
        // must tap again after granting.
        if (!PermissionChecker.checkSdCardPermission(this, true)) {
            PermissionChecker.requestStoragePermission(this)
            return
        }
        showLoading()
        // Saves the picture on the page currently shown, as tracked by currentPosition.
        val imgUrl = pictures[currentPosition].picUrl
        // The file name is the fixed prefix followed by whatever ImageUtils.getFileName returns
        // for the URL.
        val imgName = "elf_set_source${ImageUtils.getFileName(imgUrl)}"
        val albumName = getString(R.string.app_name)
        ImageUtils.saveImageToGallery(
            imgUrl,
            imgName,
            albumName,
            eventHelper,
            37
        )
    }

    /** 展示广告 */
    private fun showAdThenProceed() {
        // When the policy returns no plan, the success toast is shown straight away.
        val plan = AdPolicyManager.getInstance().showAd("PSP", "PSP")
        if (plan != null) {
            AdShowHelper.showAdDefault(this, plan, object : AdResultCallback {
                // The toast appears after the ad whatever success is; a skipped ad gets no toast.
                override fun onResult(success: Boolean) {
                    dismissLoading()
                    ToastHelper.showDownloadSuccessToast()
                }

                override fun onSkip() {
                    dismissLoading()
                }
            })
        } else {
            dismissLoading()
            ToastHelper.showDownloadSuccessToast()
        }
    }

    /**
     * Builds a new SearchPicDetailFragment for each position; being a state adapter, pages far
     * from the current one can be destroyed and rebuilt from saved state.
     */
    inner class SearchPicPagerAdapter(fm: FragmentManager, private val pictureList: List<SogouPicSearchBean>) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return pictureList.size
        }

        override fun getItem(position: Int): Fragment {
            return SearchPicDetailFragment.newInstance(pictureList[position])
        }
    }

    /**
     * Also called by hand from onContentReady for the first page.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

        override fun onPageSelected(pagerNo: Int) {
            // Each selection sends a preview report, including returns to an earlier page.
            currentPosition = pagerNo
            reportPreview()
        }
    }

    companion object {
        /** 预加载的相邻页面数 */
        private const val OFF_SCREEN_PAGE_LIMIT = 3

        /**
         * Sends only a report key with no map key or value.
         */
        fun reportPreview() {
            MonitorTracker.getInstance().reportToUmeng(
                BaseApplication.getInstance(),
                MonitorData.Builder()
                    .setReportKey("pic_search_pic_click_preview")
                    .build()
            )
        }

        /** 跳转静态图预览界面 */
        fun launch(context: Context, list: List<SogouPicSearchBean>, position: Int) {
            val intent = Intent(context, PicSearchPicDetailActivity::class.java)
            // The cast requires the caller's list to implement Serializable, as ArrayList does;
            // otherwise it throws.
            intent.putExtra("list", list as Serializable)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
