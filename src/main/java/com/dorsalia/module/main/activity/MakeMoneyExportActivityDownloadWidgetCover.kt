/*
 * Fetches a widget cover into the app's external files folder and returns the saved file's
 * absolute path.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import java.io.File

internal fun MakeMoneyExportActivity.downloadWidgetCover(customWidgetConfig: CustomWidgetConfig): String {
    val widgetCoverFile = File(getExternalFilesDir("widget/featuredDIYWidget"),
            "${customWidgetConfig.id}/_cover${System.currentTimeMillis()}")
    HttpUtil.downloadToFile("http://cdn.example/" + customWidgetConfig.coverUrl, widgetCoverFile)
    return widgetCoverFile.absolutePath
}
