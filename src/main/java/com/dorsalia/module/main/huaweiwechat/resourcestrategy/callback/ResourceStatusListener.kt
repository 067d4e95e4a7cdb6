/*
 * Outcome of applyResource: an error message, or success with zero or more file paths.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback

interface ResourceStatusListener {
    fun onError(message: String)

    fun onSuccess(vararg filePath: String)
}
