package com.dorsalia.module.main.bean

import android.graphics.Paint
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * svg配置文件bean
 *
 */
data class SvgConfig(
         @field:JsonField("jsonName")
         var jsonName: String = "",

         @field:JsonField("index")
         var index: Int = 0,

         @field:JsonField("paintStyle")
         var paintStyle: Int = Paint.Style.FILL.ordinal,

         @field:JsonField("paintColor")
         var paintColor: String = "#000000",

         @field:JsonField("paintStrokeSize")
         var paintStrokeSize: Int = 6,

         @field:JsonField("code")
         var code: Int = 0,

         @field:JsonField("name")
         var name: String = "",

         /**
          * 0 代表 在系统默认的位置， 1 代表在 sd卡中
          */
         @field:JsonField("indexTag")
         var indexTag: Int = -1
) : Bean()
