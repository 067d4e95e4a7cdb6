package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.log.Logger

internal class ProgressLogRunnable(private val progress: Int) : Runnable {
    public override fun run() {
        // Logs the progress captured at construction, not a live value.
        Logger.logInfo("test_progress:", this.progress)
    }
}
