/*
 * Copies the files that user-made widget configurations point to into one folder per widget under
 * the app home directory, and rewrites the configurations to use the copies. migrate hands the
 * list to MigrateTask. For each non-featured entry, the task makes a JSON round-trip copy and then
 * runs createDirectories, preview and cover copying, font copying, image-list copying and
 * writeConfigJson, in that order. createDirectories sets the shared widgetDir field that every
 * later step reads, so it must run first for each entry. Results reach the caller through the
 * MigrateCallback stored in callback.
 */
package com.dorsalia.module.main.widget

import androidx.fragment.app.FragmentActivity
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean
import java.io.File
import kotlin.jvm.JvmOverloads

/**
 * As a singleton object, its fields (widgetDir, callback) are shared by every migration in the
 * process.
 */
object MergeNewDataUtil {

    /**
     * 将配置列表中的组件数据迁移到新的目录
     */
    @JvmOverloads
    fun migrate(fragmentActivity: FragmentActivity, listConfig: List<CustomWidgetConfig>) {
        //后台执行合并逻辑
        TaskScheduler.executeRunnable(MigrateTask(listConfig))
    }

    /**
     * Each configuration gets a subfolder of this directory named after its id.
     */
    private val widgetRootDir = File(AppDirectories.getHomeDir(), "Widget")

    /**
     * All widgets share one font folder instead of keeping fonts per widget.
     */
    private val fontDir = File(AppDirectories.getHomeDir(), "Font")

    /**
     * Folder of the entry currently being migrated, reassigned by createDirectories for each entry
     * and read by all copy steps and writeConfigJson; it is null until the first entry is
     * processed.
     */
    private var widgetDir: File? = null

    /**
     * Read when the task runs, not when migrate is called, so set it before scheduling or the
     * start and result calls go nowhere.
     */
    var callback: MigrateCallback? = null
        private set

    fun setMigrateCallback(block: MigrateCallback) {
        callback = block
    }

    /**
     * Marks the type parameter of copyFileByType; nothing in this code checks it, and the accepted
     * values are "PREVIEW", "COVER" and "FONT".
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CopyFileType

    class MigrateTask(private val listConfig: List<CustomWidgetConfig>) :
        AsyncCallback<Boolean>() {
        /**
         * Holds the exception caught in doInBackground so onPostExecute can report it.
         */
        private var error: Exception? = null

        override fun doInBackground(): Boolean? {
            try {
                // Called from doInBackground itself, before any entry is touched.
                callback?.onStart()
                BaseApplication.postToMainThread {
                    // The count covers the whole list, including featured entries that are skipped
                    // below.
                    ToastUtils.show("待迁移数据：${listConfig.size}条")
                }
                // Because each entry is deep-copied through JSON first, all path rewrites land on
                // the copy; the caller's objects keep their old paths, and only the written
                // config.json carries the new ones.
                listConfig.forEach {
                    //官方作品不做处理
                    if (it.isFromFeatured) {
                        // return@forEach skips only this entry and continues with the next.
                        return@forEach
                    }
                    //深拷贝数据
                    val config = JsonUtils.readString(
                        it.toPrettyJSONString(),
                        CustomWidgetConfig::class.java
                    )
                    //创建相关文件夹
                    createDirectories(config)
                    //迁移预览图片
                    copyPreviewAndCover(config)
                    //迁移字体
                    copyFontIfPresent(config)
                    //迁移图片列表
                    copyImageList(config)
                    //迁移Config文件
                    writeConfigJson(config)
                }
                return true
            } catch (e: Exception) {
                // The first failure stops the remaining entries, while entries already processed
                // keep their folders and config.json.
                error = e
                return false
            }
        }

