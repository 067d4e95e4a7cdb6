package com.dorsalia.module.main.forum.report.post

/**
 * Report callback interface
 */
interface ReportCallback {
    /**
     * Report result callback
     * @param checked new checked state
     */
    fun onResult(checked: Boolean)

    /**
     * Error callback
     */
    fun onError(message: String)
}
