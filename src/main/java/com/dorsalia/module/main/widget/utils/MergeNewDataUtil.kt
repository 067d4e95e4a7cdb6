/*
 * Moves each widget configuration's files into a folder of its own under the home "Widget"
 * directory, then writes the rewritten configuration there as config.json. migrate runs the whole
 * loop as a TaskScheduler task and reports through the shared callback field: onStart inside call,
 * then onSuccess or onError from onResult. Each config is read back from its pretty JSON into
 * configNew, and every path rewrite goes to configNew. prepareDirs must run first for each config,
 * because it sets currentDir, which every copy step and writeConfig read.
 */
package com.dorsalia.module.main.widget.utils

import androidx.fragment.app.FragmentActivity
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.utils.DebugLog
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

object MergeNewDataUtil {
    /**
     * Single shared listener for every migration; when it is null, all notifications are skipped.
     */
    var callback: MigrateCallback? = null

    // 小组件目录
    private val widgetDir: File = File(AppDirectories.getHomeDir(), "Widget")

    // 主题字体目录
    private val fontDir: File = File(AppDirectories.getHomeDir(), "Font")

    /**
     * 在后台迁移配置数据
     */
    fun migrate(fragmentActivity: FragmentActivity, listConfig: List<CustomWidgetConfig>) {
        TaskScheduler.executeTask(object : AsyncCallback<Boolean>() {
            override fun call(): Boolean {
                try {
                    // Runs inside call, before the log and before any file work.
                    callback?.onStart()

                    BaseApplication.postToMainThread {
                        DebugLog.logMessage("待迁移数据：${listConfig.size}条")
                    }

                    val list = listConfig
                    for (config in list) {
                        // Featured configs are skipped entirely, yet the log above still counts
                        // them in listConfig.size.
                        if (config.isFromFeatured) continue
                        val configNew = JsonUtils.readString(config.toPrettyJSONString(), CustomWidgetConfig::class.java)

                        // 准备目标目录
                        prepareDirs(configNew)

                        // 复制 预览图+封面 到目标目录
                        copyPreviewAndCover(configNew)

                        // 复制 自定义字体 到目标目录
                        copyFont(configNew)

                        // 复制 图片/图标/形状插件的图片 到目标目录
                        copyImages(configNew)

                        // 写入新配置文件
                        writeConfig(configNew)
                    }

                    // Reached only when every config finished without throwing. A throw on any
                    // config ends the loop, and files already written for earlier configs stay on
                    // disk.
                    return true
                } catch (e: Exception) {
                    // A caught exception is kept here and reported once from onResult.
                    error = e

                    return false
                }
            }

            // Set only by the catch block in call and read only by onResult.
            private var error: Exception? = null

            override fun onResult(b: Boolean?) {
                // A null result returns here without calling onSuccess or onError.
                b ?: return

                if (b) {
                    callback?.onSuccess("")
                } else {
                    // When no exception was stored, a generic Exception is reported instead.
                    callback?.onError(error ?: Exception("失败"))
                }
            }
        })
    }

    /**
     * Target folder of the config being processed, named after config.id. It is lateinit, so any
     * copy or write that runs before prepareDirs throws.
     */
    private lateinit var currentDir: File

    /**
     * 准备目标目录
     */
    private fun prepareDirs(config: CustomWidgetConfig) {
        // 确保目录存在
        currentDir = File(widgetDir, config.id.toString())
        if (!currentDir.exists()) {
            currentDir.mkdirs()
        }
        if (!fontDir.exists()) {
            fontDir.mkdirs()
        }
    }

    /**
     * Copies one kind of resource and points the config field at the copy, but only when the
     * source file exists; otherwise the field keeps its old path. An unknown type does nothing.
     */
    private fun copyResource(type: String, config: CustomWidgetConfig) {
        when (type) {
            "PREVIEW" -> {
                val src = File(config.previewPath)
                if (src.exists()) {
                    // Preview and cover always get the fixed names "preview" and "cover" inside
                    // currentDir.
                    val dst = File(currentDir, "preview")
                    FileExUtils.copyFile(src, dst)
                    config.previewPath = dst.absolutePath
                }
            }
            "COVER" -> {
                val src = File(config.coverUrl)
                if (src.exists()) {
                    val dst = File(currentDir, "cover")
                    FileExUtils.copyFile(src, dst)
                    config.coverUrl = dst.absolutePath
                }
            }
            "FONT" -> {
                if (config.fontInfo.fontPath != null) {
                    val src = File(config.fontInfo.fontPath)
                    if (src.exists()) {
                        // Fonts go to the shared fontDir under the source file's name. If a file
                        // with that name is already there, it is not copied again, but the path is
                        // still repointed to it.
                        val dst = File(fontDir, src.name)
                        if (!dst.exists()) {
                            FileExUtils.copyFile(src, dst)
                        }
                        config.fontInfo.fontPath = dst.absolutePath
                    }
                }
            }
        }
    }

    /**
     * 复制 预览图+封面 到目标目录
     */
    private fun copyPreviewAndCover(config: CustomWidgetConfig) {
        copyResource("PREVIEW", config)
        copyResource("COVER", config)
    }

    /**
     * 复制 自定义字体 到目标目录
     */
    private fun copyFont(config: CustomWidgetConfig) {
        // copyResource dereferences fontInfo without a check, so this guard keeps a config with no
        // font out of it.
        if (config.fontInfo != null) {
            copyResource("FONT", config)
        }
    }

