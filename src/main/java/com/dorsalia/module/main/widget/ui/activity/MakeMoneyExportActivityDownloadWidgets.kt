/*
 * Downloads each pending widget in map order, pairing a helper download with a concurrently
 * launched Retrofit download, then stores any missing cover image locally and passes the collected
 * configs to onWidgetsDownloaded.
 */
package com.dorsalia.module.main.widget.ui.activity

import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.ElfUserManager
import com.dorsalia.module.main.manager.awaitDownload
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal suspend fun MakeMoneyExportActivity.downloadWidget() {
    coroutineScope {
        val userInfoBean = ElfUserManager.getInstance().userInfoDetailBean
        val customWidgetConfigs = ArrayList<CustomWidgetConfig>()
        for ((index, pendingWidget) in this@downloadWidget.pendingWidgetMap) {
            // Lets cancellation stop the loop between widgets and gives the launched jobs a chance
            // to run.
            yield()
            val plugBean = this@downloadWidget.widgetPlugMap[index]
            downloadHelper.download(this@downloadWidget, plugBean, DownloadCallback())
            launch {
                pendingWidget.bindUserInfo(userInfoBean, 1, 1L)
                pendingWidget.isUsed = true
                pendingWidget.downloadByRetrofit()
            }
            // Suspends until the helper returns the config for the download started above.
            val res = downloadHelper.awaitDownload()
            // Fetch the cover image when it is not stored locally yet
            if (!File(res.coverUrl).exists()) {
                Logger.logDebug("devtag", "下载封面图")
                val job = async {
                    // The timestamp suffix gives each cover fetch its own file name.
                    val file = File(getExternalFilesDir("widget/featuredDIYWidget"), res.id + "/_cover" + System.currentTimeMillis())
                    HttpUtil.downloadToFile("http://cdn.example/" + res.coverUrl, file)
                    file.absolutePath
                }
                // Replaces the remote path with the local absolute path.
                res.coverUrl = job.await()
            }
            Logger.logDebug("devtag", "customWidgetConfig:${res.id}")
            customWidgetConfigs.add(res)
        }
        // Launched Retrofit jobs may still be running here; coroutineScope waits for them before
        // returning.
        this@downloadWidget.onWidgetsDownloaded(customWidgetConfigs)
    }
}
