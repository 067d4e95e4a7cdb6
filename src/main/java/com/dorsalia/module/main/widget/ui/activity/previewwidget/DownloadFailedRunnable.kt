/*
 * When run, shows a toast made of a fixed prefix followed directly by the message, with no
 * separator.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.utils.ToastUtils

internal class DownloadFailedRunnable(private val message: String) : Runnable {
    public override fun run() {
        ToastUtils.show((StringBuilder().append("下载失败").toString() + message))
    }
}
