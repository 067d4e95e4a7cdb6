package com.dorsalia.module.main.huaweiwechat.strategy

import androidx.lifecycle.MutableLiveData
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.huaweiwechat.ThemeHelper
import com.dorsalia.module.main.huaweiwechat.callback.BoolCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeDownloadCallback
import com.dorsalia.module.main.huaweiwechat.callback.IntCallback
import com.dorsalia.module.main.huaweiwechat.callback.StatusCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeCategoryCallback
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.exception.ZipException
import java.io.File

/**
 * 主题策略类接口
 */
interface ThemeStrategy {

    /**
     * 下载主题
     * @param context BaseActivity
     * @param showAd Boolean
     * @param themeConfig ConfigBean
     * @param eventDispatcher EventDispatcher?
     * @param downloadCallback ThemeDownloadCallback
     * @param showLoadingLiveData MutableLiveData<Boolean>
     * @param index Int
     */
    fun downloadTheme(
        context: BaseActivity,
        showAd: Boolean,
        themeConfig: ConfigBean,
        eventDispatcher: EventDispatcher?,
        downloadCallback: ThemeDownloadCallback,
        showLoadingLiveData: MutableLiveData<Boolean>,
        index: Int
    )


    /**
     * 替换主题
     * @param replaceThemeFileName String 将要替换的主题文件名
     * @param themeDir String 主题目录
     * @param callback BoolCallback 替换的结果监听
     * @param showLoadingLiveData MutableLiveData<Boolean>
     */
    fun replaceTheme(
        replaceThemeFileName: String,
        themeDir: String,
        callback: BoolCallback,
        showLoadingLiveData: MutableLiveData<Boolean>
    ) {
    }


    /**
     * 恢复主题
     * @param replaceThemeFileName String 将要替换的主题zip文件名
     * @param callback StatusCallback 恢复的结果监听
     * @param restoreFileName String 恢复的文件名
     */
    fun restoreTheme(replaceThemeFileName: String, callback: StatusCallback, restoreFileName: String) {
        // The callback fires on every path: success when zipFile.q() returns true, failure
        // otherwise or when a ZipException is thrown.
        val themeFile = File(ThemeHelper.themesDirectory, replaceThemeFileName)
        try {
            val zipFile = ZipFile(themeFile)
            if (zipFile.isValidZipFile()) {
                // If no entry named restoreFileName is found, nothing is passed to s(), but
                // success is still reported.
                val restoreFileHeader = zipFile.getFileHeader(restoreFileName)
                if (restoreFileHeader != null) {
                    zipFile.removeFile(restoreFileHeader)
                }
                callback.onComplete(true, "恢复成功")
            } else {
                callback.onComplete(false, "恢复失败")
            }
        } catch (e: ZipException) {
            e.printStackTrace()
            callback.onComplete(false, "恢复失败")
        }
    }

    /**
     * 主题列表
     * @param callback ThemeCategoryCallback
     */
    fun loadThemeList(callback: ThemeCategoryCallback)

    /**
     * 备份主题包
     * @param originThemeFile 源zip文件
     * @param themeDir 备份目录
     * @param themeFileName 主题文件名
     */
    fun backupTheme(originThemeFile: File, themeDir: String, themeFileName: String) {
        // The destination is resolved under the external files directory as
        // themeDir/themeFileName, so themeDir is relative to that root, not absolute.
        val destFile = File(AppDirectories.getExternalFilesDir(), themeDir + File.separator + themeFileName)
        val zipFile = ZipFile(originThemeFile)
        val param = ZipParameters()
        // The same themeFileName is used both as the destination path and for u(), so the two stay
        // in step.
        param.setFileNameInZip(themeFileName)
        param.setCompressionMethod(0)
        param.setCompressionLevel(5)
        // Nothing is caught here, so any exception from c() or a() reaches the caller of
        // backupTheme.
        zipFile.addFile(destFile, param)
    }

    /**
     * 检查目标主题的状态
     * @param bean ConfigBean?
     * @param callback IntCallback
     * @param checkLiveData MutableLiveData<Pair<Int, String>>
     */
    fun checkTheme(bean: ConfigBean?, callback: IntCallback, checkLiveData: MutableLiveData<Pair<Int, String>>)

}
