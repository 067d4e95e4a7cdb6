/*
 * Each run posts Event.obtain(866) to EventManager, so this object can be handed to anything that
 * takes a Runnable.
 */
package com.dorsalia.module.main.viewmodel

import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager

/**
 * 投递编号为 866 的事件
 */
internal object InstrumentLogRunnable : Runnable {
  override fun run() {
    EventManager.post(Event.obtain(866))
  }
}
