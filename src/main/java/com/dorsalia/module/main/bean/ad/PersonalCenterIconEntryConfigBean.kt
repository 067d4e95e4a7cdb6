package com.dorsalia.module.main.bean.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * 个人中心底部小程序配置的实体类
 */
data class PersonalCenterIconEntryConfigBean(
    @field:JsonField(subtypes = [PersonalCenterIconEntryLatticeBean::class], value = "lattice")
    var lattice: PersonalCenterIconEntryLatticeBean? = null,

    @field:JsonField(value = "update_number")
    var update_number: Long = 0L
) : Bean()
