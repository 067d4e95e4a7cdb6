/*
 * Shows the details of one theme passed in through the launching intent and lets the user check,
 * download and open it. The selected ConfigBean and the theme type are read from intent extras on
 * every access. onCreate inflates the binding and calls bindThemeInfo, which fills the views,
 * builds the preview grid, observes the view model's two LiveData streams and installs the apply
 * button. On a tap, the StrategyManager set up for the theme type checks the theme and, when it
 * calls back, downloads it, reporting through mDownloadCallback, which sets the downloading flag
 * that onBackPressed reads. Statistics go to ThemeRepository, keyed by theme type, and to
 * MonitorTracker.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityWechatThemeDetailBinding
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.huaweiwechat.api.ThemeRepository
import com.dorsalia.module.main.huaweiwechat.callback.ThemeDownloadCallback
import com.dorsalia.module.main.huaweiwechat.callback.IntCallback
import com.dorsalia.module.main.huaweiwechat.strategy.StrategyManager
import com.dorsalia.module.main.huaweiwechat.viewmodel.ThemeConfigViewModel
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.VipGuard
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show

class ThemeDetailActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityWechatThemeDetailBinding
    private val viewModel: ThemeConfigViewModel by viewModels()
    /**
     * True while a download is in flight; onChanged sets it to the inverse of finished, onError
     * and onSuccess clear it, and onBackPressed reads it to block leaving.
     */
    private var downloading = false
    /**
     * Holds StrategyManager after setStrategy has configured it for themeType; the click listener
     * reaches it through a safe call, so while it is null a tap does nothing.
     */
    private var strategy: StrategyManager? = null
    /**
     * Assigned near the end of bindThemeInfo, after the click listener that uses it is installed;
     * this works because the listener only reads it when tapped, after onCreate has returned.
     */
    private lateinit var mDownloadCallback: ThemeDownloadCallback

    /**
     * Computed property: re-reads the "theme_selected" extra on every access instead of caching
     * it, and is null when the extra is absent.
     */
    private val selectedConfig: ConfigBean?
        get() = intent?.getParcelableExtra("theme_selected")

    /**
     * Falls back to "we_chat_theme" when the extra is missing, so the "we_chat_theme" branches of
     * each when below apply by default.
     */
    private val themeType: String
        get() = intent?.getStringExtra("theme_type_key") ?: "we_chat_theme"

    private fun setupPreviewList() {
        // Grid of preview images from previewListUrl; each cell loads its URL with a placeholder
        // into the picture view.
        val previewAdapter = object : BaseRecyclerAdapter<String>(this, R.layout.item_layout_grid_sticker_banner, selectedConfig?.previewListUrl) {
            override fun convert(holder: ViewHolder?, s: String?, position: Int) {
                val previewView = holder?.getView(R.id.picture) as ShapeableImageView?
                GlideImageLoader.loadWithPlaceholder(
                    this@ThemeDetailActivity,
                    s,
                    previewView
                )
            }

        }.apply {
            this.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {

                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Opens ThemePreviewDetailActivity at the tapped index together with the whole
                    // URL list.
                    ThemePreviewDetailActivity.start(this@ThemeDetailActivity, position, selectedConfig?.previewListUrl as ArrayList<String>)
                }

                // Returning false leaves long presses unconsumed.
                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int) = false
            })
        }
        viewBinding.previewViewPager.apply {
            adapter = previewAdapter
            addItemDecoration(
                ThemeDetailItemDecoration()
            )
        }
    }

    private fun bindThemeInfo() {
        viewBinding.titleView.setTitle(selectedConfig?.title)
        viewBinding.themeTitleTv.text = selectedConfig?.title
        viewBinding.themeDescTv.visibility =
            if (!selectedConfig?.desc.isNullOrEmpty()) View.VISIBLE else View.GONE
        viewBinding.themeDescTv.text = selectedConfig?.desc
        val zipSize = selectedConfig?.zipSize
        // The size label shows only for a non-empty value other than "0"; for example, zipSize
        // "12" gives a label ending in "12M", while "" or "0" hides it.
        if (!zipSize.isNullOrEmpty() && !zipSize.equals("0")) {
            viewBinding.themeSizeTv.text = "大小:${selectedConfig?.zipSize}M"
        } else {
            viewBinding.themeSizeTv.hide()
        }
        // Without a group the title bar's right button, handled by onRightButtonIntercepted, is
        // hidden.
        if (selectedConfig?.qqGroup.isNullOrEmpty()) {
            viewBinding.titleView.setRightVisibility(View.GONE)
        }
        when (selectedConfig?.isVip!!) {
            true -> {
                viewBinding.applyThemeIv.setImageResource(R.drawable.wechat_theme_apply_vip_icon)
            }
            false -> {
                viewBinding.applyThemeIv.setImageResource(R.drawable.wechat_theme_apply_icon)
            }
        }
        // The chat-background checkbox shows only when the theme has a chatBgUrl; its checked
        // state is passed to downloadTheme on each tap.
        viewBinding.downloadChatBgCheckBox.visibility =
            if (selectedConfig?.chatBgUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewBinding.themeAuthorTv.text = selectedConfig?.authorName
        if (!selectedConfig?.authorAvatarUrl.isNullOrEmpty()) {
            GlideImageLoader.loadWithSize(
                this,
                selectedConfig?.authorAvatarUrl,
                viewBinding.themeAuthorAvatar,
                24.dp.toInt(),
                24.dp.toInt()
            )
        }
        setupPreviewList()
        // successLiveData doubles as a loading flag: true shows the loading indicator, false
        // dismisses it. It is also handed to downloadTheme.
        viewModel.successLiveData.observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
        // Each failure arrives as a pair of code and message: the plain dialog shows the message,
        // while reason, mapped from the code, is used only for the report, and an unknown code
        // reports an empty string.
        viewModel.messageLiveData.observe(this, Observer { pair ->
            val reason = when (pair.first) {
                0 -> getString(R.string.not_emui)
                1 -> getString(R.string.less_than_android_q)
                2 -> getString(R.string.we_chat_version_too_low)
                3 -> getString(R.string.we_chat_version_too_high)
                4 -> "vip专属主题"
                5 -> "android版本不匹配"
                else -> ""
            }
            // code 4: the theme is for VIP members only
            if (pair.first == 4) {
                // Builds the source label passed to VipGuard as the type label, "-" and the theme
                // title; an unrecognised type leaves only "-" plus the title.
                val source = when (themeType) {
                    "hua_wei_theme" -> "会员专属主题"
                    "we_chat_theme" -> "微信模块会员专属主题"
                    "qq_theme" -> "QQ模块会员专属主题"
                    else -> ""
                }
                // Code 4 replaces the plain dialog with a membership prompt: confirm goes through
                // requireVipWithFunction tagged with source, the note button through requireVip,
                // both with empty continuations.
                ElfDialog.create(this).apply {
                    setDialogTitle(R.string.be_vip)
                    setDescription("可以使用该主题")
                    setConfirmButton("立即开通", ElfDialog.OnConfirmClickListener {
                        VipGuard.requireVipWithFunction(this@ThemeDetailActivity, "$source-${selectedConfig?.title}") {}
                    })
                    setNoteButton("我已是会员", ElfDialog.OnNoteClickListener {
                        VipGuard.requireVip(this@ThemeDetailActivity) {}
                    })
                    show()
                }
            } else {
                AlertDialog.Builder(this, R.style.dialog_theme_with_15dp_corner)
                    .setTitle("提示")
                    .setNegativeButton("确定") { dialog, _ -> dialog.dismiss() }
                    .setMessage(pair.second)
                    .show()
            }
            // Failure reasons are reported only for "we_chat_theme" and "qq_theme";
            // "hua_wei_theme" failures show a dialog but send no report here.
            when (themeType) {
                "we_chat_theme" -> {
                    MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
                        setReportKey("apply_theme_fail_reason")
                        setMapKey("apply_theme_fail_reason_value")
                        setMapValue(reason)
                    }.build())
                }
                "qq_theme" -> {
                    MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
                        setReportKey("apply_qq_theme_fail_reason")
                        setMapKey("apply_qq_theme_fail_reason_value")
                        setMapValue(reason)
                    }.build())
                }
            }
        })
        // StrategyManager is used as a single object: setStrategy configures it for themeType
        // before the field points at it, so each tap uses the strategy chosen here.
        val strategyManager = StrategyManager
        strategyManager.setStrategy(this, themeType)
        strategy = strategyManager
        viewBinding.applyThemeIv.setOnClickListener {
            // applyTheme runs only if checkCondition calls back. Failures go to
            // viewModel.messageLiveData, which the observer above turns into a dialog and a report.
            strategy?.checkTheme(selectedConfig, object : IntCallback {
                override fun onResult(value: Int) {
                    // The value from checkTheme is forwarded unchanged to downloadTheme, and
                    // selectedConfig is re-read from the intent at this point.
                    strategy?.downloadTheme(
                        this@ThemeDetailActivity,
                        viewBinding.downloadChatBgCheckBox.isChecked,
                        selectedConfig!!,
                        eventHelper,
                        mDownloadCallback,
                        viewModel.successLiveData,
                        value
                    )
                }
            }, viewModel.messageLiveData)
            // The apply statistic and the click report below are sent on every tap, right after
            // checkTheme returns, whether or not its callback has fired.
            trackThemeEvent("apply")
            when (themeType) {
                "hua_wei_theme" -> {
                    MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
                        setReportKey("click_download_theme_button")
                        setMapKey("online_hua_wei_theme_title")
                        setMapValue(selectedConfig?.title)
                    }.build())
                }
                "we_chat_theme" -> {
                    MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
                        setReportKey("click_apply_we_chat_theme")
                        setMapKey("click_we_chat_theme_title")
                        setMapValue(selectedConfig!!.title)
                    }.build())
                }
                "qq_theme" -> {
                    MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
                        setReportKey("click_download_qq_theme_button")
                        setMapKey("online_qq_theme_title")
                        setMapValue(selectedConfig?.title)
                    }.build())
                }
            }
        }
        mDownloadCallback = object : ThemeDownloadCallback {
            override fun onError(msg: String) {
                // Failure clears the in-flight flag and hides the bar; the report uses the
                // hua_wei_theme keys for every theme type.
                showLongToastText("下载失败")
                downloading = false
                viewBinding.downloadProgressBar.gone()
                MonitorTracker.getInstance().reportToUmeng(this@ThemeDetailActivity, MonitorData.Builder().apply {
                    setReportKey("hua_wei_theme_download_fail")
                    setMapKey("hua_wei_theme_download_fail_reason")
                    setMapValue(msg)
                }.build())
            }

            override fun onProgress(progress: Long) {
                Logger.logDebug("test_percent", progress)
                viewBinding.downloadProgressBar.show()
                // progress is narrowed from Long to Int for the bar, and the bar is shown on each
                // update, so it reappears even after being hidden.
                viewBinding.downloadProgressBar.progress = progress.toInt()
            }

            override fun onChanged(finished: Boolean) {
                // Keeps downloading equal to the inverse of finished; for example,
                // onChanged(false) marks a download in progress and blocks back navigation.
                downloading = !finished
            }

            override fun onSuccess(dir: String) {
                trackThemeEvent("download")
                downloading = false
                showLongToastText("下载成功")
                viewBinding.downloadProgressBar.gone()
                // Opens the list screen for the directory the download returned, passing title and
                // type along; this screen is not finished, so it stays beneath the list.
                val listIntent = Intent(this@ThemeDetailActivity, HuaWeiThemeListActivity::class.java)
                listIntent.putExtra("zipDir", dir)
                listIntent.putExtra("theme_title", selectedConfig?.title)
                listIntent.putExtra("theme_type_key", themeType)
                startActivity(listIntent)
            }
        }
    }

    /**
     * Maps themeType to the key ThemeRepository receives ("huawei", "wx", "huaweiQQ") and reports
     * the action; any other type sends nothing.
     */
    private fun trackThemeEvent(eventAction: String) {
        when (themeType) {
            "hua_wei_theme" -> {
                ThemeRepository.reportThemeStatistics("huawei", selectedConfig!!.id, eventAction)
            }
            "we_chat_theme" -> {
                ThemeRepository.reportThemeStatistics("wx", selectedConfig!!.id, eventAction)
            }
            "qq_theme" -> {
                ThemeRepository.reportThemeStatistics("huaweiQQ", selectedConfig!!.id, eventAction)
            }
        }
    }

    override fun onBackPressed() {
        // Back is swallowed while a download is in flight, and a toast is shown instead.
        if (downloading) {
            showLongToastText("有主题正在下载哦")
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before bindThemeInfo, which uses viewBinding throughout.
        viewBinding = ActivityWechatThemeDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val immersionBar = getImmersionBar()
        // Offsets titleView below the status bar and asks for dark status bar icons; init applies
        // both.
        immersionBar.titleBar(viewBinding.titleView)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        bindThemeInfo()
        // A "view" statistic is sent each time onCreate runs.
        trackThemeEvent("view")
    }
    override fun onRightButtonIntercepted(): Boolean {
        // The click is reported on every press, under the hua_wei_theme title key whatever the
        // theme type.
        MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().apply {
            setMapKey("online_hua_wei_theme_title")
            setMapValue(selectedConfig?.title)
            setReportKey("click_join_qq_group_button")
        }.build())
        // The dialog appears only when qqGroup is non-null; JoinGroupAction receives the group
        // string as this@apply.
        selectedConfig?.qqGroup?.apply {
            android.app.AlertDialog.Builder(this@ThemeDetailActivity, R.style.dialog_theme_with_15dp_corner).run {
                setTitle("问题反馈")
                setMessage(R.string.hua_wei_theme_qq_group_message)
                setPositiveButton("点击加群",
                    JoinGroupAction(this@apply, this@ThemeDetailActivity)
                )
                setNegativeButton("取消", DismissClickListener)
                show()
            }
        }
        // The base class result is returned unchanged, so whether the press is intercepted follows
        // its default.
        return super.onRightButtonIntercepted()
    }
}
