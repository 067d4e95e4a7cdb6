/*
 * Shows the theme covers for the WeChat or QQ theme type as a grid, applies or restores the tapped
 * theme, and then swaps the grid for a step-guide image and a button that opens the theme store.
 * onCreate calls initViews, which reads the theme type key from the intent, sets the helper text
 * and either shows the guide at once (Huawei type) or asks the view model for covers; a non-empty
 * list goes to initThemeRv. A tap there calls the strategy, which replaces the theme if the intent
 * carries a zip directory and restores it otherwise. selectedIndex is shared state that is passed
 * to jumpToThemeStore, and viewModel.successLiveData drives the loading dialog.
 * dispatchByThemeType picks which analytics event to report at each step.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.AdapterWrapper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityHuaweiThemeListBinding
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.huaweiwechat.callback.BitmapListCallback
import com.dorsalia.module.main.huaweiwechat.callback.BoolCallback
import com.dorsalia.module.main.huaweiwechat.callback.StatusCallback
import com.dorsalia.module.main.huaweiwechat.strategy.StrategyManager
import com.dorsalia.module.main.huaweiwechat.viewmodel.ThemeConfigViewModel
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.show

class HuaWeiThemeListActivity : BaseActivity() {
    /**
     * Inflated lazily on first access, so the binding exists once onCreate reaches setContentView
     * and stays the same object afterwards.
     */
    private val binding by lazy { ActivityHuaweiThemeListBinding.inflate(layoutInflater) }
    /**
     * lateinit: it is assigned only in initThemeRv, which runs only when the cover list is
     * non-empty, so it must not be read on other paths.
     */
    private lateinit var adapter: BaseRecyclerAdapter<Pair<Bitmap, String>>
    /**
     * Stays null until the end of onCreate; click handlers use safe calls, so a null strategy
     * makes a tap do nothing.
     */
    private var strategy:StrategyManager?=null
    private val viewModel: ThemeConfigViewModel by viewModels()
    /**
     * Passed to jumpToThemeStore by the jump button. It stays -1 until a successful replace sets
     * it to 0 or an empty cover list sets it to 1.
     */
    private var selectedIndex = -1
    /**
     * Message for the helper dialog, set in initViews per theme type; it stays empty for an
     * unrecognized key.
     */
    private var tipText = ""

    private fun readThemeTitle(): String {
        return intent?.getStringExtra("theme_title") ?: ""
    }

    private fun readThemeTypeKey(): String {
        // A missing extra falls back to the WeChat type, so the activity loads the cover list by
        // default.
        return intent?.getStringExtra("theme_type_key") ?: "we_chat_theme"
    }

    private fun readZipDir(): String {
        // A non-empty value makes a tap replace the theme from this directory; an empty value
        // makes it restore instead.
        return intent?.getStringExtra("zipDir") ?: ""
    }

    /**
     * Entered only with a non-empty list. It builds the cover adapter, wraps it with a header
     * image and wires the tap flow; the views that adapter positions refer to come from that
     * header wrapper.
     */
    private fun initThemeRv(list: List<Pair<Bitmap, String>>) {
        dispatchByThemeType(weChatAction = {
            MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                    MonitorData.Builder()
                            .setReportKey("enter_hua_wei_theme_list_page")
                            .setMapKey("enter_hua_wei_theme_list_page_wx_title")
                            .setMapValue(readThemeTitle())
                            .build())
        }, qqAction = {
            MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                    MonitorData.Builder()
                            .setReportKey("enter_hua_wei_theme_list_qq_page")
                            .setMapKey("enter_hua_wei_theme_list_page_qq_title")
                            .setMapValue(readThemeTitle())
                            .build())
        })

        adapter = object : BaseRecyclerAdapter<Pair<Bitmap, String>>(this@HuaWeiThemeListActivity, R.layout.item_wechat_theme, list) {
            override fun convert(holder: ViewHolder?, t: Pair<Bitmap, String>?, position: Int) {
                // Every cell hides the title view and shows only the cover bitmap; the second
                // element of the pair is read only when the cell is tapped.
                holder?.getView<TextView>(R.id.theme_title_tv)?.hide()
                val coverIv: ImageView = holder?.getView(R.id.theme_cover_iv) ?: return
                t?.let {
                    it.first?.let {
                        coverIv.setImageBitmap(it)
                    }
                }
            }
        }
        // Spacing per cell: adapter position 0 (the header) gets 15dp above and 10dp below, and
        // every cover gets 6dp above and below.
        binding.huaWeiThemeRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 15.dpToPx().toInt()
                    outRect.bottom = 10.dpToPx().toInt()
                } else {
                    outRect.top = 6.dpToPx().toInt()
                    outRect.bottom = 6.dpToPx().toInt()
                }
                // The cast assumes the RecyclerView uses a GridLayoutManager; other layout params
                // would throw here.
                val spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                if (spanIndex != -1) {
                    // An even span gets 12dp on its left and 4dp on its right, and an odd span
                    // gets 4dp and 12dp. For spans 0 and 1 this gives 12dp outer margins and 4+4 =
                    // 8dp between the two columns.
                    if (spanIndex % 2 == 0) {
                        outRect.left = 12.dpToPx().toInt()
                        outRect.right = 4.dpToPx().toInt()
                    } else {
                        outRect.left = 4.dpToPx().toInt()
                        outRect.right = 12.dpToPx().toInt()
                    }
                }
            }
        })
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                dispatchByThemeType(weChatAction = {
                    MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                            MonitorData.Builder()
                                    .setReportKey("click_hua_wei_theme")
                                    .build())
                }, qqAction = {
                    MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                            MonitorData.Builder()
                                    .setReportKey("qq_click_hua_wei_theme")
                                    .build())
                })
                // the first position belongs to the header view
                val bitmapStringMap = adapter.datas[position - 1]
                // The second element of the pair names the template that the strategy replaces or
                // restores.
                val templateName = bitmapStringMap.second
                if (readZipDir().isNotEmpty()) {
                    // While the replace runs, viewModel.successLiveData is handed over so the
                    // observer set up in initViews can show and dismiss the loading dialog.
                    strategy?.replaceTheme(templateName, readZipDir(),callback = object : BoolCallback {
                        override fun onResult(result: Boolean) {
                            if (result) {
                                MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                                        MonitorData.Builder().setReportKey("enter_apply_theme_guide_page").build())
                                showLongToastText("更换成功")
                                // Records the successful replace in selectedIndex as 0, the value
                                // the jump button then passes to jumpToThemeStore.
                                selectedIndex = 0
                                // The guide image is set with scale 1 at the top-left corner,
                                // which puts the view at the start of a tall step image.
                                binding.othersStepIv.setImage(ImageSource.resource(R.drawable.wechat_theme_apply_others_step), ImageViewState(1f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                                binding.othersStepIv.show()
                                binding.huaWeiThemeRv.hide()
                                binding.jumpThemeApp.show()
                            } else {
                                showLongToastText("出错啦")
                            }
                        }
                    },showLoadingLiveData = viewModel.successLiveData)
                } else {
                    // Restore reports its own message, which is always shown as a toast; on
                    // failure the grid stays visible.
                    strategy?.restoreTheme(templateName, object : StatusCallback {
                        override fun onComplete(success: Boolean, msg: String) {
                            showShortToastText(msg)
                            if (success) {
                                binding.othersStepIv.setImage(ImageSource.resource(R.drawable.wechat_theme_apply_others_step),
                                        ImageViewState(1f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                                binding.othersStepIv.show()
                                binding.huaWeiThemeRv.hide()
                                binding.jumpThemeApp.show()
                            }
                        }
                    })
                }
            }
        })
        // The wrapper is set as the RecyclerView adapter and adds the header, which is why click
        // positions sit one above data indexes.
        val adapterWrapper = AdapterWrapper(adapter)
        val headerImageView = ImageView(this).apply {
            setImageResource(R.drawable.wechat_theme_apply_first_step)
        }
        // The header is a full-width container holding the first-step image, aligned to the start
        // edge.
        val headerFl = LinearLayout(this@HuaWeiThemeListActivity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            gravity = GravityCompat.START
            addView(headerImageView)
        }
        adapterWrapper.addHeaderView(headerFl)
        val loadMoreAdapter = LoadMoreAdapter<Pair<Bitmap, String>>(adapterWrapper)
        loadMoreAdapter.setLoadMoreView(View(this))
        // The RecyclerView gets adapterWrapper.
        binding.huaWeiThemeRv.adapter = adapterWrapper
    }

    private fun initViews() {
        // Reads selectedIndex at click time, so it passes whatever the most recent replace or
        // empty-list result stored.
        binding.jumpThemeApp.setOnClickListener {
            viewModel.jumpToThemeStore(selectedIndex)
        }
        // CENTER_INSIDE lets the whole guide image fit when zoomed out as far as it goes.
        binding.othersStepIv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        // A true value shows the loading dialog and false dismisses it; it is tied to this
        // activity's lifecycle.
        viewModel.successLiveData.observe(this@HuaWeiThemeListActivity, Observer {
            if (it) showLoading() else dismissLoading()
        })
        binding.helperCenterIv.setOnClickListener {
            MonitorTracker.getInstance().reportToUmeng(this,
                    MonitorData.Builder()
                            .setReportKey("click_hua_wei_theme_helper_button").build())
            // The dialog's single button always passes 2 to jumpToThemeStore, whatever
            // selectedIndex holds.
            AlertDialog.Builder(this, R.style.dialog_theme_with_15dp_corner)
                    .setTitle("提示")
                    .setNegativeButton("跳转到主题商店") { _, _ ->
                        viewModel.jumpToThemeStore(2)
                    }
                    .setMessage(tipText)
                    .show()
        }
        // An unrecognized key matches no branch, so no content view is shown and tipText stays
        // empty.
        when (readThemeTypeKey()) {
            "hua_wei_theme" -> {
                tipText = "华为第三方主题如果应用后在主题App找不到，请先清理主题App的后台，如果还找不到，请重启手机再尝试"
                // The Huawei type loads no covers: the guide image and jump button are shown at
                // once and the grid is hidden.
                binding.othersStepIv.show()
                binding.huaWeiThemeRv.hide()
                binding.jumpThemeApp.show()
                binding.othersStepIv.setImage(ImageSource.resource(R.drawable.hua_wei_theme_apply_steps_icon), ImageViewState(1f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                MonitorTracker.getInstance().reportToUmeng(this,
                        MonitorData.Builder()
                                .setReportKey("enter_hua_wei_theme_guide_page")
                                .setMapKey("online_hua_wei_theme_title")
                                .setMapValue(readThemeTitle()).build())
            }
            "we_chat_theme", "qq_theme" -> {
                tipText = "微信或QQ模块只适用于免费主题和其他博主分享的第三方主题,请先去下载免费主题或第三方主题并应用"
                // The callback fills the grid or shows the empty state; the adapter is created
                // only on the non-empty path.
                viewModel.getThemeCoverList(object : BitmapListCallback {
                    override fun onLoaded(list: List<Pair<Bitmap, String>>) {
                        if (list.isEmpty()) {
                            // An empty list stores 1 in selectedIndex, so the jump button passes
                            // 1, and the empty-state image takes the grid's place.
                            selectedIndex = 1
                            binding.othersStepIv.setImage(ImageSource.resource(R.drawable.wechat_theme_empty_icon), ImageViewState(1f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                            binding.othersStepIv.show()
                            binding.huaWeiThemeRv.hide()
                            binding.jumpThemeApp.show()
                            dispatchByThemeType(weChatAction = {
                                MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                                        MonitorData.Builder()
                                                .setReportKey("enter_hua_wei_theme_empty_list_page")
                                                .setMapKey("enter_hua_wei_theme_list_page_wx_title")
                                                .setMapValue(readThemeTitle())
                                                .build())
                            }, qqAction = {
                                MonitorTracker.getInstance().reportToUmeng(this@HuaWeiThemeListActivity,
                                        MonitorData.Builder()
                                                .setReportKey("qq_enter_hua_wei_theme_empty_list_page")
                                                .setMapKey("enter_hua_wei_theme_list_page_qq_title")
                                                .setMapValue(readThemeTitle())
                                                .build())
                            })
                        } else {
                            initThemeRv(list)
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs at most one of the three actions, chosen by the intent's type key; each defaults to a
     * no-op, and an unknown key runs none.
     */
    internal fun dispatchByThemeType(weChatAction: () -> Unit = {},
                                     qqAction: () -> Unit = {},
                                     huaWeiAction: () -> Unit = {}) {
        when (readThemeTypeKey()) {
            "we_chat_theme" -> {
                weChatAction()
            }
            "qq_theme" -> {
                qqAction()
            }
            "hua_wei_theme" -> {
                huaWeiAction()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews attaches listeners and observers to the
        // binding's views.
        setContentView(binding.root)
        initViews()
        // StrategyManager is configured with this activity and the type key, and that same
        // instance is kept as the strategy; this runs after initViews, so a tap can only use it
        // once onCreate has finished.
        strategy=StrategyManager.apply { setStrategy(this@HuaWeiThemeListActivity, readThemeTypeKey()) }
    }
}
