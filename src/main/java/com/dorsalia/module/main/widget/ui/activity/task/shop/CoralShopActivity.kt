/*
 * Shows a two-column grid of goods and the user's coin balance, and lets the user open a goods
 * detail page or, for one item, spend coins to extend a widget lock expiry. onCreate reports entry
 * events, finishes early when the user is not logged in, then attaches the coin observer, builds
 * the adapter over the view model's goods list and starts both fetches. CoralAdManager callbacks
 * deliver the results, which are applied on the UI thread: the balance through the coinNum
 * LiveData, and the goods by refilling the shared list and notifying the adapter.
 */
package com.dorsalia.module.main.widget.ui.activity.task.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.bean.GoodsBean
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.WidgetLockPrefs
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.ToastUtils
import com.dorsalia.module.main.widget.ui.activity.task.AdTaskActivity
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import com.dorsalia.module.main.widget.ui.activity.task.gooddetail.GoodsDetailActivity
import kotlinx.android.synthetic.main.activity_coral_shop.*

class CoralShopActivity : BaseActivity(), View.OnClickListener {

    // The view model is created on first access of viewModel and is kept for this activity across
    // configuration changes.
    private val viewModelDelegate = viewModels<CoralShopViewModel>()
    val viewModel: CoralShopViewModel get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coral_shop)
        // This runs before the login check, so the widget click event is reported even when the
        // activity then finishes.
        fromDesktopWidgetUmpReport()
        // When ensureLoggedIn returns false, the activity finishes and returns, so no observer,
        // adapter or fetch is set up.
        if (!UserManager.getInstance().ensureLoggedIn(this)) {
            finish()
            return
        }
        observeCoinNum()
        setupGoodsList()
        loadCoinNum()

        MonitorManager.MonitorReporterHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder()
                .setEventId("coral_enter_shop")
                .build())
    }

    private fun fromDesktopWidgetUmpReport() {
        // A missing extra defaults to false, so only launches that pass key_from_desktop_widget as
        // true are reported.
        if (intent.getBooleanExtra("key_from_desktop_widget", false)) {
            MonitorManager.MonitorReporterHolder.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder()
                    .setEventId("widget_lock_click")
                    .setEventKey("widget_lock_click_type")
                    .setEventValue("点击进入商城")
                    .build())
        }
    }

    private fun setupGoodsList() {
        // The adapter is stored on the view model so that the fetch callbacks can notify it. It
        // wraps goodsList directly.
        viewModel.adapter = object : CommonAdapter<GoodsBean>(this, R.layout.item_goods, viewModel.goodsList) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, item: GoodsBean?, position: Int) {
                // A null holder or item leaves the row as it was bound before.
                if (holder == null || item == null) return
                // Only the item whose mid equals 2980 takes the coin-spend path below; every other
                // item opens the detail page.
                val isLockWidgetGood = item.mid == 2980
                val tvGoodsNmae = holder.getView(R.id.tv_goods_name) as TextView
                val tvGoodsPrice = holder.getView(R.id.tv_goods_price) as TextView
                val imGoodsIcon = holder.getView(R.id.im_goods_icon) as ImageView
                val tvGotoDetail = holder.getView(R.id.tv_go_to_detail) as TextView
                GlideImageLoader.loadUrl(this@CoralShopActivity, item.icon, imGoodsIcon)
                tvGoodsNmae.text = item.name
                // Concatenating with an empty string turns the Int cost into text, for example 300
                // becomes "300".
                tvGoodsPrice.setText("" + item.point_cost)
                // Rows are recycled, so the button's first background and text are saved once in
                // its tag. Later binds restore them; otherwise a reused row would keep the in-use
                // look.
                val defaultLook = (tvGotoDetail.tag as? Pair<*, *>)
                        ?: Pair(tvGotoDetail.background, tvGotoDetail.text).also { tvGotoDetail.tag = it }
                // This clears a listener left from an earlier bind, so a row shown as in use
                // cannot be clicked.
                tvGotoDetail.setOnClickListener(null)
                // an active widget lock shows the item as in use
                if (isLockWidgetGood) {
                    // While the stored no-lock time is later than now, the row shows the in-use
                    // style and returns before any click listener is set.
                    val lockTime = WidgetLockPrefs.getInstance().getNoLockTime()
                    if (lockTime > System.currentTimeMillis()) {
                        tvGotoDetail.setBackgroundResource(R.drawable.shape_round_rectangle_light_yellow_22dp)
                        tvGotoDetail.setText("正在使用")
                        return
                    }
                }
                tvGotoDetail.background = defaultLook.first as Drawable?
                tvGotoDetail.text = defaultLook.second as CharSequence?
                if (!item.isEmpty()) {
                    tvGotoDetail.setOnClickListener {
                        if (!isLockWidgetGood) {
                            // If the balance has not been fetched yet, 0 is passed to the detail
                            // page.
                            val coins = viewModel.coinNum.value ?: 0
                            GoodsDetailActivity.start(this@CoralShopActivity, item.mid, coins)
                        } else {
                            // A fresh balance is fetched at click time rather than reading coinNum
                            // before spending.
                            CoralAdManager.fetchCoinCount(object : CoralAdManager.CoinsCallback {
                                override fun onCoinsLoaded(coins: Int) {
                                    // The balance must be strictly greater than point_cost; for
                                    // example, 500 coins against a cost of 300 proceeds.
                                    if (coins > item.point_cost) {
                                        // point_cost is passed as the amount to deduct.
                                        CoralAdManager.reduceCoin(
                                            object : CoralAdManager.ReduceCoinCallback {
                                                override fun onReduced(code: Int) {
                                                    // Only result code 0 is acted on; any other code
                                                    // leaves everything unchanged, with no message.
                                                    if (code == 0) {
                                                        // the widget lock is unlocked for 15 days
                                                        val lockManager =
                                                            WidgetLockPrefs.getInstance()
                                                        // 1000 × 60 × 60 × 24 × 15 is 1,296,000,000 ms, so
                                                        // the expiry is set fifteen days from the current
                                                        // time.
                                                        val nextTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 15;
                                                        // Once this is stored, convert treats the row as in
                                                        // use until that time.
                                                        lockManager.setNoLockTime(nextTime)
                                                        // This broadcasts the ".widget_remove_widget_lock"
                                                        // action to whatever receivers listen for it.
                                                        sendBroadcast(Intent(".widget_remove_widget_lock"))
                                                        // The balance is fetched again so the header shows
                                                        // the amount after the deduction.
                                                        loadCoinNum()
                                                        // The callback thread is not guaranteed to be the UI
                                                        // thread, so the rebind is posted there. The rebind
                                                        // uses the position captured when the row was bound,
                                                        // and the row now takes the in-use branch.
                                                        runOnUiThread{
                                                            viewModel.adapter?.notifyItemChanged(position)
                                                        }
                                                        // The exchange is reported with the item name as the
                                                        // event value.
                                                        MonitorManager.MonitorReporterHolder.getInstance()
                                                                .report(
                                                                        this@CoralShopActivity,
                                                                        MonitorData.Builder()
                                                                                .setEventId("coral_exchange_goods")
                                                                                .setEventKey("coral_exchange_goods_type")
                                                                                .setEventValue(item.name).build()
                                                                )
                                                    }
                                                }
                                            }, item.point_cost
                                        )
                                    } else {
                                        // Shown when the balance is not greater than the cost; no
                                        // coins are deducted.
                                        ToastUtils.showToast("金币不足", R.drawable.shape_round_rectangle_gray_8dp, 0)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }

        // The grid has two columns and always reports that it can scroll vertically.
        rc_exchange_list.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        rc_exchange_list.adapter = viewModel.adapter
        // The goods are fetched only after the adapter is attached, so the first notify reaches
        // the RecyclerView.
        loadGoodsList()
    }

    private fun observeCoinNum() {
        // Each new balance posted to coinNum is written to the header text view while the activity
        // is at least started.
        viewModel.coinNum.observe(this, Observer<Int> {
            tv_ad_task_coins_num.text = it.toString()
        })
    }

    private fun loadCoinNum() {
        CoralAdManager.fetchCoinCount(object : CoralAdManager.CoinsCallback {
            override fun onCoinsLoaded(coins: Int) {
                // LiveData.setValue must run on the main thread, so the result is posted through
                // runOnUiThread.
                runOnUiThread {
                    viewModel.coinNum.value = coins
                }
            }
        })
    }

    private fun loadGoodsList() {
        CoralAdManager.fetchGoods(object : CoralAdManager.GoodsListCallback {
            override fun onGoodsLoaded(list: MutableList<GoodsBean>?) {
                // This is the same list instance handed to the adapter, so it is refilled in place
                // rather than replaced. A null result leaves the list empty.
                // The list is refilled and the adapter notified on the UI thread.
                runOnUiThread {
                    viewModel.goodsList.clear()
                    if (list != null) {
                        viewModel.goodsList.addAll(list)
                    }
                    // A full notify is used because the whole list content may have changed.
                    viewModel.adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // The click is dispatched by comparing the clicked view with the back, hide and go-to-task
        // views; other views are ignored.
        if (v == tv_ad_task_back) {
            finish()
        } else if (v == tv_hide_btn) {
            // the hide button has no action
        } else if (v == tv_go_to_task) {
            // Opens the ad task screen; this activity stays in the back stack.
            startActivity(Intent(this, AdTaskActivity::class.java))
        }
    }
}
