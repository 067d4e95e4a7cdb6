/*
 * Inline helper that logs a throwable under the view model's tag, then forwards it to the caller's
 * handler.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.log.Logger

// launch 的异常处理：记录日志后交给 handler
internal inline fun launchExceptionHandler(throwable: Throwable, crossinline handler: (Throwable) -> Unit) {
    Logger.logVerbose("QQFriendProfileCardViewModel", "throwable:$throwable")
    handler(throwable)
}
