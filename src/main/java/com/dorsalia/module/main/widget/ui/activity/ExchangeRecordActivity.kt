/*
 * Screen that lists exchange records. onCreate shows the loading indicator and then calls
 * setupRecordList. That method binds a RecyclerView adapter to the shared records list and asks
 * CoralAdManager for the records. When the callback arrives, it refills that same list on the main
 * thread, toggles the empty tip, refreshes the adapter and hides the loading indicator.
 */
package com.dorsalia.module.main.widget.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.bean.RecordBean
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.utils.ToastUtils
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import kotlinx.android.synthetic.main.activity_exchange_record.*

class ExchangeRecordActivity : BaseActivity(), View.OnClickListener {
    // The adapter holds this exact list instance, so it must be changed in place (clear/add) and
    // never reassigned. Otherwise the adapter would keep showing the old list.
    val records = mutableListOf<RecordBean>()

    private var adapter: CommonAdapter<RecordBean>? = null
    override fun onClick(v: View?) {
        when (v) {
            tv_back -> {
                finish()
            }
        }
    }

    private fun setupRecordList() {
        adapter = object : CommonAdapter<RecordBean>(
            this,
            R.layout.item_exchange_record, records
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, bean: RecordBean?, position: Int) {
                // Rows with a missing holder or bean are left unbound instead of throwing.
                if (holder == null || bean == null) return
                val tv_goods_name = holder.getView<TextView>(R.id.tv_goods_name)
                val im_goods_icon = holder.getView<ImageView>(R.id.im_goods_icon)
                val tv_exchange_order_id = holder.getView<TextView>(R.id.tv_exchange_order_id)
                val tv_exchange_status = holder.getView<TextView>(R.id.tv_exchange_status)
                GlideImageLoader.load(this@ExchangeRecordActivity,bean.icon,im_goods_icon)
                tv_goods_name.text = bean.name
                tv_exchange_order_id.text = "订单编号：" + bean.mall_record_id
                // The default is the raw number, so a status with no label below is shown as
                // digits. For example, status 8 is displayed as "8".
                var status = bean.status.toString()
                when (bean.status) {
                    1 -> {status = "处理中"}
                    2 -> {status = "兑换成功，等待发奖"}
                    3 -> {status = "扣除金币失败"}
                    4 -> {status = "未知原因失败"}
                    5 -> {status = "成功并且已发奖"}
                    6 -> {status = "发奖失败，已返金币"}
                    7 -> {status = "返还金币失败且发奖失败"}
                    9 -> {status = "库存不足"}
                }
                tv_exchange_status.text = status

            }
        }
        rc_record_list.layoutManager = LinearLayoutManager(this)
        rc_record_list.adapter = adapter

        // The adapter is attached before the fetch starts, so a callback that arrives quickly only
        // has to fill records and notify.
        CoralAdManager.fetchExchangeRecords(
            object : CoralAdManager.ExchangeRecordCallback{
                override fun onRecordsLoaded(recordList: List<RecordBean>?) {
                    // The list and views are changed inside runOnUiThread, so this work runs on
                    // the main thread whatever thread delivers the callback.
                    runOnUiThread {
                        if (recordList != null) {
                            records.clear()
                            recordList.forEach { bean ->
                                if(bean.status < 9){
                                    records.add(bean)
                                    Logger.logDebug("recordList","兑换记录编号： "+bean.mall_record_id)
                                }
                            }
                            // The tip is judged after filtering, so a response whose records are
                            // all filtered out still shows the empty tip.
                            tv_empty_tip.visibility = if(records.size == 0) View.VISIBLE else View.GONE

                            adapter?.notifyDataSetChanged()
                        }
                        else{
                            // A null list means the request failed. The current records stay as
                            // they are and only a toast is shown.
                            ToastUtils.show("请求失败", R.drawable.shape_round_rectangle_gray_14dp, 1)
                        }

                        // This runs in both branches, so the showLoading from onCreate is always
                        // paired with a dismiss once the callback arrives.
                        dismissLoading()
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_record)

        // The indicator is shown before setupRecordList starts the fetch, so the callback's
        // dismissLoading always has something to hide.
        showLoading()
        setupRecordList()
    }
}
