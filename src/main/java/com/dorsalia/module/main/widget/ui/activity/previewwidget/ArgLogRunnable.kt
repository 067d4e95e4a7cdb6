/*
 * Each time it runs, posts the event passed in at construction to the event manager.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager

internal class ArgLogRunnable(private val event: Event) : Runnable {
    public override fun run() {
        EventManager.post(event)
    }
}
