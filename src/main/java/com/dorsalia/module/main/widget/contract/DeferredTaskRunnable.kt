/*
 * Each run obtains an event with code 866 and posts it through EventManager; the object holds no
 * state.
 */
package com.dorsalia.module.main.widget.contract

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager

/**
 * 投递编号为 866 的事件
 */
internal object DeferredTaskRunnable : Runnable {
    override fun run() {
        EventManager.post(Event.obtain(866))
    }
}
