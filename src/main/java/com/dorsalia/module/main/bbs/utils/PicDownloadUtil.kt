/*
 * Saves post images to the device gallery and tidies the saved files. downLoadPics starts one
 * coroutine per URL and uses the isVip flag to choose between two methods. downloadPic names the
 * file with a .jpg suffix, while downloadImage leaves the suffix off, and both pass the name and
 * the "post" folder to ImageUtils.saveImageToGallery. reNamePath appends .jpg to the given paths
 * that lack it and asks for a media scan of each renamed file, and clearNonJpgFiles deletes
 * whatever in the post folder lacks that suffix. The work runs on GlobalScope, so it is not tied
 * to any activity's lifetime.
 */
package com.dorsalia.module.main.bbs.utils

import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast
import com.dorsalia.lib.instrument.utils.AppIntentUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.utils.ImageUtils
import com.dorsalia.module.main.utils.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class PicDownloadUtil {
    companion object {
        /**
         * 后缀名是jpg
         */
        fun reNamePath(downLoadingPics: MutableList<String>) {
            GlobalScope.launch(context = Dispatchers.IO) {
                downLoadingPics.forEach {
                    val oldFile = File(it)
                    // Paths already ending in .jpg are skipped entirely and are neither renamed
                    // nor rescanned, e.g. /x/a becomes /x/a.jpg while /x/b.jpg is left as is.
                    if (!it.endsWith(".jpg")) {
                        try {
                            val newFile = File(oldFile.absolutePath + ".jpg")
                            if (!newFile.exists()) {
                                newFile.createNewFile()
                            } else {
                                newFile.delete()
                                newFile.createNewFile()
                            }
                            Logger.logInfo("PicDownloadUtil", "原文件:${oldFile.absolutePath}  ${oldFile.exists()}")
                            Logger.logInfo("PicDownloadUtil", "新文件:${newFile.absolutePath}  ${newFile.exists()}")
                            oldFile.renameTo(newFile)
                            Logger.logInfo("PicDownloadUtil", "路径重命名:${newFile.absolutePath}")
                            val path = newFile.absolutePath
                            val mimeType = ImageUtils.getMimeType(path)
                            if (RomUtils.isCustomRom()) {
                                AppIntentUtils.scanFile(BaseApplication.getInstance(), newFile.absolutePath, mimeType, null)
                            } else {
                                AppIntentUtils.scanFile(BaseApplication.getInstance(), newFile.absolutePath, mimeType, object : MediaScannerConnection.OnScanCompletedListener {
                                    override fun onScanCompleted(path: String?, uri: Uri?) {
                                    }
                                })
                            }
                        } catch (e: Exception) {
                            // A failure on one path is logged, and the loop continues with the
                            // next path.
                            Logger.logInfo("PicDownloadUtil", "错误:${e.message}")
                        }
                    }
                }
                // The success toast is shown once after the loop, however many of the renames
                // failed.
                ToastHelper.showToastWithDuration(
                    "图片下载成功，请到相册查看", R.drawable.shape_round_rectangle_gray_7dp,Toast.LENGTH_SHORT
                )
            }
        }

        fun downLoadPics(context: BaseActivity, urls: MutableList<String>, isVip: Boolean) {
            Logger.logInfo("PicDownloadUtil", "开始下载图片")
            GlobalScope.launch(context = Dispatchers.Default) {
                // Each URL gets its own child coroutine, so downloads run concurrently, and the
                // index becomes the name suffix, e.g. the third URL gets suffix 2.
                urls.forEachIndexed { index, item ->
                    launch {
                        if (isVip) {
                            downloadPic(context, item, index.toString())
                        } else {
                            downloadImage(context, item, index.toString())
                        }
                    }
                }
            }
        }

        fun downloadPic(context: BaseActivity, url: String, posFix: String) {
            // The index is appended after the millisecond timestamp, so files started in the same
            // millisecond within one batch still get different names.
            var picName = "elf_set_source${System.currentTimeMillis()}${posFix}.jpg"
            Logger.logInfo("PicDownloadUtil", "url：${url}")
            Logger.logInfo("PicDownloadUtil", "图片路径：post/${picName}")
            ImageUtils.saveImageToGallery(url, picName, "post", context.eventHelper, 1607)
        }

        private fun downloadImage(context: BaseActivity, url: String, posFix: String) {
            // Uses the same naming without an extension, so these files stay suffix-less until
            // reNamePath renames them or clearNonJpgFiles deletes them.
            var picName = "elf_set_source${System.currentTimeMillis()}${posFix}"
            Logger.logInfo("PicDownloadUtil", "url：${url}")
            Logger.logInfo("PicDownloadUtil", "图片路径：post/${picName}")
            ImageUtils.saveImageToGallery(url, picName, "post", context.eventHelper, 1607)
        }

        /**
         * 清理非JPG后缀的文件
         */
        fun clearNonJpgFiles() {
            val imageFile = ImageUtils.getImageFile("post")
            if (imageFile != null && imageFile.exists()) {
                // Only the direct entries of the post folder are checked, not the contents of
                // subfolders.
                imageFile.listFiles().forEach { file ->
                    Logger.logInfo("PicDownloadUtil", "下载好的图片：${file.absolutePath}")
                    // Any entry not ending in .jpg is deleted, including the suffix-less files
                    // that downloadImage saves.
                    if (!file.absolutePath.endsWith(".jpg")) {
                        Logger.logInfo("PicDownloadUtil", "删除图片：${file.absolutePath}")
                        file.delete()
                    }
                }
            }
        }
    }
}
