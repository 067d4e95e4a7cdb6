package com.dorsalia.module.main.widget.data.bean.display

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.y.JsonField

/**
 * 部件展示状态bean
 */
class WidgetDisplayStatusBean : Bean() {
    //是否仅限会员
    @JsonField("isOnlyVip")
    var onlyVip = false

    //是否已经点击过
    @JsonField("isClickedHint")
    var clickedHint = false

    //部件的配置
    @JsonField("config")
    var config: String = ""

}
