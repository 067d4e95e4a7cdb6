/*
 * Prepares a widget config for contribution and opens the contribution popup. On the IO dispatcher
 * it downloads missing cover and preview images in parallel and repoints the config at the
 * downloaded files; a failed download only toasts. If that succeeds and the user is logged in, a
 * copied config is shown in a bottom popup.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.PlatformItemBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.pop.WidgetContributePop
import com.dorsalia.module.main.widget.helper.WidgetUploader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun DiyWidgetPreviewViewModel.tryJumpToUpdateWork(widgetConfig: CustomWidgetConfig?, prefix: String, cover: File, preview: File, context: Context, diyLongWidgetWorkPostHelper: WidgetUploader, internalIEventBus: EventDispatcher, platformItemBeans: List<@JvmWildcard PlatformItemBean?>?, force: Boolean) {
    val success = withContext(Dispatchers.IO) {
        // A null config counts as success so control reaches the data-error toast below.
        if (widgetConfig == null) return@withContext true
        val coverFile = File(widgetConfig?.coverUrl)
        val previewFile = File(widgetConfig?.previewPath)
        val screenshotImgFile = File(widgetConfig?.screenshotImgPath)

        val coverDownloadState = async {
            // The remote path is prefix plus the stored relative value, e.g. prefix "p/" and
            // coverUrl "a.png" give "p/a.png".
            val path = prefix + widgetConfig?.coverUrl
            if (!coverFile.exists()) {
                val result = HttpUtil.downloadToFile(path, cover)
                if (result) {
                    // The config is repointed to the local file only on success, so the popup
                    // later sees the downloaded copy.
                    widgetConfig?.coverUrl = cover.absolutePath
                }
                return@async result
            }
            return@async true
        }

        val previewDownloadState = async {
            val path = prefix + widgetConfig?.previewPath
            if (!previewFile.exists()) {
                val result = HttpUtil.downloadToFile(path, preview)
                if (result) {
                    widgetConfig?.previewPath = preview.absolutePath
                }
                return@async result
            }
            return@async true
        }

        // && short-circuits the awaits, but withContext still waits for both child downloads
        // before returning.
        val downloadResult = coverDownloadState.await() && previewDownloadState.await()
        if (downloadResult) {
            return@withContext true
        } else {
            ToastUtils.show("图片获取失败")
            Logger.logInfo("xiaoming", "图片下载结果：${coverDownloadState.await()} ${previewDownloadState.await()} ")
        }
        return@withContext false
    }

    // 下载图片成功、授权用户信息通过、数据存在、跳转到投稿界面
    if (success && UserManager.getInstance().ensureLoggedIn(context)) {
        if (widgetConfig != null) {
            // A separate instance parsed from the serialized config is handed to the popup instead
            // of widgetConfig itself.
            val config = JsonUtils.readString(widgetConfig.toJSONString(), CustomWidgetConfig::class.java)
            if (context is FragmentActivity) {
                diyLongWidgetWorkPostHelper.setEditMode(true)
                // platformItemBeans must be non-null here, otherwise !! throws.
                val pop = WidgetContributePop(context, internalIEventBus, diyLongWidgetWorkPostHelper, config, platformItemBeans!!)
                pop.setForce(force)
                ToastHelper.showPopupAtBottom(pop, context)
            }
        } else {
            ToastUtils.show("数据异常")
        }
    }
    // Loading is cleared whether the flow succeeded, failed or stopped at login, but only for the
    // V3 activity.
    if (context is DiyWidgetPreviewActivityV3) {
        loading.value = false
    }
}
