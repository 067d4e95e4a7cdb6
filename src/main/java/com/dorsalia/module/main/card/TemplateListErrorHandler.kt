/*
 * Turns an uncaught coroutine failure in the template list request into a TemplateList with code 1
 * and the exception message. The result is posted to templateListLiveData, after which the view
 * model's loading state is hidden.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TemplateListErrorHandler(key: CoroutineContext.Key<*>,
                               private val model: QQFriendProfileCardViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val templateList = TemplateList(code = 1, msg = exception.message.toString())
        Logger.logVerbose("QQFriendProfileCardViewModel", "$exception")
        model.templateListLiveData.postValue(templateList)
        model.hideLoading()
    }

}
