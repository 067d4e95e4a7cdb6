package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * Only title may be null; pkgName, authority and fileName must be given.
 */
data class WidgetExternalWorkBean(
    @field:JsonField("pkgName")
    var pkgName: String,
    @field:JsonField("authority")
    var authority: String,
    @field:JsonField("fileName")
    var fileName: String,
    @field:JsonField("title")
    var title: String?
) : Bean()
