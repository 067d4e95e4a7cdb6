/*
 * Shows a grid of theme cover bitmaps from ThemeConfigViewModel, and a tap hands that cover's
 * string plus the intent's "selected_resource" to a strategy created with the key "bubble".
 * onCreate creates the strategy and the result callback before setupListeners runs, because the
 * cover-list callback builds the adapter and its clicks use both. An empty cover list or a
 * successful apply hides the grid, shows a full-size image in othersStepIv and shows the
 * jumpThemeApp button. onDestroy clears the callback reference.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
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
import com.dorsalia.module.main.bean.ThemeResourceBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityHuaweiThemeListBinding
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.huaweiwechat.callback.BitmapListCallback
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.ResourceStrategy
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.StrategyManager
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceResultCallback
import com.dorsalia.module.main.huaweiwechat.viewmodel.ThemeConfigViewModel

class ThemeResourceApplyActivity : BaseActivity() {

    /**
     * Lazy, so the binding is inflated on its first access, which is setContentView in onCreate.
     */
    private val viewBinding: ActivityHuaweiThemeListBinding by lazy {
        ActivityHuaweiThemeListBinding.inflate(layoutInflater)
    }

    private val viewModel: ThemeConfigViewModel by viewModels()

    /**
     * Assigned in onCreate before setupListeners, so it is set by the time the adapter exists and
     * an item can be clicked.
     */
    private lateinit var mStrategy: ResourceStrategy

    /**
     * Nullable so onDestroy can drop it, and each click passes whatever value it holds at that
     * moment, which can be null.
     */
    private var strategyCallback: ResourceResultCallback? = null

    /**
     * Read again on every click, not cached; it returns null when the intent or the extra is
     * missing.
     */
    private fun getSelectedResource(): ThemeResourceBean? {
        return intent?.getParcelableExtra("selected_resource")
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<Pair<Bitmap, String>>

    private fun setupAdapter(list: List<Pair<Bitmap, String>>) {
        // Each row hides the title and shows only the bitmap; when the pair or the ImageView is
        // null, the cover is left as it was.
        mAdapter = object : BaseRecyclerAdapter<Pair<Bitmap, String>> (
            this, R.layout.item_wechat_theme, list
        ){
            override fun convert(holder: ViewHolder?, t: Pair<Bitmap, String>?, position: Int) {
                holder?.getView<TextView>(R.id.theme_title_tv)?.hide()
                val coverIv = holder?.getView<ImageView>(R.id.theme_cover_iv)
                t?.let {
                    if (it.first != null && coverIv != null) {
                        coverIv.setImageBitmap(it.first)
                    }
                }
            }
        }
        // The header sits at adapter position 0, so the decoration gives that position different
        // vertical spacing.
        viewBinding.huaWeiThemeRv.addItemDecoration(GridSpacingDecoration())
        mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener{
            // The wrapper puts the header at position 0, so the datas index is position minus one:
            // the first cover reports position 1 and reads datas[0].
            override fun onItemClick(
                v: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // Position is shifted by one because of the header view
                mStrategy.loadResource(
                    mAdapter.datas[position - 1].second,
                    getSelectedResource(),
                    strategyCallback
                )
            }

            override fun onItemLongClick(
                v: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves the long press unconsumed.
                return false
            }

        })
        // The wrapper adds the header row, which causes the one-position shift seen in the click
        // handler and the decoration.
        val wrapperApt = AdapterWrapper(mAdapter)
        val apt = wrapperApt
        val headerIv = ImageView(this).apply {
            setImageResource(R.drawable.wechat_theme_apply_first_step)
        }
        val headerView = LinearLayout(this)
        headerView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        headerView.gravity = Gravity.START
        headerView.addView(headerIv)
        apt.addHeaderView(headerView)

        val loadMoreAdapter = LoadMoreAdapter<Pair<Bitmap, String>>(apt)
        loadMoreAdapter.setLoadMoreView(View(this))

        // The RecyclerView is given the header wrapper, not mAdapter directly.
        viewBinding.huaWeiThemeRv.adapter = apt
    }

    private fun setupListeners() {
        viewBinding.jumpThemeApp.setOnClickListener {
            viewModel.jumpToThemeStore(0)
        }
        viewBinding.helperCenterIv.setOnClickListener {
            AlertDialog.Builder(this, R.style.dialog_theme_with_15dp_corner)
                .setTitle("提示")
                .setNegativeButton("跳转到主题商店") { _, _ ->
                    viewModel.jumpToThemeStore(2)
                }
                .setMessage("替换微信聊天气泡              ")
                .show()
        }

        // CENTER_INSIDE lets the whole step image fit inside the view at its minimum scale.
        viewBinding.othersStepIv.apply {
            setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        }

        viewModel.getThemeCoverList(object : BitmapListCallback {
            override fun onLoaded(list: List<Pair<Bitmap, String>>) {
                // With no covers, a placeholder image takes the grid's place; the adapter is never
                // created in that case.
                if (list.isEmpty()) {
                    // ImageViewState here sets scale 1, center point (0, 0) and orientation 0.
                    viewBinding.othersStepIv.setImage(
                        ImageSource.resource(R.drawable.wechat_theme_empty_icon),
                        ImageViewState(1f, PointF(0F, 0F), 0)
                    )
                    viewBinding.othersStepIv.show()
                    viewBinding.huaWeiThemeRv.hide()
                    viewBinding.jumpThemeApp.show()
                } else {
                    setupAdapter(list)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // The string key chooses which ResourceStrategy the manager returns.
        mStrategy = StrategyManager.getInstance().createStrategy(this, "bubble")

        strategyCallback = object : ResourceResultCallback {
            override fun onError(msg: String) {
                showLongToastText(msg)
            }

            // Success uses the same hide and show steps as the empty case, but with the next-step
            // drawable in place of the empty icon.
            override fun onSuccess() {
                showLongToastText("应用气泡成功")
                viewBinding.othersStepIv.setImage(
                    ImageSource.resource(R.drawable.wechat_theme_apply_others_step),
                    ImageViewState(1f, PointF(0F, 0F), 0)
                )
                viewBinding.othersStepIv.show()
                viewBinding.huaWeiThemeRv.hide()
                viewBinding.jumpThemeApp.show()
            }

        }
        setupListeners()
    }

    /**
     * Adds vertical spacing to each item, and horizontal spacing that depends on which grid column
     * the item is in.
     */
    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The header at position 0 gets 15dp above and 10dp below; every other item gets 6dp
            // on each side.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = dpToPx(6).toInt()
                outRect.bottom = dpToPx(6).toInt()
            } else {
                outRect.top = dpToPx(15).toInt()
                outRect.bottom = dpToPx(10).toInt()
            }
            // The cast needs a GridLayoutManager on the list; any other layout manager makes it
            // throw ClassCastException.
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            // A spanIndex of -1 means no span is assigned yet, so the horizontal insets are
            // skipped.
            if (layoutParams.spanIndex != -1) {
                // Even spans get 12dp left and 4dp right, odd spans get 4dp and 12dp; with two
                // columns this leaves 12dp at the outer edges and 4 + 4 = 8dp between the columns.
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.left = dpToPx(12).toInt()
                    outRect.right = dpToPx(4).toInt()
                } else {
                    outRect.left = dpToPx(4).toInt()
                    outRect.right = dpToPx(12).toInt()
                }
            }

        }
    }

    override fun onDestroy() {
        // The callback is cleared before super.onDestroy, so a click that happens after this
        // passes null to the strategy.
        strategyCallback = null
        super.onDestroy()
    }

}
