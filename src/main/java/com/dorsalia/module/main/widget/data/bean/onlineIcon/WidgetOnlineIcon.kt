/*
 * Holds one icon entry read from JSON keys; icon can be set by any caller, while pkgName and label
 * have private setters.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetOnlineIcon :Bean() {
    @JsonName("icon")
    var icon:String?=null


    @JsonName("pkgName")
    var pkgName:String?=null
        private set


    @JsonName("label")
    var label:String?=null
        private set

}
