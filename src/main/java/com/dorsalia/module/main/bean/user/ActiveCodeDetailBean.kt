package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * 激活码激活并获取VIP数据实体
 */
class ActiveCodeDetailBean : NewElfVipInfoDetailBean() {
    /**
     * Starts at 0, so an unset value also reads as 0.
     */
    @JsonField("extendDays")
    var extendDays = 0
}
