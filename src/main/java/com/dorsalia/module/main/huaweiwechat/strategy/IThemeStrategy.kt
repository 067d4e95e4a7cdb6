/*
 * Declares a strategy contract for applying, replacing, exporting and restoring themes for other
 * apps, with default bodies that edit zip theme archives through zip4j. Implementers must supply
 * applyTheme, applyConfig and applyThemeInActivity, while the other members have shared defaults.
 * exportTheme copies a file from the app home directory into an archive. restoreTheme deletes an
 * entry from an archive under themeDirectory and clears a stored replacement flag. themeDirectory
 * has no backing field, so the storage checks run again on every access.
 */
package com.dorsalia.module.main.huaweiwechat.strategy

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.model.ThemeSource
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.huaweiwechat.callback.ThemeConfigCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeConfigHolder
import com.dorsalia.module.main.huaweiwechat.callback.ThemeProgressCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeResultCallback
import com.dorsalia.module.main.huaweiwechat.callback.RestoreCallback
import net.lingala.zip4j.exception.ZipException
import java.io.File

/**
 * 应用不同应用的主题
 */
interface IThemeStrategy {
    /**
     * 华为主题目录,外部存储中的 Huawei 目录不可用时父目录为空
     */
    val themeDirectory: File
        get() {
            // Returns null on a non-Huawei ROM, when external storage is unavailable, or when the
            // Huawei folder is missing or not writable. If an exception is thrown after huaweiDir
            // is assigned, the unchecked directory is returned.
            val checkHuaWeiDir = fun(): File? {
                if (!RomUtils.isHuawei()) {
                    return null
                }
                var huaweiDir: File? = null
                try {
                    if (FileExUtils.isExternalStorageAvailable()) {
                        huaweiDir = File(Environment.getExternalStorageDirectory(), "Huawei")
                        return if (huaweiDir.exists() && huaweiDir.canWrite()) huaweiDir else null
                    }
                } catch (e: Exception) {
                    Logger.logDebug("checkHuaWeiDir", "checkHuaWeiDir: ", e.printStackTrace())
                }
                return huaweiDir
            }
            // With a null parent, java.io.File treats "Themes" as a relative path instead of a
            // child of the Huawei folder.
            return File(checkHuaWeiDir(), "Themes")
        }

    /**
     * 应用主题
     * @param configBean 主题配置信息
     * @param applyThemeCallBack 应用过程回调
     * @param progressLiveData 进度信息
     */
    fun applyTheme(
        configBean: ConfigBean?,
        applyThemeCallBack: ThemeConfigCallback,
        progressLiveData: MutableLiveData<Pair<Int, String>>
    )

    /**
     * 单独应用某种类型
     */
    fun applyConfig(themeConfig: ThemeConfigHolder)

    /**
     * @param originThemeFile 主题压缩包,将 themeDir/themeFileName 对应的文件以 themeFileName 为名加入其中
     */
    fun exportTheme(originThemeFile: File, themeDir: String, themeFileName: String) {
        // The source file resolves to homeDir/themeDir/themeFileName, and only themeFileName is
        // kept as the entry name inside the archive.
        val newThemeFile = File(AppDirectories.getHomeDir(), themeDir + File.separator + themeFileName)
        net.lingala.zip4j.core.ZipFile(originThemeFile).apply {
            val zipParameters = net.lingala.zip4j.model.ZipParameters()
            zipParameters.setFileNameInZip(themeFileName)
            // In zip4j, method 0 is the store constant, so the entry is written uncompressed.
            zipParameters.setCompressionMethod(0)
            zipParameters.setCompressionLevel(5)
            addFile(newThemeFile, zipParameters)
        }
    }

    /**
     * The default does nothing and never calls the callback or changes the loading flag, so only
     * overriding strategies act on it.
     */
    fun replaceTheme(
        replaceThemeFileName: String,
        themeDir: String,
        callback: ThemeProgressCallback,
        showLoadingLiveData: MutableLiveData<Boolean>
    ) {
        // 默认不做处理
    }

    /**
     * @param replaceThemeFileName 要恢复的应用名称
     * @param restoreFileName 要替换成的文件名称
     */
    fun restoreTheme(
        replaceThemeFileName: String,
        callback: RestoreCallback,
        restoreFileName: String
    ) {
        // The archive is looked up by name inside themeDirectory, so it depends on the Huawei
        // directory checks above.
        val replaceThemeFile = File(themeDirectory, replaceThemeFileName)
        try {
            val zipArchive = net.lingala.zip4j.core.ZipFile(replaceThemeFile)
            // When this check fails, nothing is removed and a failure is reported.
            if (zipArchive.isValidZipFile()) {
                // restoreFileName is used as the entry name. For example, restoreTheme("a", cb,
                // "com.tencent.mm") removes entry com.tencent.mm from themeDirectory/a.
                val targetFileHeader = zipArchive.getFileHeader(restoreFileName)
                // A null header means the archive has no such entry, and this case is reported
                // with a hint that the wrong theme was chosen.
                if (targetFileHeader != null) {
                    zipArchive.removeFile(targetFileHeader)
                    // Success is reported before the config flag is cleared, so the callback runs
                    // while the flag still holds its old value.
                    callback.onResult(true, "恢复成功")
                    // Only these two package names clear a flag. Any other entry is removed
                    // without changing the config.
                    when (restoreFileName) {
                        "com.tencent.mobileqq" -> {
                            ConfigCenter.getMainConfig().putBoolean(
                                    "replaceQQTheme", false
                            )
                        }
                        "com.tencent.mm" -> {
                            ConfigCenter.getMainConfig().putBoolean(
                                    "replaceWxTheme", false
                            )
                        }
                        else -> {
                        }
                    }
                } else {
                    callback.onResult(false, "恢复失败,请确认选择的主题是否是当前正在应用的主题")
                }
            } else {
                callback.onResult(false, "恢复失败")
            }
        } catch (e: ZipException) {
            e.printStackTrace()
            callback.onResult(false, "恢复失败")
        }
    }

    /**
     * 在activity中应用主题
     *
     * @param activity BaseActivity
     * @param isReplaceQQ 是否替换QQ主题
     * @param configBean ConfigBean
     * @param qqThemeSource 主题来源
     * @param resultCallback ThemeResultCallback
     * @param showLoadingDataLiveData 是否显示加载中对话框
     * @param applyThemeMode 应用主题的模式
     */
    fun applyThemeInActivity(
        activity: BaseActivity,
        isReplaceQQ: Boolean,
        configBean: ConfigBean,
        qqThemeSource: ThemeSource?,
        resultCallback: ThemeResultCallback,
        showLoadingDataLiveData: MutableLiveData<Boolean>,
        applyThemeMode: Int
    )
}
