/*
 * Turns byte counts from a font download into a percentage on an optional pie progress bar, using
 * the font bean's size as the total.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import com.dorsalia.lib.instrument.callback.TickListener
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.view.PieProgressBar

internal class FontDownloadProgressListener(
    private val bean: ThemeFontBean,
    progressBar: PieProgressBar?
) : TickListener {
    private val bar: PieProgressBar?

    init {
        bar = progressBar
    }

    override fun onTick(totalRead: Long) {
        // For example, 512 bytes read of a 2048-byte font gives 25.
        val progress = (totalRead.toFloat() / bean.size) * 100
        if (bar != null) {
            bar.setProgress(progress)
        }
    }
}
