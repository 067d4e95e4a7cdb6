/*
 * Names an external file by package name, authority and file name, all required, plus a title that
 * may be null.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class WidgetExternalWorkBean(
    @field:JsonName("pkgName")
    var pkgName: String,
    @field:JsonName("authority")
    var authority: String,
    @field:JsonName("fileName")
    var fileName: String,
    @field:JsonName("title")
    var title: String?
) : Bean()
