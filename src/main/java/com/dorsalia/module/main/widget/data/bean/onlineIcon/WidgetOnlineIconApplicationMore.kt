/*
 * A Bean subclass that declares no fields or methods of its own.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon

import com.dorsalia.lib.instrument.bean.Bean

class WidgetOnlineIconApplicationMore :Bean() {
}
