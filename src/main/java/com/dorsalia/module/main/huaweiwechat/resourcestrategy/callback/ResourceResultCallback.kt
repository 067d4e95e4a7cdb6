/*
 * Outcome of loadResource: an error string, or a success that carries no data.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback

/**
 * 资源 callback
 */
interface ResourceResultCallback {
    fun onError(error: String)
    fun onSuccess()
}
