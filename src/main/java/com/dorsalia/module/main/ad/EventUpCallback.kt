package com.dorsalia.module.main.ad

import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.lib.log.Logger

/**
 * 事件上报回调
 *
 * 上报结果只记录日志，无业务处理。
 * Reporting callback; only logs the result, no business handling.
 */
class EventUpCallback : StringCallback() {
  override fun onResult(value: String?, throwable: Throwable?) {
    Logger.logInfo("test_eventUp", "value:$value")
  }
}
