/*
 * Implements every WidgetEditListener method by calling the interface's own default, so it binds
 * rows exactly as the defaults do and is the listener the adapter uses until another one is
 * assigned.
 */
package com.dorsalia.module.main.widgetv4.edit

import com.dorsalia.module.main.adapter.ViewHolder

class NoOpEditListener : WidgetEditListener {
    override fun bindColorItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindColorItem(holder, pair, position)
    }

    override fun bindTextItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindTextItem(holder, pair, position)
    }

    override fun bindAddMinusItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindAddMinusItem(holder, pair, position)
    }

    override fun bindSvgItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindSvgItem(holder, pair, position)
    }

    override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        // Unlike the other defaults, this one is not empty: it looks up the type name, change
        // button and icon views on the holder.
        super.bindButtonItem(holder, pair, position)
    }

    override fun bindGlobalsItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindGlobalsItem(holder, pair, position)
    }

    override fun bindProgressItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindProgressItem(holder, pair, position)
    }
}
