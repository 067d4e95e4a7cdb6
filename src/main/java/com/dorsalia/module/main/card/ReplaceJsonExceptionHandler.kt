/*
 * Coroutine exception handler for JSON replacement work; it shows the failure message as a toast
 * and hides the loading state.
 */
package com.dorsalia.module.main.card

import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.utils.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ReplaceJsonExceptionHandler(key: CoroutineContext.Key<*>, val activity:QQFriendProfileCardActivity) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The toast is posted to the main thread because the handler runs on whatever thread the
        // failing coroutine used; hideLoading below is called on that thread directly.
        activity.lifecycleScope.launch (Dispatchers.Main){
            ToastUtils.show( "替换失败:${exception.message}")
        }
        activity.viewModel.hideLoading()
    }
}
