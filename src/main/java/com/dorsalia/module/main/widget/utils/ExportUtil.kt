package com.dorsalia.module.main.widget.utils

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.module.main.bean.apkBuilder.Keystore
import com.dorsalia.module.main.bean.apkBuilder.Project
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.utils.ApkBuilder
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * Exports local widgets as an installable app: export packs each widget folder (the migrated
 * Widget/<id> folder with its config.json) into <exportId>.zip next to a cover_<exportId> image,
 * then pack builds and signs the APK from those files with ApkBuilder.
 */
object ExportUtil {
    /**
     * Results are delivered on the main thread.
     */
    abstract class ExportCallback {
        open fun onStart() {}
        open fun onError(exception: Exception) {}
        open fun onSuccess(pathList: List<String>) {}
    }

    var exportCallback: ExportCallback? = null

    /**
     * Called with the signed APK.
     */
    var onPackFinishListener: ((File) -> Unit)? = null

    /**
     * Called with the APK that could not be built.
     */
    var onPackErrorListener: ((File) -> Unit)? = null

    // 导出目录
    private val exportDir: File = File(AppDirectories.getHomeDir(), "Export")

    // 小组件目录
    private val widgetDir: File = File(AppDirectories.getHomeDir(), "Widget")

    /**
     * Must match the widget-key.keystore shipped in the build assets.
     */
    private val keystore = Keystore("widget-key", "widget-key", "widget")

    fun export(activity: FragmentActivity, configs: List<CustomWidgetConfig>) {
        exportCallback?.onStart()
        TaskScheduler.executeTask(object : AsyncCallback<List<String>>() {
            override fun call(): List<String> {
                // Every export starts from an empty folder, so only this run's files are packed.
                if (exportDir.exists()) {
                    FileUtils.deleteDirectory(exportDir)
                }
                exportDir.mkdirs()
                val paths = ArrayList<String>()
                for (config in configs) {
                    val srcDir = File(widgetDir, config.id.toString())
                    val zipFile = File(exportDir, "${config.exportId}.zip")
                    val zip = ZipFile(zipFile)
                    zip.addFolder(srcDir, ZipParameters())
                    paths.add(zipFile.absolutePath)
                    val cover = File(config.coverUrl)
                    if (cover.exists()) {
                        val dst = File(exportDir, "cover_${config.exportId}.${cover.extension.ifEmpty { "png" }}")
                        FileExUtils.copyFile(cover, dst)
                        paths.add(dst.absolutePath)
                    }
                }
                return paths
            }

            override fun onResult(result: List<String>) {
                exportCallback?.onSuccess(result)
            }

            override fun onError(error: Throwable) {
                super.onError(error)
                exportCallback?.onError(error as? Exception ?: Exception(error))
            }
        })
    }

    /**
     * iconUrl is a local path, a content uri picked from the gallery, or the account avatar URL.
     */
    fun pack(context: Context, pathList: List<String>, name: String, iconUrl: String) {
        val outputApk = File(AppDirectories.getHomeDir(), "$name.apk")
        TaskScheduler.executeTask(object : AsyncCallback<Boolean>() {
            override fun call(): Boolean {
                val iconFile = File(exportDir, "icon.png")
                val iconReady = when {
                    iconUrl.startsWith("content://") -> context.contentResolver.openInputStream(Uri.parse(iconUrl))!!
                        .use { FileExUtils.writeStreamToFile(it, iconFile) }
                    iconUrl.startsWith("http") -> HttpUtil.downloadToFile(iconUrl, iconFile)
                    else -> FileExUtils.copyFile(iconUrl, iconFile)
                }
                if (!iconReady) return false
                val time = System.currentTimeMillis()
                val project = Project(time.toString(), name, "com.dorsalia.widget.w$time",
                    UserManager.getInstance().userInfo?.nickName, name, ArrayList(pathList),
                    iconFile.absolutePath, "1.0")
                return ApkBuilder(project, context).build(outputApk, keystore)
            }

            override fun onResult(result: Boolean) {
                if (result) {
                    onPackFinishListener?.invoke(outputApk)
                } else {
                    onPackErrorListener?.invoke(outputApk)
                }
            }

            override fun onError(error: Throwable) {
                super.onError(error)
                onPackErrorListener?.invoke(outputApk)
            }
        })
    }
}
