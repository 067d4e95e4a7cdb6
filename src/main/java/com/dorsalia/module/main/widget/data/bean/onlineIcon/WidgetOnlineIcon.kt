package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations

/**
 * One icon entry, filled from the JSON keys icon, pkgName and label.
 */
class WidgetOnlineIcon :Bean() {
    @JsonAnnotations.JsonField("icon")
    var icon:String?=null


    /**
     * The setter is private, so outside code can only read pkgName and label.
     */
    @JsonAnnotations.JsonField("pkgName")
    var pkgName:String?=null
        private set


    @JsonAnnotations.JsonField("label")
    var label:String?=null
        private set

}
