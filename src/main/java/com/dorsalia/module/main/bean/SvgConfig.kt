package com.dorsalia.module.main.bean

import android.graphics.Paint
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * svg配置文件bean
 *
 */
data class SvgConfig(
         @field:JsonName("jsonName")
         var jsonName: String = "",

         @field:JsonName("index")
         var index: Int = 0,

         @field:JsonName("paintStyle")
         var paintStyle: Int = Paint.Style.FILL.ordinal,

         @field:JsonName("paintColor")
         var paintColor: String = "#000000",

         @field:JsonName("paintStrokeSize")
         var paintStrokeSize: Int = 6,

         @field:JsonName("code")
         var code: Int = 0,

         @field:JsonName("name")
         var name: String = "",

         /**
          * 0 代表 在系统默认的位置， 1 代表在 sd卡中
          */
         @field:JsonName("indexTag")
         var indexTag: Int = -1
) : Bean()
