package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Both fields default to null, so callers must handle their absence.
 */
data class AllReportReasons(

        @JsonField("updateTs")
        var updateTs: Long? = null,

        @JsonField("options")
        var options:MutableList<String>?= null
) : Parcelable, Bean()
