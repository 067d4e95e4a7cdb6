/*
 * Coroutine exception handler that passes uncaught failures to a callback by launching it on the
 * main dispatcher in the view model's scope, so the callback can update UI state.
 */
package com.dorsalia.module.main.card

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LaunchCoroutineExceptionHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>, private val model: QQFriendProfileCardViewModel,
    private val block: (Throwable) -> Unit) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  // Hands the exception to the error block on the main thread.
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // A new launch is needed because handleException can run on whatever thread the failure
    // happened on.
    model.viewModelScope.launch(Dispatchers.Main) {
      block(exception)
    }
  }
}
