package com.dorsalia.module.main.forum.report.plugin

import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.api.BaseCallback

/**
 * Report submitter
 * Sends the same request for posts and plugins and reports the toggled state
 */
object ReportSubmitter {

    /**
     * Submit a report
     * @param type the type of content
     *   - plugin: plugin
     *   - post: post
     * @param id the content ID
     * @param checked current state; on success the callback receives the inverted state
     * @param callback callback with result or error message
     */
    fun submitReport(type: String, id: String, checked: Boolean, callback: ReportCallback) {
        // Both types send the same request with the id; any other type sends nothing and the
        // callback never fires.
        when (type) {
            "plugin", "post" -> ForumRepository.followUser(id)
                .enqueue(ReportResultCallback(callback, checked))
        }
    }

    private class ReportResultCallback(
        private val callback: ReportCallback,
        private val checked: Boolean
    ) : BaseCallback<BaseEmptyBean>() {
        override fun onError(errorMsg: String, code: Int) {
            // Only code 1 gives the login prompt; all other codes give the generic failure text,
            // and errorMsg is dropped.
            if (code != 1) {
                callback.onError("请求失败")
            } else {
                callback.onError("请先登录")
            }
        }

        override fun onSuccess(result: BaseEmptyBean) {
            // Inverts the state passed in: checked=false yields onResult(true).
            callback.onResult(!checked)
        }
    }
}
