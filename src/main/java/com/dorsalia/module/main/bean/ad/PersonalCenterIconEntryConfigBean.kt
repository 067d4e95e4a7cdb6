package com.dorsalia.module.main.bean.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 个人中心底部小程序配置的实体类
 */
data class PersonalCenterIconEntryConfigBean(
    @field:JsonName(subtypes = [PersonalCenterIconEntryLatticeBean::class], value = "lattice")
    var lattice: PersonalCenterIconEntryLatticeBean? = null,

    @field:JsonName(value = "update_number")
    var update_number: Long = 0L
) : Bean()
