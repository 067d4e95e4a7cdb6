/*
 * Coroutine exception handler that shows an uncaught failure's message as a toast and logs its
 * full stack trace.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the context key under which this element is stored.
 */
class ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        ToastUtils.show(e.message)
        Logger.logVerbose("test_error", e.stackTraceToString())
    }
}
