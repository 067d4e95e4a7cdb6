/*
 * Maps an uncaught coroutine failure in the logo images request to LogoImages with code 1 and the
 * exception message. It is posted with postValue, so this can run on any thread, and then loading
 * is hidden.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LogoImagesErrorHandler(key: CoroutineContext.Key<*>,
                       private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {


    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val logoImages = LogoImages(code = 1, msg = exception.message.toString())
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        model.logoImagesLiveData.postValue(logoImages)
        model.hideLoading()
    }

}
