/*
 * Handles an uncaught coroutine failure during an animation download by logging the exception and
 * showing its message in a toast.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AnimationDownloadErrorHandler(key: CoroutineContext.Key<*>,
                              private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        ToastUtils.show("动画下载出现异常:${exception.message}")
        // Hiding the loading state here keeps the spinner from staying up after a failed download.
        model.hideLoading()
    }

}
