/*
 * Runnable that posts its captured event to EventManager whenever run, allowing deferred posting.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager

internal class PostEventRunnable(private val event: Event) : Runnable {
    override fun run() {
        EventManager.post(event)
    }
}
