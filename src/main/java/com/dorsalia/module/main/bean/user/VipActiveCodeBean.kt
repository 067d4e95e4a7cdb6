package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.json.annotations.JsonName as JsonField
import com.dorsalia.module.main.bean.BaseResultBean

/**
 * 使用激活码获取VIP
 */
class VipActiveCodeBean : BaseResultBean() {
    /**
     * Null until set, so callers must check before reading data.
     */
    @JsonField(value = "data",subtypes = [VipActiveCodeDetailBean::class])
    var data: VipActiveCodeDetailBean? = null
}
