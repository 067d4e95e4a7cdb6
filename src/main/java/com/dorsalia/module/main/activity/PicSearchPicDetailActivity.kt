/*
 * Shows a swipeable pager of search result pictures passed in by intent and lets the user save the
 * picture currently on screen. Launcher.start packs the list and the starting index into the
 * intent, and initViews reads them back and builds one fragment per picture. A page listener keeps
 * currentPosition in step with the pager and reports a preview event on each selection. The
 * download button checks storage permission and then starts a download tagged with event code 37.
 * Its outcome returns through handleResult: success is reported and followed by an interstitial ad
 * and the saved dialog, and failure is reported and followed by a failure dialog.
 */
package com.dorsalia.module.main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SogouPicSearchBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.fragment.SearchPicDetailFragment
import com.dorsalia.module.main.manager.ad.AdCallback
import com.dorsalia.module.main.manager.ad.AdManager
import com.dorsalia.module.main.manager.ad.AdShower
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.DialogUtils
import com.dorsalia.module.main.utils.FileNameUtils
import kotlinx.android.synthetic.main.activity_pic_search_pic_detail.*
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 搜索中心，单图下载详情页
 */
class PicSearchPicDetailActivity : BaseActivity() {
    /**
     * Index into pictureList of the page on screen; downloadPicture uses it to pick the URL and
     * PageChangeListener updates it.
     */
    private var currentPosition = 0
    private var adapter: PictureAdapter? = null
    /**
     * Filled once in initViews from the intent extra; PictureAdapter is given this same list.
     */
    private val pictureList = mutableListOf<SogouPicSearchBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_search_pic_detail)
    }

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        // throttleFirst passes only the first click in each one-second window, so rapid taps don't
        // fire several back presses or start duplicate downloads.
        imgBack.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }
        imgDownload.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            downloadPicture()
        }
    }

    override fun initViews() {
        bindClickListeners()
        // Falls back to the first picture when no position extra was passed.
        currentPosition = intent.getIntExtra("position", 0)
        pictureList.addAll((intent.getSerializableExtra("list") as MutableList<SogouPicSearchBean>))
        // With an empty list no adapter or listener is attached, and the pager stays blank.
        if (pictureList.isNotEmpty()) {
            adapter = PictureAdapter(supportFragmentManager, pictureList)
            vp.adapter = adapter
            vp.currentItem = currentPosition
            // Keeps up to three pages on each side of the current one alive.
            vp.offscreenPageLimit = 3
            // The listener is added after currentItem is set, so it gets no selection callback for
            // the starting page; calling onPageSelected directly syncs currentPosition and reports
            // that first preview.
            PageChangeListener().also {
                vp.addOnPageChangeListener(it)
                it.onPageSelected(currentPosition)
            }
        }
    }

    override fun handleResult(result: Event?) {
        result ?: return
        // 37 matches the eventCode passed to downloadFile in downloadPicture.
        if (result.type == 37) {
            dismissLoadingRatio()
            // An empty path counts as a failed download and any other path as a saved file.
            val filePath = result.data as String
            if (filePath.isNotEmpty()) {
                showInterstitialAd()
                reportDownloadResult(true)
            } else {
                reportDownloadResult(false)
                showFailDownloadResultDialog()
            }
        }
    }

    /**
     * download picture
     */
    private fun downloadPicture() {
        // Without storage permission, only the permission request is made; nothing here retries
        // the download afterwards, so the user taps again.
        if (!PermissionChecker.checkSdCardPermission(this, true)) {
            PermissionChecker.requestStoragePermission(this)
        } else {
            showLoadingRatio()
            // Because PageChangeListener keeps currentPosition current, this is the URL of the
            // picture being viewed.
            val url = pictureList[currentPosition].picUrl
            // The result comes back as an event of type 37 through observer() and is handled in
            // handleResult.
            FileNameUtils.downloadFile(
                fileSourceUrl = url,
                finalFilePrefix = "elf_set_source${FileNameUtils.getFileNameFromUrl(url)}",
                filePathPrefix = getString(R.string.app_name),
                observer = observer(),
                eventCode = 37
            )
        }
    }

    /**
     * report download result for monitoring
     */
    private fun reportDownloadResult(isSuccess: Boolean) {
        // Holds the success or failure label that is sent as the resource id of the monitoring
        // event.
        val resourceUrl = if (isSuccess) "下载成功" else "下载失败"
        MonitorManager.InstanceHolder.instance().event(
            BaseApplication.getInstance(),
            MonitorData.Builder()
                .blockId("pic_search_pic_click_download_result")
                .resourceId(resourceUrl)
                .elementId("pic_search_pic_click_download").build()
        )
    }

    /**
     * 展示插屏广告
     */
    private fun showInterstitialAd() {
        val displayContext = AdManager.getInstance().getDisplayContext(
            "PSP",
            "PSP"
        )
        // Without a display context no ad is attempted, and the saved dialog appears at once.
        if (displayContext != null) {
            AdShower.show(this, displayContext, object : AdCallback {
                // The saved dialog waits until the ad closes, whether or not it was clicked.
                override fun onAdClosed(clicked: Boolean) {
                    dismissLoadingRatio()
                    DialogUtils.showSaveSuccessDialog()
                }

                override fun onAdShown() {
                    dismissLoadingRatio()
                }
            })
        } else {
            dismissLoadingRatio()
            DialogUtils.showSaveSuccessDialog()
        }
    }

    private fun showFailDownloadResultDialog() {
        // EmptyCallback is the confirm listener, so confirming runs no further action.
        ElfBaseDialog.create(this).run {
            type(2)
            title("保存图片")
            content("保存失败 (ಥ_ಥ)")
            confirmBtn("确定", EmptyCallback)
            show()
        }
    }

    /**
     * Creates one SearchPicDetailFragment per picture, in list order; the state adapter lets
     * far-off fragments be destroyed and keeps their saved state.
     */
    inner class PictureAdapter(
        fm: FragmentManager,
        private val pictures: List<SogouPicSearchBean>
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = pictures.size

        override fun getItem(position: Int) = SearchPicDetailFragment.newInstance(pictures[position])
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) =
            Unit

        /**
         * Runs on every page change and once by hand in initViews, so the download always targets
         * the visible page.
         */
        override fun onPageSelected(position: Int) {
            currentPosition = position
            Launcher.reportPreview()
        }
    }

    companion object Launcher {
        /**
         * Writes the keys "list" and "position" that initViews reads; a list implementation that
         * isn't Serializable makes the cast throw.
         */
        fun start(context: Context, list: List<SogouPicSearchBean>, position: Int) {
            Intent(context, PicSearchPicDetailActivity::class.java).let {
                it.putExtra("list", list as Serializable)
                it.putExtra("position", position)
                context.startActivity(it)
            }
        }

        /**
         * 进入页面预览时，负责埋点上报处理
         */
        fun reportPreview() {
            // Unlike the download report, this event carries only an element id.
            MonitorManager.InstanceHolder.instance().event(
                BaseApplication.getInstance(),
                MonitorData.Builder()
                    .elementId("pic_search_pic_click_preview").build()
            )
        }
    }
}
