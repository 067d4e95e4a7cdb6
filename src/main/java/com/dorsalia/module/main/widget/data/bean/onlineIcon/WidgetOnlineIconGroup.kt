/*
 * A named group of icons read from JSON: a label plus three WidgetOnlineIcon lists under the keys
 * items, system and regular. Each field starts as null and has a private setter.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetOnlineIconGroup :Bean(){

    @JsonName("label")
    var label:String?=null
        private set

    @JsonName(value = "items", subtypes = [WidgetOnlineIcon::class])
    var list:List<WidgetOnlineIcon>?=null
        private set
    @JsonName(value = "system", subtypes = [WidgetOnlineIcon::class])
    var systemItems:List<WidgetOnlineIcon>?=null
        private set
    @JsonName(value = "regular", subtypes = [WidgetOnlineIcon::class])
    var regularItems:List<WidgetOnlineIcon>?=null
        private set
}
