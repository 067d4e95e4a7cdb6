/*
 * Fetches a list of bubble resources, downloads a pair of bubble images per resource into external
 * storage, and then writes those images into a theme archive or removes them from it.
 * applyResource must have stored the two images under wechatbubble/<title> before loadResource can
 * insert them, because loadResource only builds paths to those files. Both inserting and removing
 * work on a nested archive entry named com.tencent.mm. That entry is extracted into the themes
 * directory, edited, added back to the theme archive, and the extracted copy is deleted. Each
 * public method runs in the owner's lifecycleScope, so its work and callbacks stop when that
 * lifecycle is destroyed. Any exception that escapes a coroutine is reported through the callback
 * as an error.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.ThemeResourceBean
import com.dorsalia.module.main.huaweiwechat.ThemeHelper
import com.dorsalia.module.main.huaweiwechat.api.ThemeRepository
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceLoadListener
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceResultCallback
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceStatusListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import java.io.File

/**
 * Holds only the lifecycle owner; all other state lives in files under the external files
 * directory and the themes directory.
 */
class WeChatBubbleStrategyImpl(private val lifecycleOwner: LifecycleOwner) : ResourceStrategy {
    override fun setCallback(callback: ResourceLoadListener) {
        // Exceptions from the repository call, network failures included, end here rather than
        // crashing, and the listener gets a fixed error message instead of the exception.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            callback?.onError("获取数据失败")
            Logger.logVerbose("test_get_resource", throwable.localizedMessage)
        }
        lifecycleOwner.lifecycleScope.launch(errorHandler) {
            //获取网络数据
            val data = ThemeRepository.getBubbleResource().data
            // onLoaded runs on the main thread, because lifecycleScope dispatches to Main by
            // default and no other dispatcher is given.
            callback?.onLoaded(data)
            Logger.logVerbose("test_get_resource", data.list.toString())
        }
    }

    /**
     * 把气泡应用到主题中 bean为空时还原主题中的气泡
     * @param bean ThemeResourceBean 主题信息数据对象
     * @param callback ResourceResultCallback 回调
     */
    override fun loadResource(
        originFileName: String,
        bean: ThemeResourceBean?,
        callback: ResourceResultCallback?
    ) {
        // Only exceptions that escape the coroutine land here. Failures inside applyBubbleFiles
        // and restoreBubble are caught there and come back as false, which leads to the same error
        // message below.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            callback?.onError("应用气泡失败")
            Logger.logVerbose("test_data", "替换出错throwable:${throwable.localizedMessage}")
        }
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + errorHandler) {
            // A non-null bean means apply and a null bean means restore. The bubble paths match
            // those that applyResource writes for the same title; if those files are absent, the
            // zip work in applyBubbleFiles fails and the result is false.
            val result = if (bean != null) {
                //微信主题传入的参数就是主题的名字
                val originFile = File(ThemeHelper.themesDirectory, originFileName)
                //微信气泡不替换 直接使用
                val bubble1 = File(
                    AppDirectories.getExternalFilesDir()
                        .toString() + File.separator + "wechatbubble" + File.separator + bean.title,
                    "c39.9.png"
                )
                val bubble2 = File(
                    AppDirectories.getExternalFilesDir()
                        .toString() + File.separator + "wechatbubble" + File.separator + bean.title,
                    "c3i.9.png"
                )
                // Archive work is moved off the main thread, and only the resulting Boolean comes
                // back to Main for the callbacks.
                withContext(Dispatchers.IO) {
                    applyBubbleFiles(originFile, bubble1, bubble2)
                }
            } else withContext(Dispatchers.IO) {
                restoreBubble(originFileName)
            }
            if (result) {
                //应用成功
                callback?.onSuccess()
            } else {
                //应用失败
                callback?.onError("应用气泡失败")
            }
        }
    }

    /**
     * 下载气泡资源用于预览
     * @param themeResourceBean ThemeResourceBean
     * @param callback ResourceStatusListener
     */
    override fun applyResource(
        themeResourceBean: ThemeResourceBean,
        callback: ResourceStatusListener
    ) {
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            callback?.onError("下载失败")
            Logger.logVerbose("test_preview", throwable.localizedMessage)
        }
        // Downloads are cached per title, so a later call for the same title finds both files and
        // returns at once without using the network.
        lifecycleOwner.lifecycleScope.launch(errorHandler) {
            //1.下载微信气泡到本地
            //1.1创建本地目标文件
            val dir = File(
                AppDirectories.getExternalFilesDir(),
                "wechatbubble"
            )
            // mkdir creates only this one level, so the external files directory itself is
            // expected to exist.
            if (!dir.exists()) {
                dir.mkdir()
            }
            //2.取出下载地址
            val resourceUrl1 = themeResourceBean.urlList[0]
            // urlList needs at least two entries. With fewer, an IndexOutOfBoundsException is
            // thrown, and the handler above turns it into onError.
            val resourceUrl2 = themeResourceBean.urlList[1]
            val dir1 = File(dir, themeResourceBean.title)
            if (!dir1.exists()) {
                dir1.mkdir()
            }
            //先检测是否已经存在
            val bubble1 = File(dir1, "c39.9.png")
            val bubble2 = File(dir1, "c3i.9.png")
            // Both files must exist for the early return. If only one exists, both downloads are
            // run again.
            if (bubble1.exists() && bubble2.exists()) {
                callback?.onSuccess(bubble1.absolutePath, bubble2.absolutePath)
                return@launch
            }
            val downloadBubble1 = withContext(Dispatchers.IO) {
                HttpUtil.downloadToFile(resourceUrl1, bubble1)
            }
            // The second download starts only after the first returns. A mixed outcome, for
            // example true then false, still reports an error.
            val downloadBubble2 = withContext(Dispatchers.IO) {
                HttpUtil.downloadToFile(resourceUrl2, bubble2)
            }
            val success = downloadBubble1 && downloadBubble2
            if (success) {
                //下载完成
                callback?.onSuccess(bubble1.absolutePath, bubble2.absolutePath)
            } else {
                //失败
                callback?.onError("下载失败")
            }
        }
    }

    /**
     * 应用气泡资源文件
     *
     * @param originFile 主题文件
     * @param file1 左侧气泡文件
     * @param file2 右侧气泡文件
     */
    private fun applyBubbleFiles(originFile: File, file1: File, file2: File): Boolean {
        // Returns false on any thrown exception, after deleting the extracted com.tencent.mm copy
        // so that a failed run leaves no working file behind. On success, the result is the
        // Boolean from the final FileExUtils.deleteFile call.
        return runCatching {
            val themeZipFile = ZipFile(originFile)
            //1.判断微信是否在名单中
            //如果微信文件存在则提取出来，并进行替换
            if (containsWeChat(originFile)) {
                //2.提取微信文件
                val weChatFileHeader = themeZipFile.getFileHeader("com.tencent.mm")
                // Extraction writes the inner archive to themesDirectory/com.tencent.mm, the same
                // working path that the next lines open and later delete, so calls to
                // applyBubbleFiles and restoreBubble must not overlap.
                themeZipFile.extractFile(weChatFileHeader, ThemeHelper.themesDirectory.absolutePath)
                //3.替换气泡
                val zipFile =
                    ZipFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
                //3.2 提取气泡文件 用新主题中的替换
                zipFile.apply {
                    val parameters1 = ZipParameters().apply {
                        // Entries go under r/a4 inside the inner archive. On Android,
                        // File.separator is '/', which matches the r/a4/... names that
                        // restoreBubble looks up.
                        rootFolderInZip = "r" + File.separator + "a4"
                        fileNameInZip = "c39.9.png"
                        //0:仅存储 5:普通压缩级别
                        compressionMethod = 0
                        compressionLevel = 5
                    }
                    addFile(file1, parameters1)

                    val parameters2 = ZipParameters().apply {
                        rootFolderInZip = "r" + File.separator + "a4"
                        fileNameInZip = "c3i.9.png"
                        compressionMethod = 0
                        compressionLevel = 5
                    }
                    addFile(file2, parameters2)
                }
                //4.重新压缩
                val file = File(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
                val parameters = ZipParameters().apply {
                    fileNameInZip = "com.tencent.mm"
                    compressionMethod = 0
                    compressionLevel = 5
                }
                // The edited inner archive is added back to the theme archive under the same entry
                // name it was extracted from.
                themeZipFile.addFile(file, parameters)
                //5.删除com.tencent.mm文件
                FileExUtils.deleteFile(file.absolutePath)
            } else {
                //不在名单就直接追加到主题压缩包
                //1.创建目录
                var modifyDir =
                    File(ThemeHelper.themesDirectory.toString() + File.separator + "temp" + File.separator + "r" + File.separator + "a4")
                // Only the last path level is created here; copyTo below creates any missing
                // parent directories of its target.
                if (!modifyDir.exists()) {
                    modifyDir.mkdir()
                }
                //2.把资源文件copy到文档内
                ///.../r/a4/c39.9.png ///.../r/a4/c3i.9.png
                file1.copyTo(File(modifyDir, "c39.9.png"), true)
                file2.copyTo(File(modifyDir, "c3i.9.png"), true)
                //3.把新的微信文件创建出来
                val wechatFile = ZipFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
                // Makes the following zip4j call finish before it returns, so the built file
                // exists when it is added to the theme.
                wechatFile.isRunInThread = false
                //4.把新文件追加到微信文件里
                var parameters =
                    ZipParameters().apply { rootFolderInZip = "r" }
                // With split archive off, the 65536 length is not used. The a4 folder is placed
                // beneath an r root folder, which gives the same r/a4 layout as the other branch.
                wechatFile.createZipFileFromFolder(modifyDir, parameters, false, 65536L)
                //5.追加微信文件
                val wechat = wechatFile.file
                parameters = ZipParameters().apply {
                    fileNameInZip = "com.tencent.mm"
                    compressionMethod = 0
                    compressionLevel = 5
                }
                themeZipFile.addFile(wechat, parameters)
                //6.删除创建的相关文件
                FileExUtils.deleteFile(modifyDir)
                FileExUtils.deleteFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
            }
        }.getOrElse {
            Logger.logVerbose("test_add_file", it.localizedMessage)
            FileExUtils.deleteFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
            false
        }
    }

    /**
     * 取消应用气泡
     *
     * @param originFileName 主题文件名
     */
    private fun restoreBubble(originFileName: String): Boolean {
        // A theme with no com.tencent.mm entry, or one that containsWeChat cannot read, has
        // nothing to restore, so the method returns true. Otherwise the result is the Boolean of
        // the final delete call, or false on any exception.
        return runCatching {
            //1.拿出原主题文件
            val originFile = File(ThemeHelper.themesDirectory, originFileName)
            //2.判断是否有微信文件夹
            if (containsWeChat(originFile)) {
                //3.标识是新增的 所以要删除已有的即可
                val zipFile = ZipFile(originFile)
                val weChatFile = zipFile.getFileHeader("com.tencent.mm")
                zipFile.extractFile(weChatFile, ThemeHelper.themesDirectory.absolutePath)
                //4.修改微信
                val wechatZipFile =
                    ZipFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
                //4.1检测是否有气泡文件 有的话移除
                val fileHeader1 = wechatZipFile.getFileHeader("r/a4/c39.9.png")
                val fileHeader2 = wechatZipFile.getFileHeader("r/a4/c3i.9.png")
                // Images are removed only when both are present. If only one exists, neither is
                // removed, yet the inner archive is still added back unchanged.
                if (fileHeader1 != null && fileHeader2 != null) {
                    wechatZipFile.removeFile(fileHeader1)
                    wechatZipFile.removeFile(fileHeader2)
                }
                //5.重新打包
                val file =
                    File(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
                val parameters = ZipParameters().apply {
                    fileNameInZip = "com.tencent.mm"
                    compressionMethod = 0
                    compressionLevel = 5
                }
                // Puts the edited inner archive back into the theme archive, which is the step
                // that makes the removal visible in the theme.
                zipFile.addFile(file, parameters)
                //6.清除之前的文件
                FileExUtils.deleteFile(file.absolutePath)
            } else true
        }.getOrElse {
            Logger.logVerbose("test_restore_bubble", it.localizedMessage)
            FileExUtils.deleteFile(ThemeHelper.themesDirectory.absolutePath + File.separator + "com.tencent.mm")
            false
        }
    }

    /**
     * 文件中是否含有微信气泡
     *
     * @param file 原始主题文件
     * @return true:有 false:没有
     */
    private fun containsWeChat(file: File): Boolean {
        return runCatching {
            val themeZipFile = ZipFile(file)
            //判断是不是一个有效的压缩文件
            if (themeZipFile.isValidZipFile) {
                //获取指定文件
                themeZipFile.getFileHeader("com.tencent.mm") != null
            } else {
                false
            }
        }.getOrElse { false }
    }
}
