/*
 * Turns an uncaught coroutine failure while loading card themes into a CardThemeList result with
 * code 1 and the exception message, posted to the view model's LiveData.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CardThemeErrorHandler(key: CoroutineContext.Key<*>,
                      private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When the exception has no message, toString() on the null message yields the text
        // "null".
        val cardThemeList = CardThemeList(code = 1, msg = exception.message.toString())
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        model.cardThemeListLiveData.postValue(cardThemeList)
        model.hideLoading()
    }

}
