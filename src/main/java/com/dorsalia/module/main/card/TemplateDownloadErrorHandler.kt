/*
 * Handles an uncaught coroutine failure during a template download by logging it, showing its
 * message in a toast and hiding loading. Unlike the list error handlers, it posts no result to any
 * LiveData.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TemplateDownloadErrorHandler(key: CoroutineContext.Key<*>,
                              private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        ToastUtils.show("模板下载出现异常:${exception.message}")
        model.hideLoading()
    }

}
