package com.dorsalia.module.main.notice

/**
 * The {code, msg, data} envelope of the notice endpoints. Code 0 is success; a result built on
 * the client from an exception carries only msg and counts as a failure.
 */
data class Result2<T>(
    val code: Int = -1,
    val msg: String? = null,
    val data: T? = null
) {
    fun isSuccess(): Boolean {
        return code == 0
    }
}
