package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * 使用激活码获取VIP的数据实例
 */
class VipActiveCodeDetailBean : Bean() {
    /**
     * Until set, these read as 0 days, enable false, empty code.
     */
    @JsonField(value = "days")
    var days: Int = 0

    @JsonField(value = "enable")
    var enable: Boolean = false

    @JsonField(value = "code")
    var code: String = ""
}
