/*
 * Click listener that only dismisses the popup window it was given.
 */
package com.dorsalia.module.main.activity.setting

import android.view.View
import android.widget.PopupWindow

internal class DismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
