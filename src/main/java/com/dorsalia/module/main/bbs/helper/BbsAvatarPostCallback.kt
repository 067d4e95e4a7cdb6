/*
 * Callback contract that reports the start, success or failure of a post upload.
 */
package com.dorsalia.module.main.bbs.helper

interface BbsAvatarPostCallback {
    fun onStart()
    fun onSuccess(msg: String)
    fun onError(msg: String?)
}
