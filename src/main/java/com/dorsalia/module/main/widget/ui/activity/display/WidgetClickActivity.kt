/*
 * Hands each launch or re-delivered intent to the display presenter's empty-widget click handler,
 * then moves the task to the back so no screen stays visible.
 */
package com.dorsalia.module.main.widget.ui.activity.display

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter

class WidgetClickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WidgetDisplayPresenter.get(this).handleClickEmptyWidget(intent)
        moveTaskToBack(true)
    }

    /**
     * Used when a running instance gets a new intent; the same handling applies.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        WidgetDisplayPresenter.get(this).handleClickEmptyWidget(intent)
        moveTaskToBack(true)
    }
}
