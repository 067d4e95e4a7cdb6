/*
 * Groups personal-center icon entries read from JSON into two lists, software and watching.
 */
package com.dorsalia.module.main.bean.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Both lists name PersonalCenterIconEntryDetailBean as their subtype and default to null.
 */
data class PersonalCenterIconEntryLatticeBean(
        @JsonName(value = "software", subtypes = [PersonalCenterIconEntryDetailBean::class])
        var software: List<PersonalCenterIconEntryDetailBean>? = null,

        @JsonName(value = "watching", subtypes = [PersonalCenterIconEntryDetailBean::class])
        var watching: List<PersonalCenterIconEntryDetailBean>? = null
) : Bean()
