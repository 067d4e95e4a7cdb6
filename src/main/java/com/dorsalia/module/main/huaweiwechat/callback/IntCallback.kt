/*
 * Single-method callback that hands one Int result back to its caller.
 */
package com.dorsalia.module.main.huaweiwechat.callback

/**
 * Int 回调
 */
interface IntCallback {
    fun onResult(result: Int)
}
