/*
 * Shows one goods item and lets the user exchange coins for it. onCreate reads the item id and
 * coin balance from the intent, stores the id in the view model and fetches the detail. It then
 * fills the views and arms the button only when the passed coin balance covers the price. Pressing
 * the button sets exchangeRequested. Its observer checks the account input, fetches the live coin
 * count, and then calls exchangeGoods. The result is reported to MonitorManager, a toast is shown,
 * and on success the screen closes.
 */
package com.dorsalia.module.main.widget.ui.activity.task.gooddetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.bean.GoodsDetailBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.ToastUtils
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import kotlinx.android.synthetic.main.activity_goods_detail.*

class GoodsDetailActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v) {
            tv_back -> {
                finish()
            }

        }
    }

    // This comes from the launching intent and is used only for the first canExchange decision.
    // The actual exchange rechecks the live balance.
    private var coins: Int = 0

    // The view model holds mid, goodsDetail and the two LiveData flags that connect the button to
    // the exchange flow.
    private val viewModel by viewModels<GoodsDetailViewModel>()

    /**
     * 检查充值账号是否输入
     * @return Boolean
     */
    private fun validateExchangeInput(): Boolean {
        // Only emptiness is checked. Any non-empty text is accepted as the account and sent to
        // exchangeGoods as is.
        if (ed_input_exchange_info.text.isNotEmpty()) {
            return true
        }
        ToastUtils.show("请输入充值帐号信息",R.drawable.shape_round_rectangle_gray_14dp, 1)
        ed_input_exchange_info.requestFocus()
        return false
    }

    // Only 1003 and 1010 have their own text. Any other code is shown as its number, so code 1005
    // produces "兑换失败: 1005".
    private fun toErrorMessage(code: Int)=when(code){
        1003 -> "库存商品未上架"
        1010 -> "库存商品总库存不足"
        else -> code.toString()
    }

    /**
     * 观察viewmodel
     */
    private fun observeViewModel(){
        // This only runs when canExchange is set. onCreate sets it only to true, so the "not
        // enough coins" branch needs some other caller.
        viewModel.canExchange.observe(this, Observer {
            if(it){
                //可以兑换
                tv_go_to_detail.text = "立即兑换"
                tv_go_to_detail.setBackgroundResource(R.drawable.shape_round_rectangle_yellow_22dp)
            }else{
                tv_go_to_detail.text = "金币不足"
                tv_go_to_detail.setBackgroundResource(R.drawable.shape_round_rectangle_gray_22dp)
            }
        })
        // The observer acts only on true. Each press sets the value again and starts a new
        // validate, fetch and exchange cycle.
        viewModel.exchangeRequested.observe(this, Observer {
            if(it){
                // Validation comes before showLoading, so a rejected input never leaves the
                // loading indicator on screen.
                if(!validateExchangeInput()) return@Observer
                showLoading()
                // The balance is fetched again here instead of using coins, so a balance that
                // changed since launch still decides the exchange.
                CoralAdManager.fetchCoinCount(
                    object : CoralAdManager.CoinsCallback {
                        override fun onCoinsLoaded(count: Int) {
                            runOnUiThread {
                                viewModel.goodsDetail?:return@runOnUiThread
                                // The price comes from the stored detail. For example, a count of
                                // 500 against a point_cost of 800 takes the else branch and shows
                                // the not-enough-coins toast.
                                if (count >= viewModel.goodsDetail?.point_cost!!) {
                                    //满足条件，执行兑换
                                    CoralAdManager.exchangeGoods(
                                        viewModel.mid,
                                        ed_input_exchange_info.text.toString(),
                                        object : CoralAdManager.ExchangeCallback{
                                            override fun onExchangeResult(code: Int) {
                                                runOnUiThread {
                                                    // A code of 0 is the only success. It sends two
                                                    // monitor events, the outcome and the goods name,
                                                    // then shows a toast and closes the screen.
                                                    if(code == 0){
                                                        MonitorManager.MonitorReporterHolder.get().report(
                                                            this@GoodsDetailActivity,
                                                            MonitorData.Builder().setEvent("coral_exchange")
                                                                .setKey("coral_exchange_res").setResult("成功").build()
                                                        )
                                                        MonitorManager.MonitorReporterHolder.get().report(
                                                            this@GoodsDetailActivity,
                                                            MonitorData.Builder().setEvent("coral_exchange_goods")
                                                                .setKey("coral_exchange_goods_type").setResult(viewModel.goodsDetail?.name).build()
                                                        )
                                                        ToastUtils.show("兑换成功", R.drawable.shape_round_rectangle_gray_14dp, 1)
                                                        finish()
                                                    }else{
                                                        MonitorManager.MonitorReporterHolder.get().report(
                                                            this@GoodsDetailActivity,
                                                            MonitorData.Builder().setEvent("coral_exchange")
                                                                .setKey("coral_exchange_res").setResult("失败").build()
                                                        )
                                                        ToastUtils.show("兑换失败: ${toErrorMessage(code)}", R.drawable.shape_round_rectangle_gray_14dp, 1)

                                                    }
                                                    // This is reached after both success and failure,
                                                    // which hides the loading indicator shown before the
                                                    // coin fetch.
                                                    dismissLoading()
                                                }
                                            }

                                        }
                                    )

                                } else {
                                    //不满足
                                    ToastUtils.show("兑换失败: 金币不足", R.drawable.shape_round_rectangle_gray_14dp, 1)
                                    dismissLoading()

                                }

                            }
                        }

                    }
                )
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        observeViewModel()

        showLoading()
        // A missing extra gives mid 0. loadMid must run before fetchGoodsDetail because that call
        // reads viewModel.mid.
        viewModel.loadMid(intent.getIntExtra("KEY_MID",0))
        coins = intent.getIntExtra("KEY_COINS",0)
        Logger.logDebug("GoodsDetailActivity","获取到商品mid " + viewModel.mid)

        CoralAdManager.fetchGoodsDetail(
            viewModel.mid,
            object : CoralAdManager.GoodsDetailCallback {
                override fun onGoodsLoaded(bean: GoodsDetailBean?) {
                    // A null bean only hides the loading indicator. The views keep their layout
                    // defaults and no click listener is attached.
                    if(bean == null) {
                        runOnUiThread { dismissLoading() }
                        return
                    }

                    // The detail is stored before the UI block, so the exchange flow can read
                    // goodsDetail.point_cost and name later.
                    viewModel.updateGoodsDetail(bean)
                    runOnUiThread {
                        GlideImageLoader.load(
                            this@GoodsDetailActivity,
                            bean.icon,
                            im_goods_icon
                        )
                        tv_goods_name.text = bean.name
                        // long_desc is parsed as HTML, so its markup is rendered as styled text
                        // and not shown as raw tags.
                        tv_goods_desc.text = Html.fromHtml(bean.long_desc)
                        tv_goods_price.text = bean.point_cost.toString()

                        // If coins is less than point_cost, no listener is attached and
                        // canExchange is not set, so the button stays in its layout default state.
                        if(coins >= bean.point_cost){
                            //可以兑换
                            viewModel.canExchange.value = true
                            tv_go_to_detail.setOnClickListener {
                                viewModel.exchangeRequested.value = true
                            }
                        }

                        dismissLoading()
                    }

                }

                // A failure only hides the loading indicator. The screen stays open with empty
                // views.
                override fun onLoadFailed() {
                    runOnUiThread {
                        dismissLoading()
                    }
                }
            }
        )
    }
    companion object {
        /**
         * The extra keys must match the ones onCreate reads, KEY_MID and KEY_COINS. A mismatch
         * would quietly fall back to 0.
         */
        fun start(context: Context, mid: Int, coins: Int) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("KEY_MID",mid)
            intent.putExtra("KEY_COINS",coins)
            context.startActivity(intent)
        }
    }
}
