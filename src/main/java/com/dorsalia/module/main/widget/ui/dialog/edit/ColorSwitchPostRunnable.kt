/*
 * Sets its stored color on a ColorSwitchView when run, so the update can be posted and deferred.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import com.dorsalia.module.main.view.colorPicker.ColorSwitchView

internal class ColorSwitchPostRunnable(private val view: ColorSwitchView, private val color: Int) : Runnable {
    override fun run() {
        view.setColor(color)
    }
}
