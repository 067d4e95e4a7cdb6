/*
 * Reports an uncaught coroutine failure in the full-screen effect request as a
 * FullScreenEffectList with code 1 and the exception text. The result is posted to the view model,
 * so observers get an error result instead of nothing.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FullScreenEffectErrorHandler(key: CoroutineContext.Key<*>,
                         private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val fullScreenEffectList = FullScreenEffectList(code = 1, msg = exception.message.toString())
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        model.fullScreenEffectListLiveData.postValue(fullScreenEffectList)
        model.hideLoading()

    }

}
