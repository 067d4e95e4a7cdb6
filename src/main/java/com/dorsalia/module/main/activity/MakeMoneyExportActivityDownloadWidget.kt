/*
 * Downloads the selected widgets one at a time. For each entry, the helper starts the download and
 * onWidgetDownloadStart is launched in the given scope, then the loop suspends until awaitDownload
 * returns the config. If no file exists at the config's cover path, the cover is fetched and the
 * config is pointed at the local copy. All configs are passed together to
 * onWidgetConfigsDownloaded.
 */
package com.dorsalia.module.main.activity

import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.awaitDownload
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

suspend fun MakeMoneyExportActivity.downloadWidget(coroutine: CoroutineScope) {
    val userBean = UserManager.getInstance().userInfo
    val customWidgetConfigList = arrayListOf<CustomWidgetConfig>()
    for (entry in selectedWidgetMap.entries) {
        // Each pass first checks for cancellation and lets other coroutines run.
        yield()
        val widgetWorkPlugBean = widgetWorkPlugList[entry.key]

        /** 下载小窗内容 */
        //开始下载
        diyWidgetDownloadHelper.startDownload(this, widgetWorkPlugBean, DownloadWidgetCallback())
        coroutine.launch {
            onWidgetDownloadStart(entry)
        }
        //从异步回调中获取下载回来的配置内容
        val customWidgetConfig = diyWidgetDownloadHelper.awaitDownload()
        /** 下载封面内容 */
        val coverUrl = customWidgetConfig.coverUrl
        val coverUrlFile = File(coverUrl)
        if (!coverUrlFile.exists()) {
            Logger.logDebug("devlog", "下载封面图")
            // Awaiting right away means the next widget waits until this cover is saved.
            val coverPath = coroutine.async {
                downloadWidgetCover(customWidgetConfig)
            }.await()
            //把封面的本地地址保存到widget配置信息的属性上
            customWidgetConfig.coverUrl = coverPath
        }
        Logger.logDebug("devlog", "customWidgetConfig:${customWidgetConfig.id}")

        customWidgetConfigList.add(customWidgetConfig)
    }
    onWidgetConfigsDownloaded(customWidgetConfigList)
}
