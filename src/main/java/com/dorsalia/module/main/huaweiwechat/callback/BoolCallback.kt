/*
 * Single-method callback that hands one Boolean result back to its caller.
 */
package com.dorsalia.module.main.huaweiwechat.callback

/**
 * Boolean callback
 */
interface BoolCallback {
    fun onResult(result: Boolean)
}