    /**
     * 复制 图片/图标/形状插件的图片 到目标目录
     */
    private fun copyImages(config: CustomWidgetConfig) {
        val list = ArrayList<File>()

        for (drawablePlugBean in config.drawablePlugList) {
            val currentDrawablePath = drawablePlugBean.currentDrawablePath

            if (!StringUtils2.isEmpty(currentDrawablePath)) {
                val src = File(currentDrawablePath)
                if (FileExUtils.exists(src)) {
                    list.add(src)

                    // The target name is the MD5 hex of the full source path, so two sources with
                    // the same name in different folders map to different files.
                    val pathNew = Md5Util.md5HexOfString(src.absolutePath)
                    // The new absolute path is set only after the copy, through copyAndNotify.
                    copyAndNotify(src, File(currentDir, pathNew)) { drawablePlugBean.setDrawablePath(it) }
                    drawablePlugBean.name = src.name
                }
            }

            // 多图片/图集
            if (drawablePlugBean.clickType == 16 ||
                drawablePlugBean.clickType == 256 ||
                drawablePlugBean.drawablePaths.size >= 3) {
                // Entered for click types 16 or 256, or for three or more paths. newPaths2 keeps
                // list order, holding the copy's path, or the original path when the file is
                // missing; newPaths holds only hashed names of copied files, and empty entries are
                // dropped from both. Example: ["/x/a", "", "/y/gone"], where only a exists, gives
                // newPaths2 = [currentDir/md5("/x/a"), "/y/gone"] and newPaths = [md5("/x/a")].
                val newPaths = ArrayList<String>()
                val newPaths2 = mutableListOf<String>()
                val pathList = drawablePlugBean.drawablePaths

                for (path in pathList) {
                    if (!StringUtils2.isEmpty(path)) {
                        val src = File(path)
                        if (FileExUtils.exists(src)) {
                            list.add(src)

                            val pathNew = Md5Util.md5HexOfString(src.absolutePath)
                            copyAndNotify(src, File(currentDir, pathNew)) { newPaths2.add(it) }
                            newPaths.add(pathNew)
                        } else {
                            newPaths2.add(path)
                        }
                    }
                }

                drawablePlugBean.drawablePaths = newPaths2
                drawablePlugBean.drawablePathNames = newPaths
            }
        }

        for (iconPlugBean in config.iconComponentPlugList) {
            val drawablePath = iconPlugBean.drawablePath

            if (!StringUtils2.isEmpty(drawablePath)) {
                val src = File(drawablePath)
                if (FileExUtils.exists(src)) {
                    list.add(src)

                    // Icons and shapes hash only the file name, not the full path, so same-named
                    // sources from different folders get the same target name, and the later copy
                    // lands on the earlier one.
                    val pathNew = Md5Util.md5HexOfString(src.name)
                    copyAndNotify(src, File(currentDir, pathNew)) { iconPlugBean.drawablePath = it }
                    // drawableName is set whether or not the copy ran, although both happen in the
                    // same exists branch.
                    iconPlugBean.drawableName = pathNew
                }
            }
        }

        for (shapeShadowPlugBean in config.shadowList) {
            // Click type 512 moves originShapePath; every other type moves shapePath. shapeName
            // changes only when a copy actually happens.
            if (shapeShadowPlugBean.clickType == 512) {
                val originShapePath = shapeShadowPlugBean.originShapePath

                if (!StringUtils2.isEmpty(originShapePath)) {
                    val src = File(originShapePath)
                    if (FileExUtils.exists(src)) {
                        list.add(src)

                        val pathNew = Md5Util.md5HexOfString(src.name)
                        copyAndNotify(src, File(currentDir, pathNew)) { shapeShadowPlugBean.originShapePath = it; shapeShadowPlugBean.shapeName = pathNew }
                    }
                }
            } else {
                val shapePath = shapeShadowPlugBean.shapePath

                if (!StringUtils2.isEmpty(shapePath)) {
                    val src = File(shapePath)
                    if (FileExUtils.exists(src)) {
                        list.add(src)

                        val pathNew = Md5Util.md5HexOfString(src.name)
                        copyAndNotify(src, File(currentDir, pathNew)) { shapeShadowPlugBean.shapePath = it; shapeShadowPlugBean.shapeName = pathNew }
                    }
                }
            }
        }
    }

    /**
     * Checks existence again, copies, then passes dst's absolute path to the callback. If copyFile
     * throws, the callback never runs and the exception reaches the catch in migrate.
     */
    private fun copyAndNotify(src: File, dst: File, callback: (String) -> Unit) {
        if (src.exists()) {
            FileExUtils.copyFile(src, dst)
            callback(dst.absolutePath)
        }
    }

    /**
     * 写入新配置文件
     */
    private fun writeConfig(config: CustomWidgetConfig) {
        // Serialises configNew after all path rewrites, so the written file points at the copies.
        val prettyJSONString = config.toPrettyJSONString()
        val inputStream: InputStream = ByteArrayInputStream(prettyJSONString.toByteArray())
        // use closes the stream after writing, even if writeStreamToFile throws.
        inputStream.use {
            FileExUtils.writeStreamToFile(it, File(currentDir, "config.json"))
        }
    }

    /**
     * Every hook defaults to doing nothing, so a listener overrides only the ones it needs.
     * migrate always passes an empty string to onSuccess.
     */
    abstract class MigrateCallback {
        open fun onStart() {}

        open fun onError(exception: Exception) {}

        open fun onSuccess(path: String) {}
    }
}
