/*
 * Shows a list of chat bubble styles loaded through a "bubble" ResourceStrategy, previews the
 * chosen style on four sample message views, and hands the choice to ThemeResourceApplyActivity.
 * onCreate creates the strategy and registers a ResourceLoadListener. When that listener fires,
 * setupBubbleList builds the adapter with a default entry added at position 0. Tapping an item
 * asks the strategy to fetch that style's files, and only on success are the preview drawables
 * swapped and selectedBean updated. The apply button passes selectedBean on, after checks on OS
 * version, device model and VIP status.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.ThemeResource
import com.dorsalia.module.main.bean.ThemeResourceBean
import com.dorsalia.module.main.callback.ActionCallback
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityWechatBubbleBinding
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.ResourceStrategy
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.StrategyManager
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceLoadListener
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceStatusListener
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.VipGuard

class WeChatBubbleActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityWechatBubbleBinding
    private lateinit var mStrategy: ResourceStrategy
    private lateinit var mAdapter: BaseRecyclerAdapter<ThemeResourceBean>
    /**
     * Holds the same listener instance passed to mStrategy.setCallback; onDestroy clears it.
     */
    private var resourceCallback: ResourceLoadListener? = null
    /**
     * Null means the default entry is selected. A tapped style is stored only after applyResource
     * reports success, so a failed load leaves the previous selection in place.
     */
    private var selectedBean: ThemeResourceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWechatBubbleBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        mStrategy = StrategyManager.getInstance().createStrategy(this, "bubble")
        // The loading indicator stays up until the listener's onLoaded or onError dismisses it.
        showLoading()
        val callback = object : ResourceLoadListener {
            override fun onLoaded(result: ThemeResource) {
                dismissLoading()
                // The list is copied into a mutable list because setupBubbleList inserts the
                // default entry at index 0.
                setupBubbleList(result.list.toMutableList())
            }

            override fun onError(msg: String) {
                dismissLoading()
                showLongToastText(msg)
            }
        }
        resourceCallback = callback
        mStrategy.setCallback(callback)
        // The preview starts on the bundled backgrounds, which matches selectedBean starting as
        // null.
        applyDefaultBubbleBackgrounds()
        viewBinding.applyBubbleIv.setOnClickListener {
            // Applying requires API 28 (P) or newer and a device model other than the one excluded
            // here. Every other device gets the unsupported-device dialog in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.MODEL != "YOK-AN10") {
                // The local copy allows the smart cast on bean inside the VIP check.
                val bean = selectedBean
                if (bean != null && bean.isVip) {
                    // A VIP style with no user info or a non-VIP user shows the membership dialog.
                    // The early return then skips both the apply screen and the analytics event.
                    if ((UserManager.getInstance().userInfo == null) || !UserManager.getInstance().isVip) {
                        val dialog = ElfDialog.create(this@WeChatBubbleActivity)
                        dialog.setDialogTitle(R.string.be_vip)
                        dialog.setDescription("可以使用该气泡")
                        dialog.setConfirmButton("立即开通", object : ElfDialog.OnConfirmClickListener {
                            override fun onClick() {
                                VipGuard.requireVipWithFunction(this@WeChatBubbleActivity, "微信气泡") {}
                            }
                        })
                        dialog.setNoteButton("我已是会员", object : ElfDialog.OnNoteClickListener {
                            override fun onClick() {
                                VipGuard.requireVip(this@WeChatBubbleActivity) {}
                            }
                        })
                        dialog.show()
                        return@setOnClickListener
                    }
                    val intent = Intent(this@WeChatBubbleActivity, ThemeResourceApplyActivity::class.java)
                    intent.putExtra("selected_resource", selectedBean)
                    startActivity(intent)
                } else {
                    // This branch covers non-VIP styles and the null default selection, so the
                    // extra may be null.
                    val intent = Intent(this@WeChatBubbleActivity, ThemeResourceApplyActivity::class.java)
                    intent.putExtra("selected_resource", selectedBean)
                    startActivity(intent)
                }
                // The analytics event is reported for both launch paths. A null selection reports
                // the same placeholder text that the default entry uses as its title.
                MonitorTracker.getInstance().reportToUmeng(this@WeChatBubbleActivity,
                    MonitorData.Builder()
                        .setReportKey("wechat_bubble_click_apply")
                        .setMapKey("wechat_bubble_cover_url")
                        .setMapValue(
                            selectedBean?.cover ?: "默认"
                        )
                        .build())
            } else {
                // Both buttons have empty handlers, so either one only closes the dialog.
                AlertDialog.Builder(this@WeChatBubbleActivity, R.style.dialog_theme_with_15dp_corner)
                    .setTitle("温馨提示")
                    .setMessage("该功能暂不支持您的手机版本或型号")
                    .setPositiveButton("确定", { di, i -> })
                    .setNegativeButton("取消", { di, i -> })
                    .show()
            }
        }
        // The page-enter event is reported once per onCreate.
        MonitorTracker.getInstance().reportToUmeng(
            this@WeChatBubbleActivity,
            MonitorData.Builder().setReportKey("wechat_bubble_enter_page").build())
    }

    override fun onDestroy() {
        resourceCallback = null
        super.onDestroy()
    }

    private fun setupBubbleList(themeResources: MutableList<ThemeResourceBean>) {
        // The placeholder entry has isVip false and an empty list. Its title is what convert
        // checks to show the bundled drawable instead of loading a cover URL.
        themeResources.add(0, ThemeResourceBean("默认", false, "默认", ArrayList()))
        mAdapter = object : BaseRecyclerAdapter<ThemeResourceBean>(this, R.layout.item_wechat_bubble, themeResources) {
            override fun convert(holder: ViewHolder?, data: ThemeResourceBean?, position: Int) {
                val bubbleIv = holder?.getView<ImageView>(R.id.bubble_iv)
                val vipFlagsIv = holder?.getView<ImageView>(R.id.vip_flags_iv)
                val root = holder?.getView<ViewGroup>(R.id.root)

                if (root != null) {
                    // Row 0 is highlighted while selectedBean is null. Other rows are highlighted
                    // when their bean equals selectedBean, so the bean's equals decides which row
                    // shows as selected.
                    if (position == 0) {
                        root.isSelected = selectedBean == null
                    } else {
                        root.isSelected = selectedBean == themeResources[position]
                    }
                }

                // A row titled like the default shows the bundled drawable. Every other row loads
                // its cover through Glide.
                if (data?.title.equals("默认")) {
                    bubbleIv?.setImageResource(R.drawable.wechat_bubble_default_style)
                } else {
                    GlideImageLoader.loadUrl(this@WeChatBubbleActivity, data!!.cover, bubbleIv)
                }

                // The VIP badge appears only on entries flagged isVip.
                vipFlagsIv?.isVisible = data != null && data.isVip
            }
        }

        mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // This event is reported before the apply attempt, for every tap. That includes
                // the default entry, whose cover is the placeholder text.
                MonitorTracker.getInstance().reportToUmeng(this@WeChatBubbleActivity,
                    MonitorData.Builder()
                        .setReportKey("wechat_bubble_click_item")
                        .setMapKey("wechat_bubble_cover_url")
                        .setMapValue(themeResources[position].cover).build())
                showLoading()
                // The default entry is restored synchronously without going through the strategy,
                // so loading is shown and dismissed in the same call.
                if (position == 0) {
                    applyDefaultBubbleBackgrounds()
                    selectedBean = null
                    mAdapter.notifyDataSetChanged()
                    dismissLoading()
                } else {
                    // The strategy fetches the style's files and returns their paths through
                    // onSuccess. On error, the selection and preview stay unchanged.
                    mStrategy.applyResource(themeResources[position], object : ResourceStatusListener {
                        override fun onSuccess(vararg filePath: String) {
                            // applyBubbleDrawables reads index 0 and index 1, so at least two
                            // paths must arrive here.
                            applyBubbleDrawables(*filePath)
                            selectedBean = themeResources[position]
                            // notifyDataSetChanged re-runs convert on all rows, which clears the
                            // old highlight and sets the new one.
                            mAdapter.notifyDataSetChanged()
                            dismissLoading()
                        }

                        override fun onError(msg: String) {
                            showLongToastText(msg)
                            dismissLoading()
                        }
                    })
                }
            }

            override fun onItemLongClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        viewBinding.bubbleRv.adapter = mAdapter
        viewBinding.bubbleRv.addItemDecoration(BubbleItemDecoration())
    }

    /**
     * The right toolbar button shows a help dialog. Its positive button opens the help page
     * through AdActionLauncher. The superclass result is still returned.
     */
    override fun onRightButtonIntercepted(): Boolean {
        AlertDialog.Builder(this, R.style.dialog_theme_with_15dp_corner)
            .setTitle("使用帮助")
            .setMessage(getString(R.string.wechat_bubble_feedback))
            .setPositiveButton("使用帮助") { dialogInterface, i ->
                AdActionLauncher.openWebPage("https://help.example/docs/faq/index.html")
            }
            .setNegativeButton("取消") { dialogInterface, i -> dialogInterface.dismiss() }
            .show()

        return super.onRightButtonIntercepted()
    }

    @SuppressLint("WrongConstant")
    private fun applyBubbleDrawables(vararg receiverBmp: String) {
        // Path 0 feeds both left views and path 1 feeds both right views. A separate Drawable is
        // decoded for each view instead of sharing one instance.
        val receiverLeft = Drawable.createFromPath(receiverBmp[0])
        val senderLeft = Drawable.createFromPath(receiverBmp[0])
        val receiverRight = Drawable.createFromPath(receiverBmp[1])
        val senderRight = Drawable.createFromPath(receiverBmp[1])
        viewBinding.leftFirstTv.background = senderLeft
        viewBinding.leftSecondTv.background = receiverLeft
        viewBinding.rightFirstTv.background = receiverRight
        viewBinding.rightSecondTv.background = senderRight
    }

    /**
     * Resets the four preview views to the bundled left and right bubbles. It runs at startup and
     * when the default entry is tapped.
     */
    private fun applyDefaultBubbleBackgrounds() {
        viewBinding.leftFirstTv.setBackgroundResource(R.drawable.wechat_default_bubble_left)
        viewBinding.leftSecondTv.setBackgroundResource(R.drawable.wechat_default_bubble_left)
        viewBinding.rightFirstTv.setBackgroundResource(R.drawable.wechat_default_bubble_right)
        viewBinding.rightSecondTv.setBackgroundResource(R.drawable.wechat_default_bubble_right)
    }

    /**
     * Treats items in groups of three by layout position, and every item gets a 9dp top offset.
     */
    private class BubbleItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = 9.dp.toInt()
            // Example: position 3 gives 3 % 3 = 0, so a 12dp left offset. Position 5 gives 2, so a
            // 12dp right offset. Position 4 gives 1, so 7dp on each side.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 12.dp.toInt()
            } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                outRect.right = 12.dp.toInt()
            } else {
                outRect.left = 7.dp.toInt()
                outRect.right = 7.dp.toInt()
            }
        }
    }

    private object NoOpPurchaseCallback : ActionCallback {
        override fun execute() {
        }
    }

    private object NoOpMemberCallback : ActionCallback {
        override fun execute() {
        }
    }
}
