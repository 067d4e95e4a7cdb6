package com.dorsalia.module.main.forum.report.post

import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.api.BaseCallback

/**
 * Report submitter
 * Sends the request for a post and reports the toggled state
 */
object ReportSubmitter {

    /**
     * Submit a report
     * @param type the type of content
     *   - post: sends the request
     *   - plugin: no request
     * @param id the content ID
     * @param checked current state; on success the callback receives the inverted state
     * @param callback callback with result or error message
     */
    fun submitReport(type: String, id: String, checked: Boolean, callback: ReportCallback) {
        // Any type other than "post" sends no request and never invokes the callback, so a caller
        // waiting on it gets no answer.
        when (type) {
            "post" -> ForumRepository.starPost(id)
                .enqueue(ReportResultCallback(callback, checked))
            // plugins are not handled here
            "plugin" -> {}
        }
    }

    private class ReportResultCallback(
        private val callback: ReportCallback,
        private val checked: Boolean
    ) : BaseCallback<BaseEmptyBean>() {
        override fun onError(errorMsg: String, code: Int) {
            // Only code 1 gives the login prompt; every other code, including 0 and negatives,
            // gives the generic failure text. errorMsg is not passed on.
            if (code != 1) {
                callback.onError("请求失败")
            } else {
                callback.onError("请先登录")
            }
        }

        override fun onSuccess(result: BaseEmptyBean) {
            // Reports the inverse of the state passed in, e.g. checked=true yields
            // onResult(false), so callers pass the state before toggling.
            callback.onResult(!checked)
        }
    }
}
