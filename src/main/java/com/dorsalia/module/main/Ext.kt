package com.dorsalia.module.main

import android.content.res.Resources
import android.view.View
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setGone() {
    visibility = View.GONE
}

/** Hides the view but keeps its space (INVISIBLE). */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

/** Marks the view as the active target while a colour is picked from the screen. */
fun View.applyPickMode() {
    isSelected = true
}

/** VISIBLE when [visible] is true, else GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun showLayout(view: View) {
    view.visibility = View.VISIBLE
}

fun hideLayout(view: View) {
    view.visibility = View.GONE
}

/** dp to px with the display density. */
fun Number.dpToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density

fun dpToPx(dp: Int): Float = dp.dpToPx()

val Number.dp: Float
    get() = dpToPx()

fun dp(dp: Int): Float = dp.dpToPx()

@JvmName("showToastText")
fun String.showToast() {
    ToastUtils.showToast(this)
}

fun showToast(text: String) {
    ToastUtils.showToast(text)
}

fun toast(text: String) {
    ToastUtils.showToast(text)
}

fun showError(text: String) {
    ToastUtils.showToast(text)
}

/** Shows a message as a toast, as BaseFragment.logMessage does. */
fun logMessage(msg: String?) {
    ToastUtils.show(msg)
}

/** Runs [runnable] on the main thread after [delayMillis]. */
fun runDelayed(delayMillis: Long, runnable: Runnable) {
    BaseApplication.postToMainThreadDelayed(runnable, delayMillis)
}
