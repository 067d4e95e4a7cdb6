package com.dorsalia.module.main.widget.ui.activity.task.coral

import android.content.Context
import com.dorsalia.lib.instrument.utils.ToastUtils

/** The task centre's short message. */
object CoralToast {
    @JvmStatic
    fun show(context: Context, message: String) {
        ToastUtils.show(message)
    }
}
