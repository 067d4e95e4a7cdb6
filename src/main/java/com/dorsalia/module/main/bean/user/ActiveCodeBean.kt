package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.json.annotations.JsonName as JsonField
import com.dorsalia.module.main.bean.BaseResultBean

/**
 * 激活码激活并获取VIP
 */
class ActiveCodeBean : BaseResultBean() {
    /**
     * Null until set, so callers must check before reading data.
     */
    @JsonField(value = "data", subtypes = [ActiveCodeDetailBean::class])
    var data: ActiveCodeDetailBean? = null
}
