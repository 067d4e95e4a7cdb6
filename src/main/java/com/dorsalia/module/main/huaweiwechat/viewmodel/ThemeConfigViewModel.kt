/*
 * Scans a themes directory for .hwt archives, decodes one preview image from each into a bitmap
 * paired with its file name, and hands the list to a callback. It also opens the theme manager app
 * after reporting where the jump came from. getThemeCoverList starts on the main thread, does the
 * scanning on IO, then delivers the result back on main. Each archive is first opened as a
 * ZipFile; if that throws, it is read again as a sequential ZipInputStream.
 */
package com.dorsalia.module.main.huaweiwechat.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsalia.lib.log.Logger
import com.dorsalia.lib.instrument.utils.AppIntentUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.huaweiwechat.ThemeHelper
import com.dorsalia.module.main.huaweiwechat.callback.BitmapListCallback
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import java.io.FileInputStream
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeConfigViewModel : ViewModel() {
    val successLiveData = MutableLiveData<Boolean>()
    val messageLiveData = MutableLiveData<Pair<Int, String>>()

    fun getThemeCoverList(callback: BitmapListCallback) {
        // An exception that escapes this coroutine reaches EmptyListExceptionHandler, which passes
        // an empty list to the callback.
        viewModelScope.launch(Dispatchers.Main + EmptyListExceptionHandler(callback)) {
            val coverList = withContext(Dispatchers.IO + CoverExceptionHandler()) {
                loadThemeCovers()
            }
            // withContext resumes on the outer Main dispatcher, so the callback runs on the main
            // thread.
            callback.onLoaded(coverList)
        }
    }

    /**
     * Reports the click position and opens the Huawei theme store app.
     */
    fun jumpToThemeStore(code: Int) {
        // Codes 0, 1 and 2 map to fixed labels for the tutorial page, the empty theme list and the
        // help centre. Any other code reports an empty label.
        val position = when (code) {
            0 -> "教程页"
            1 -> "主题列表-列表为空"
            2 -> "帮助中心"
            else -> ""
        }
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder().apply {
                setReportKey("click_jump_to_hua_wei_theme_store")
                setMapKey("jump_to_hua_wei_theme_store_position")
                setMapValue(position)
            }.build()
        )
        try {
            // The app is looked up by themeManagerPackage. A null intent shows a toast asking the
            // user to open it manually.
            val intent = AppIntentUtils.getLaunchIntent(BaseApplication.getInstance(), themeManagerPackage)
            if (intent != null) {
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.getInstance().startActivity(intent)
            } else {
                ToastUtils.show("打开失败，请手动前往")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadThemeCovers(): List<Pair<Bitmap, String>> {
        val coverList = mutableListOf<Pair<Bitmap, String>>()
        val themesDir = ThemeHelper.themesDirectory
        if (themesDir.exists()) {
            // Only files ending in .hwt are opened; all other files are skipped.
            themesDir.listFiles().forEach { themeFile ->
                if (themeFile.name.endsWith(".hwt")) {
                    var zipFile: ZipFile? = null
                    try {
                        zipFile = ZipFile(themeFile)
                        for (entry in zipFile.entries()) {
                            // The first entry that is cover.jpg or starts with
                            // preview/preview_icon wins. The break keeps it to one bitmap per
                            // archive, and which entry matches depends on the archive's entry
                            // order.
                            if (entry.name == "preview/cover.jpg" || entry.name.startsWith("preview/preview_icon")) {
                                val bitmap = BitmapUtils.decodeBitmap(zipFile.getInputStream(entry), 90.dp.toInt(), 90.dp.toInt())
                                coverList.add(Pair(bitmap, themeFile.name))
                                break
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in the ZipFile path, whether opening or decoding, retries
                        // the same archive as a stream.
                        e.printStackTrace()
                        // Fall back to reading the archive as a stream
                        var fileInputStream: FileInputStream? = null
                        var zipInputStream: ZipInputStream? = null
                        try {
                            fileInputStream = FileInputStream(themeFile)
                            zipInputStream = ZipInputStream(fileInputStream)
                            var entry = zipInputStream.nextEntry
                            // Skips entries until one matches the same rule as the ZipFile path.
                            while (entry != null && entry.name != "preview/cover.jpg" && !entry.name.startsWith("preview/preview_icon")) {
                                entry = zipInputStream.nextEntry
                            }
                            if (entry != null) {
                                // nextEntry leaves the stream positioned at the matched entry's
                                // data, so decoding reads only that entry.
                                val bitmap = BitmapUtils.decodeBitmap(zipInputStream, 90.dp.toInt(), 90.dp.toInt())
                                coverList.add(Pair(bitmap, themeFile.name))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.logDebug("获取封面失败")
                        } finally {
                            // The wrapping stream is closed before the file stream it reads from.
                            zipInputStream?.close()
                            fileInputStream?.close()
                        }
                    } finally {
                        // Runs after any fallback, closing the ZipFile if it was opened.
                        zipFile?.close()
                    }
                }
            }
        }
        // Archives where neither path found a preview are simply absent. A missing directory gives
        // an empty list.
        return coverList
    }

    /**
     * Stands in for the result on failure, so the caller receives an empty list instead of
     * nothing.
     */
    private class EmptyListExceptionHandler(private val callback: BitmapListCallback) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.onLoaded(mutableListOf())
        }
    }

    /**
     * Only logs the failure and does not notify the callback.
     */
    private class CoverExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logDebug("获取封面失败")
        }
    }

    private val themeManagerPackage: String = "com.huawei.android.thememanager"

}
