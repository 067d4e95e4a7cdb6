/*
 * Top-level JSON model for online icons, holding four lists read from the keys system,
 * application, svg and weather2. The subtypes argument names WidgetOnlineIconItem as the element
 * class of each list. All setters are private, so other code can only read them, and each list
 * starts as null.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetOnlineIconData :Bean(){


    @JsonName(value = "system",subtypes = [WidgetOnlineIconItem::class])
    var systemItems:List<WidgetOnlineIconItem>?=null
        private set

    @JsonName(value = "application",subtypes = [WidgetOnlineIconItem::class])
    var applicationItems:List<WidgetOnlineIconItem>?=null
        private set

    @JsonName(value = "svg",subtypes = [WidgetOnlineIconItem::class])
    var svgItems:List<WidgetOnlineIconItem>?=null
        private set


    @JsonName(value = "weather2",subtypes = [WidgetOnlineIconItem::class])
    var weather2Items:List<WidgetOnlineIconItem>?=null
        private set
}
