/*
 * Resolves a per-id widget directory under the app home directory, creating it and missing parents
 * on demand.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.lib.instrument.AppDirectories
import java.io.File

object WidgetDirs {

    @JvmStatic
    fun getOrCreateWidgetDir(id: String): File = File(AppDirectories.getHomeDir(), "Widget${File.separator}$id").also {
        if (!it.exists()) {
            it.mkdirs()
        }
    }

}
