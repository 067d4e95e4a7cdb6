package com.dorsalia.module.main.fragment.selection

import com.dorsalia.lib.instrument.event.EventBusHelper
import com.dorsalia.lib.instrument.event.EventMessage

internal object SecondTaskRunnable : Runnable {
    override fun run() {
        // Every run creates a fresh EventMessage with code 865.
        EventBusHelper.post(EventMessage.create(865))
    }
}
