package com.dorsalia.module.main.widget.ui.activity.task.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.ad.bean.GoodsBean
import com.dorsalia.module.main.adapter.CommonAdapter

/** The mall's goods, its list adapter and the user's coin balance. */
class CoralShopViewModel : ViewModel() {
    val goodsList = mutableListOf<GoodsBean>()
    var adapter: CommonAdapter<GoodsBean>? = null
    val coinNum = MutableLiveData<Int>()
}
