/*
 * Reports that work has finished, with a success flag and a message string.
 */
package com.dorsalia.module.main.huaweiwechat.callback

/**
 * 状态 callback
 */
interface StatusCallback {
    fun onComplete(isSuccess: Boolean, message: String)
}