        override fun onPostExecute(b1: Boolean?) {
            // With no null branch, a null result triggers neither callback.
            when (b1) {
                // Success is reported with an empty string, not a path.
                true -> callback?.onSuccess("")
                false -> callback?.onError(error ?: Exception("失败"))
            }
        }

    }

    private fun createDirectories(config: CustomWidgetConfig) {
        // For example, id 42 gives <home>/Widget/42, and every later File(widgetDir, ...) resolves
        // inside it.
        widgetDir = File(widgetRootDir, config.id.toString())
        if (!widgetDir!!.exists()) {
            widgetDir!!.mkdirs()
        }
        // The shared font folder is created on every entry, even when the configuration has no
        // font.
        if (!fontDir.exists()) {
            fontDir.mkdirs()
        }
    }

    private fun copyPreviewAndCover(config: CustomWidgetConfig) {
        copyFileByType(
            "PREVIEW",
            config
        )
        copyFileByType(
            "COVER", config
        )
    }

    private fun copyFontIfPresent(config: CustomWidgetConfig) {
        // This null check guards the FONT branch, which dereferences fontInfo without checking it.
        if (config.fontInfo != null) {
            copyFileByType(
                "FONT",
                config
            )
        }
    }

    private fun copyImageList(config: CustomWidgetConfig) {
        val allImagePaths = mutableListOf<File>()

        config.drawablePlugList.forEach {
            /* 处理图片全路径 */
            it.getImagePath().also { src ->
                if (!StringUtils2.isEmpty(src)) {
                    val sourceFile =
                        File(src)
                    if (FileExUtils.isValidFile(sourceFile)) {
                        allImagePaths.add(sourceFile)
                        // The target name comes from the full source path, so two sources with the
                        // same name in different folders map to different target files.
                        val uuid = Md5Util.md5HexOfString(sourceFile.absolutePath)
                        // The image path is replaced only if the copy ran; if the source vanished,
                        // the old path stays.
                        copyIfExists(sourceFile, File(widgetDir, uuid)) { d2 ->
                            it.setImagePath(d2)
                        }
                        // The name is set from the source file whenever the file passed
                        // isValidFile, whether or not the copy callback ran.
                        it.name = sourceFile.name
                    }
                }
            }

            /* 处理gif图路径列表 */
            if (it.getType() == 16 || it.getType() == 256 || it.getGifPaths().size >= 3) {

                //全路径列表
                val gifList = mutableListOf<String>()
                //新路径列表
                val gifUuidPathList = mutableListOf<String>()

                // Example: paths ["a.gif" valid, "", "b.gif" invalid] give gifPaths [copied a
                // path, "b.gif"] and gifNames [md5 of a's path]. Empty paths are dropped from both
                // lists.
                it.getGifPaths().forEach { src ->
                    if (!StringUtils2.isEmpty(src)) {
                        val sourceFile =
                            File(src)
                        if (FileExUtils.isValidFile(sourceFile)) {
                            allImagePaths.add(sourceFile)
                            val uuid = Md5Util.md5HexOfString(sourceFile.absolutePath)
                            copyIfExists(sourceFile, File(widgetDir, uuid)) { u ->
                                gifList.add(u)
                            }
                            // The hash is recorded for every valid file, independent of whether
                            // copyIfExists invoked its callback.
                            gifUuidPathList.add(uuid)
                        } else {
                            // An invalid path is kept as-is in gifPaths but gets no gifNames
                            // entry, so the two lists line up only when every path was valid.
                            gifList.add(src)
                        }
                    }
                }

                //保存
                it.setGifPaths(gifList)
                //保存uuid路径集合
                it.setGifNames(gifUuidPathList)
            }
        }

        config.iconComponentPlugList.forEach {
            it.getIconPath().also { src ->
                if (!StringUtils2.isEmpty(src)) {
                    val sourceFile =
                        File(src)
                    if (FileExUtils.isValidFile(sourceFile)) {
                        allImagePaths.add(sourceFile)
                        // Unlike drawable images, icons are keyed by file name alone, so
                        // /a/icon.png and /b/icon.png map to the same target file in widgetDir.
                        val uuid = Md5Util.md5HexOfString(sourceFile.name)
                        copyIfExists(sourceFile, File(widgetDir, uuid)) { d2 ->
                            it.setIconPath(d2)
                        }
                        // The icon name is set outside the copy callback, so it changes even when
                        // no copy happened.
                        it.setIconName(uuid)
                    }
                }
            }
        }
        // Type 512 shadows migrate their background image, and all others migrate their plain
        // image. Both the path and the name change only inside the copy callback.
        config.shadowList.forEach {
            //类型为512时处理背景图
            if (it.getType() == 512) {
                it.getBgImagePath().also { src ->
                    if (!StringUtils2.isEmpty(src)) {
                        val sourceFile =
                            File(src)
                        if (FileExUtils.isValidFile(sourceFile)) {
                            allImagePaths.add(sourceFile)
                            // Like icons, this hashes only the file name, not the full path.
                            val uuid = Md5Util.md5HexOfString(sourceFile.name)
                            copyIfExists(sourceFile, File(widgetDir, uuid)) { d2 ->
                                it.setBgImagePath(d2)
                                it.setImageName(uuid)
                            }
                        }
                    }
                }
            } else {
                it.getImagePath().also { src ->
                    if (!StringUtils2.isEmpty(src)) {
                        val sourceFile =
                            File(src)
                        if (FileExUtils.isValidFile(sourceFile)) {
                            allImagePaths.add(sourceFile)
                            val uuid = Md5Util.md5HexOfString(sourceFile.name)
                            copyIfExists(sourceFile, File(widgetDir, uuid)) { d2 ->
                                it.setImagePath(d2)
                                it.setImageName(uuid)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun copyIfExists(sourceFile: File, targetFile: File, onCopied: (String) -> Unit) {
        // A missing source means no copy and no onCopied call, so the caller's field is left
        // unchanged.
        if (sourceFile.exists()) {
            FileExUtils.copyFile(sourceFile, targetFile)
            val filePath = targetFile.absolutePath
            // The callback receives the target's absolute path, which callers store in the
            // configuration.
            onCopied(filePath)
        }
    }


    private fun writeConfigJson(config: CustomWidgetConfig) {
        // Serialized after all copy steps so the rewritten paths are included; any earlier
        // config.json in the folder is overwritten.
        val json = config.toPrettyJSONString()
        json.byteInputStream().use {
            FileExUtils.writeStreamToFile(
                it,
                File(widgetDir, "config.json")
            )
        }
    }

    private fun copyFileByType(@CopyFileType type: String, config: CustomWidgetConfig) {
        // A string other than the three handled values does nothing.
        when (type) {
            "FONT" -> {
                //字体
                if (config.fontInfo.fontPath != null) {
                    File(config.fontInfo.fontPath).also { originFontPath ->
                        if (originFontPath.exists()) {
                            val fontPathName = originFontPath.name
                            val targetFontPath = File(fontDir, fontPathName)
                            // A font already in the shared folder under the same file name is not
                            // copied again, so the first one copied is kept; the configuration is
                            // still pointed at that shared file.
                            if (!targetFontPath.exists()) {
                                FileExUtils.copyFile(
                                    originFontPath,
                                    targetFontPath
                                )
                            }
                            //重置字体路径
                            config.fontInfo.fontPath = targetFontPath.absolutePath
                        }
                    }
                }
            }
            "COVER" -> {
                //封面地址
                config.coverUrl.also { c ->
                    val sourceCover =
                        File(c)
                    if (sourceCover.exists()) {
                        // Fixed file name "cover" inside the widget folder, overwritten on each
                        // run.
                        val targetCover = File(widgetDir, "cover")
                        //复制
                        FileExUtils.copyFile(sourceCover, targetCover)
                        //重置路径
                        config.coverUrl = targetCover.absolutePath
                    }
                }
            }
            "PREVIEW" -> {
                //预览图地址
                config.previewPath.also { pre ->
                    val sourcePreview =
                        File(pre)
                    if (sourcePreview.exists()) {
                        // Fixed file name "preview", overwritten on each run just like the cover.
                        val targetPreview = File(widgetDir, "preview")
                        //复制
                        FileExUtils.copyFile(sourcePreview, targetPreview)
                        //重置路径
                        config.previewPath = targetPreview.absolutePath
                    }
                }
            }
        }
    }

    /**
     * Every method defaults to a no-op, so callers override only the events they need.
     */
    abstract class MigrateCallback {
        open fun onStart() {}
        open fun onSuccess(path: String) {}
        open fun onError(exception: Exception) {}
    }
}
