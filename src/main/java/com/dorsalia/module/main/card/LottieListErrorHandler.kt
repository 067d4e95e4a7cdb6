/*
 * Converts an uncaught coroutine failure while fetching the Lottie list into a LottieList with
 * code 1 and the message text. It posts this to lottieListLiveData and clears the loading state.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LottieListErrorHandler(key: CoroutineContext.Key<*>,
                       private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val lottieList = LottieList(code = 1, msg = exception.message.toString())
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        model.lottieListLiveData.postValue(lottieList)
        model.hideLoading()
    }

}
