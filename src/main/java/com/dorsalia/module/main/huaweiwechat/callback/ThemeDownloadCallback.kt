/*
 * Listener for a download that reports progress as a Long, an error string, a success string, or a
 * changed flag.
 */
package com.dorsalia.module.main.huaweiwechat.callback

interface ThemeDownloadCallback {
    fun onProgress(progress: Long)

    fun onError(error: String)

    fun onSuccess(result: String)

    fun onChanged(changed: Boolean)
}
