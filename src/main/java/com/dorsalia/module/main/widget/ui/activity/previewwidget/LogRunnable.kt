/*
 * Singleton runnable that, each time it runs, posts a newly obtained event built from the constant
 * 866.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager

internal object LogRunnable : Runnable {
    public override fun run() {
        EventManager.post(Event.obtain(866))
    }
}
