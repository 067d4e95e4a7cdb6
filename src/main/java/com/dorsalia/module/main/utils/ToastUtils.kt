package com.dorsalia.module.main.utils

/**
 * The app's toast with a background shape and a duration (0 short, 1 long): the text is shown
 * through lib's ToastUtils, as ToastHelper.showToastWithDuration does.
 */
object ToastUtils {
    @JvmStatic
    fun show(message: String?, background: Int, duration: Int) {
        ToastHelper.showToastWithDuration(message, background, duration)
    }

    @JvmStatic
    fun showToast(message: String?, background: Int, duration: Int) {
        show(message, background, duration)
    }

    @JvmStatic
    fun showTipToast(message: String?, background: Int, duration: Int) {
        show(message, background, duration)
    }
}
