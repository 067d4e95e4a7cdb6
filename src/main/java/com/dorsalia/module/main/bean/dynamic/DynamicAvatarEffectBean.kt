package com.dorsalia.module.main.bean.dynamic

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * The dynamic avatar maker's effect list; subtypes tells the parser list holds EffectBean elements.
 */
data class DynamicAvatarEffectBean(
    @JsonName(value = "list", subtypes = [EffectBean::class])
    var list: List<EffectBean> = arrayListOf()
) : Bean()
