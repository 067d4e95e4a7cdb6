package com.dorsalia.module.main.widget.data.bean.display

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 部件展示状态bean
 */
class WidgetDisplayStatusBean : Bean() {
    //是否仅限会员
    @JsonName("isOnlyVip")
    var onlyVip = false

    //是否已经点击过
    @JsonName("isClickedHint")
    var clickedHint = false

    //部件的配置
    @JsonName("config")
    var config: String = ""

}
