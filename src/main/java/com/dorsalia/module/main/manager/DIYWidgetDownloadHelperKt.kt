/*
 * Turns the listener-based DIYWidgetDownloadHelper.download into a suspend call. The coroutine
 * resumes with the first config passed to onConfigChanged. Any onTextChanged call cancels it, so
 * the caller gets a CancellationException instead of the message.
 */
package com.dorsalia.module.main.manager

import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.callback.WidgetActionListener
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DIYWidgetDownloadHelper.awaitDownload(): CustomWidgetConfig =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {  }
        var isSuccess = false
        download(object : WidgetActionListener {
            override fun start() {}
            override fun onIndexChanged(progress: Int) {}
            override fun onTextChanged(msg: String?) {
                isSuccess = false
                cont.cancel()
            }

            override fun onConfigChanged(config: CustomWidgetConfig) {
                isSuccess = true
                // The empty lambda is the cancellation handler, so a config that arrives after
                // cancellation is dropped.
                cont.resume(config) { }
            }

        })
    }
