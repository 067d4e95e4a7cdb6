/*
 * Wraps the groups list of WidgetOnlineIconGroup, which links each WidgetOnlineIconData list to
 * its groups and their icons.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetOnlineIconItem : Bean() {


    @JsonName(value = "groups",subtypes = [WidgetOnlineIconGroup::class])
    var list:List<WidgetOnlineIconGroup>?=null
        private set

}
