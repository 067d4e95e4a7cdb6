package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations

/**
 * A labelled group. The key items maps to list, and the keys system and regular map to two further
 * lists, all built as WidgetOnlineIcon.
 */
class WidgetOnlineIconGroup :Bean(){

    @JsonAnnotations.JsonField("label")
    var label:String?=null
        private set

    @JsonAnnotations.JsonField(value = "items", subtypes = [WidgetOnlineIcon::class])
    var list:List<WidgetOnlineIcon>?=null
        private set
    @JsonAnnotations.JsonField(value = "system", subtypes = [WidgetOnlineIcon::class])
    var systemItems:List<WidgetOnlineIcon>?=null
        private set
    @JsonAnnotations.JsonField(value = "regular", subtypes = [WidgetOnlineIcon::class])
    var regularItems:List<WidgetOnlineIcon>?=null
        private set
}
