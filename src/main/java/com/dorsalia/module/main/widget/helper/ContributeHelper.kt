package com.dorsalia.module.main.widget.helper

import android.content.Context
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.callback.ContributeCallback
import com.dorsalia.module.main.callback.UploadCallback

/**
 * The widget contribution upload ([WidgetUploader]) under the name and callback the older
 * contribute form uses: a resubmission updates the work it came from.
 */
class ContributeHelper {
    private val uploader = WidgetUploader()

    fun init(eventBus: EventDispatcher, context: Context, callback: ContributeCallback) {
        uploader.init(eventBus, context, object : UploadCallback {
            override fun start() {
                callback.start()
            }

            /** The uploader reports the received work's id as its final progress. */
            override fun onProgress(progress: Long) {
                callback.onSuccess(progress)
            }

            override fun onError(msg: String) {
                callback.onFailure(msg)
            }
        })
    }

    fun setResubmit(resubmit: Boolean) {
        uploader.setEditMode(resubmit)
    }

    fun submit(config: CustomWidgetConfig, files: List<String>) {
        uploader.submit(config, files)
    }

    /** The uploader's token and zip results arrive as the form's events. */
    fun handleEvent(event: Event) {
        uploader.onEvent(event)
    }
}
