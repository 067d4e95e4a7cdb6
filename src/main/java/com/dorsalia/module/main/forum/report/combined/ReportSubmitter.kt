package com.dorsalia.module.main.forum.report.combined

import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.api.BaseCallback
import com.dorsalia.module.main.api.WidgetApiRepository

/**
 * Report submitter
 * Sends the request for a post or a plugin and reports the toggled state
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
        // Each type uses its own repository and result class; an unknown type sends nothing and
        // the callback never fires.
        when (type) {
            "post" -> ForumRepository.likePost(id)
                .enqueue(ReportResultCallback(callback, checked))
            "plugin" -> WidgetApiRepository.likeWork(id)
                .enqueue(PluginReportCallback(callback, checked))
        }
    }

    private class ReportResultCallback(
        private val callback: ReportCallback,
        private val checked: Boolean
    ) : BaseCallback<BaseEmptyBean>() {
        override fun onError(errorMsg: String, code: Int) {
            // Only code 1 gives the login prompt; any other code gives the generic failure text,
            // and errorMsg is not forwarded.
            if (code != 1) {
                callback.onError("请求失败")
            } else {
                callback.onError("请先登录")
            }
        }

        override fun onSuccess(result: BaseEmptyBean) {
            // Inverts the state passed in, e.g. checked=true reports false.
            callback.onResult(!checked)
        }
    }

    /**
     * Same error mapping and inversion as ReportResultCallback; a change to one is not picked up
     * by the other.
     */
    private class PluginReportCallback(
        private val callback: ReportCallback,
        private val checked: Boolean
    ) : BaseCallback<BaseEmptyBean>() {
        override fun onError(errorMsg: String, code: Int) {
            if (code != 1) {
                callback.onError("请求失败")
            } else {
                callback.onError("请先登录")
            }
        }

        override fun onSuccess(result: BaseEmptyBean) {
            // Inverts the state passed in, e.g. checked=false reports true.
            callback.onResult(!checked)
        }
    }
}
