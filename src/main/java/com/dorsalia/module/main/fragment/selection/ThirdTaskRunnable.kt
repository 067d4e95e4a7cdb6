/*
 * Runnable singleton that posts an event obtained with code 865 to EventManager whenever it runs.
 */
package com.dorsalia.module.main.fragment.selection

import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.event.Event

internal object ThirdTaskRunnable : Runnable {
    override fun run() {
        EventManager.post(Event.obtain(865))
    }
}
