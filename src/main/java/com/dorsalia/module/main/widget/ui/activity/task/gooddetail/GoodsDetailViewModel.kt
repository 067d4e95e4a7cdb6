package com.dorsalia.module.main.widget.ui.activity.task.gooddetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.ad.bean.GoodsDetailBean

/**
 * One goods' detail: its id, the loaded detail, whether the balance covers it (false until the
 * screen finds it does) and the user's request to exchange.
 */
class GoodsDetailViewModel : ViewModel() {
    var mid: Int = 0
        private set
    var goodsDetail: GoodsDetailBean? = null
        private set
    val canExchange = MutableLiveData(false)
    val exchangeRequested = MutableLiveData<Boolean>()

    fun loadMid(mid: Int) {
        this.mid = mid
    }

    fun updateGoodsDetail(bean: GoodsDetailBean) {
        goodsDetail = bean
    }
}
