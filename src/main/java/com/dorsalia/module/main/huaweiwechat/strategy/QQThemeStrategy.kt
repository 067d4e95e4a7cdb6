/*
 * Decides whether a QQ theme can be used on this phone, downloads the matching theme package and
 * chat background, and applies or restores the theme file. checkTheme runs checkQQVersion, which
 * checks the installed QQ version against the config's zip list and returns the index of the
 * matching entry. The caller passes that index into downloadTheme, which may show an ad before
 * downloadQQThemeAndChatBg stores the package under a folder named after the config. replaceTheme
 * then passes that folder to backupTheme. The coroutines change the shared loading LiveData on the
 * main thread, and their exception handlers report failures to the caller's callback.
 */
package com.dorsalia.module.main.huaweiwechat.strategy

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.huaweiwechat.ThemeHelper
import com.dorsalia.module.main.huaweiwechat.api.ThemeRepository
import com.dorsalia.module.main.huaweiwechat.callback.BoolCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeDownloadCallback
import com.dorsalia.module.main.huaweiwechat.callback.IntCallback
import com.dorsalia.module.main.huaweiwechat.callback.StatusCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeCategoryCallback
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.utils.ImageUtils
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * List loading and replacement run in lifecycleOwner's lifecycleScope, so they are cancelled
 * together with the owner. Downloading runs in GlobalScope and keeps going after the owner is
 * gone.
 */
class QQThemeStrategy(
    private val lifecycleOwner: LifecycleOwner
) : ThemeStrategy {
    /**
     * 下载主题和聊天背景
     */
    private fun downloadQQThemeAndChatBg(
        isCheckBg: Boolean, themeConfig: ConfigBean, internalIEventBus: EventDispatcher?,
        zipItemIndex: Int, callback: ThemeDownloadCallback, showLoadingLiveData: MutableLiveData<Boolean>
    ) {
        // The main dispatcher lets the code set LiveData.value directly, because setValue must run
        // on the main thread. Any exception thrown in this block, including a bad zipItemIndex,
        // goes to DownloadExceptionHandler, which reports the error and hides the loading state.
        GlobalScope.launch(Dispatchers.Main + DownloadExceptionHandler(callback, showLoadingLiveData)){
            val qqThemeParentDir = File(AppDirectories.getExternalFilesDir(), "qqTheme")
            val qqChatBackgroundParentDir = File(AppDirectories.getHomeDir(), "qqTheme")
            if (!qqThemeParentDir.exists()) {
                qqThemeParentDir.mkdir()
            }
            if (!qqChatBackgroundParentDir.exists()) {
                qqChatBackgroundParentDir.mkdir()
            }
            // The last URL segment becomes the local name, so ".../bg/abc.jpg" is saved as
            // "abc.jpg" in the qqTheme folder under the home directory.
            val chatBgName = themeConfig.chatBgUrl.split("/").last()
            val qqChatBackground = File(qqChatBackgroundParentDir, chatBgName)
            showLoadingLiveData.value = true
            if (isCheckBg) {
                // An existing file with that name is not saved again. This check only runs when
                // the caller asks for the background.
                if (!qqChatBackground.exists()) {
                    ImageUtils.saveImageToGallery(
                        themeConfig.chatBgUrl, chatBgName, qqChatBackgroundParentDir.absolutePath,
                        internalIEventBus, 0x111
                    )
                }
            }
            val zipItem = themeConfig.zipList[zipItemIndex]
            // The fields are joined with no separator, so id 12 with codes 100 and 200 gives the
            // folder "12100200". The same name is passed to onSuccess so it can be given to
            // replaceTheme later.
            val themeName = "${themeConfig.id}${zipItem.wxVersionCodeMin}${zipItem.wxVersionCodeMax}"
            val themeDir = File(qqThemeParentDir, themeName)
            if (!themeDir.exists()) {
                themeDir.mkdir()
            }
            val zipFile = File(themeDir, "com.tencent.mobileqq")
            // A package downloaded earlier is reused and not fetched again.
            if (zipFile.exists()) {
                callback.onSuccess(themeName)
            } else {
                val result = withContext(Dispatchers.IO){
                    HttpUtil.downloadToFile(zipItem.zipUrl, zipFile)
                }
                if (result) {
                    callback.onSuccess(themeName)
                } else {
                    // A failed download is deleted, so the existence check above will not treat it
                    // as a finished package next time.
                    zipFile.delete()
                    callback.onError("下载失败")
                }
            }

            Logger.logVerbose("test_data", "zipUrl:" + zipItem.zipUrl)
            // This is reached after success or after a reported failure. When an exception is
            // thrown, this line is skipped and the handler hides the loading state.
            showLoadingLiveData.value = false
        }
    }


    /**
     * Returns the index of the zip entry that matches, or -1, paired with whether the theme may be
     * used. When it may not, a code from 0 to 4 and a message are posted to data. The one
     * exception is the not-installed case, which only shows a toast.
     */
    private fun checkQQVersion(
        bean: ConfigBean,
        data: MutableLiveData<Pair<Int, String>>
    ): Pair<Int, Boolean> {
        var zipListIndex = -1
        var myVersionName: List<Long>
        try {
            // Each dot-separated part is compared as a number, so "8.9.2" becomes [8, 9, 2].
            myVersionName = parseVersion(getQQVersionName())
        } catch (e: Exception) {
            //未安装qq或获取版本号异常
            ToastUtils.show("未安装QQ")
            // When QQ is not installed, getQQVersionName returns "". Splitting that gives [""],
            // and toLong throws on it, so the code ends up here.
            return zipListIndex to false
        }
        // If no zip entry matches, these keep the last parsed entry's bounds, so the later too-low
        // and too-high checks compare against that entry. With an empty zipList both stay empty, and
        // an installed QQ gets code 3.
        var minVersionName = emptyList<Long>()
        var maxVersionName = emptyList<Long>()
        for ((index, zipBean) in bean.zipList.withIndex()) {
            try {
                minVersionName = parseVersion(zipBean.wxVersionNameMin)
                maxVersionName = parseVersion(zipBean.wxVersionNameMax)
                // The first entry whose range includes the installed version wins, with both
                // bounds inclusive. For example, 8.9.2 matches min 8.9.0 and max 8.9.9.
                if (compareVersions(minVersionName, myVersionName) <= 0 && compareVersions(maxVersionName, myVersionName) >= 0) {
                    zipListIndex = index
                    break
                }
            } catch (e: Exception) {
                // An entry whose bounds cannot be parsed is skipped, and the search moves on to
                // the next entry.
                e.printStackTrace()
                ToastUtils.show("QQ版本号转换错误")
            }
        }
        Logger.logVerbose(
            "test_qq_version",
            "myVersionName:$myVersionName,minVersionName:$minVersionName,maxVersionName:$maxVersionName"
        )
        var canUse = false
        when {
            // The branches are tried in order, so device and system checks take priority over QQ
            // version checks. When an entry matched, its own bounds pass both version checks.
            !RomUtils.isHuawei() -> {
                data.value = 0 to "该功能仅支持华为手机"
            }
            Build.MODEL == "YOK-AN10" || Build.MODEL == "NTH-AN00" || Build.MODEL == "RNA-AN00" || Build.MODEL == "JLH-AN00" -> {
                data.value = 0 to "该功能不支持你的荣耀机型"
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                data.value = 1 to "该功能仅支持系统9以上的手机"
            }
            compareVersions(myVersionName, minVersionName) < 0 -> {
                data.value = 2 to "你手机中的QQ版本过低，请升级到${minVersionName.joinToString(".")}" + "以上"
            }
            compareVersions(myVersionName, maxVersionName) > 0 -> {
                data.value = 3 to "你的QQ版本过高，该模块暂不支持。请等待更新"
            }
            // The user must be logged in and also be a VIP. Only this branch and the else branch
            // set canUse.
            bean.isVip -> {
                if (UserManager.getInstance().userInfo != null && UserManager.getInstance().isVip) {
                    canUse = true
                } else {
                    data.value = 4 to "该主题只有VIP才能使用"
                }
            }
            else -> {
                canUse = true
            }
        }
        return zipListIndex to canUse
    }


    /**
     * Joins the parts without dots, so "8.9.2" becomes "892". Here it is used only for logging.
     */
    private fun removeVersionDots(source: String): String {
        val stringBuilder = StringBuilder()
        for (s in source.split(".")) {
            stringBuilder.append(s)
        }
        return stringBuilder.toString()
    }

    private fun parseVersion(source: String): List<Long> = source.split(".").map { it.toLong() }

    /**
     * Compares part by part and treats a missing part as 0, so [8, 9] equals [8, 9, 0], and [8,
     * 10] is greater than [8, 9, 5] at the second part. It returns the sign of the first part that
     * differs.
     */
    private fun compareVersions(a: List<Long>, b: List<Long>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0L }.compareTo(b.getOrElse(i) { 0L })
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * 获取QQ的版本号
     */
    private fun getQQVersionName(): String {
        // A NameNotFoundException, which means QQ is not installed, becomes "". checkQQVersion
        // then fails when it parses that string.
        return try {
            val packageInfo = BaseApplication.getInstance().packageManager
                .getPackageInfo("com.tencent.mobileqq", 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Handles download failures by reporting "下载失败" and clearing the loading state, so the spinner
     * does not stay on screen.
     */
    private class DownloadExceptionHandler(
        private val callback: ThemeDownloadCallback,
        private val showLoadingLiveData: MutableLiveData<Boolean>
    ): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.onError("下载失败")
            showLoadingLiveData.value = false
        }

    }

    /**
     * Reports a failed category request. It does not touch any loading state.
     */
    private class RequestExceptionHandler(
        private val callback: ThemeCategoryCallback
    ): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.onError("请求失败")
            exception.printStackTrace()
        }

    }

    /**
     * Clears loading and reports false, so a failed replacement looks the same to the caller as an
     * unsuccessful one.
     */
    private class ReplaceExceptionHandler(
        private val showLoadingLiveData: MutableLiveData<Boolean>,
        private val callback: BoolCallback
    ): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            showLoadingLiveData.value = false
            callback.onResult(false)
            Logger.logVerbose("test_data", "替换出错throwable:${exception.message}")
        }

    }

    /**
     * 检查主题
     */
    override fun checkTheme(
        bean: ConfigBean?,
        callback: IntCallback,
        checkLiveData: MutableLiveData<Pair<Int, String>>
    ) {
        // A null bean throws here. The callback is called only when use is allowed, and rejections
        // reach the UI through checkLiveData.
        val result = checkQQVersion(bean!!, checkLiveData)
        if (result.second) {
            callback.onResult(result.first)
        }
    }

    /**
     * 加载主题列表
     */
    override fun loadThemeList(callback: ThemeCategoryCallback) {
        // Only logs the installed version with its dots removed. With QQ missing, the string
        // logged is empty.
        Logger.logVerbose("test_qq_version_name", removeVersionDots(getQQVersionName()))
        // Request failures go to RequestExceptionHandler. Otherwise the categories in
        // response.data are passed on unchanged.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + RequestExceptionHandler(callback)) {
            val response = ThemeRepository.getHuaweiQqThemeCategories()
            callback.onLoaded(response.data)
        }
    }

    override fun replaceTheme(
        replaceThemeFileName: String, themeDir: String,
        callback: BoolCallback, showLoadingLiveData: MutableLiveData<Boolean>
    ) {
        val originTheme = File(ThemeHelper.themesDirectory, replaceThemeFileName)
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + ReplaceExceptionHandler(showLoadingLiveData, callback)) {
            showLoadingLiveData.value = true
            withContext(Dispatchers.IO) {
                // The relative path "qqTheme/<themeDir>" and the file name "com.tencent.mobileqq"
                // match the folder and package file that the download creates.
                backupTheme(originTheme, "qqTheme" + File.separator + themeDir, "com.tencent.mobileqq")
            }
            showLoadingLiveData.value = false
            callback.onResult(true)
        }
    }

    override fun restoreTheme(replaceThemeFileName: String, callback: StatusCallback, restoreFileName: String) {
        // The restoreFileName argument is ignored. The QQ package name is always passed as the
        // file name.
        super.restoreTheme(replaceThemeFileName, callback, "com.tencent.mobileqq")
    }

    override fun downloadTheme(
        context: BaseActivity,
        isCheckBg: Boolean,
        themeConfig: ConfigBean,
        eventDispatcher: EventDispatcher?,
        downloadCallback: ThemeDownloadCallback,
        showLoadingLiveData: MutableLiveData<Boolean>,
        zipItemIndex: Int
    ) {
        // Every download goes through the ad step first.
        applyThemeWithAd(context, isCheckBg, themeConfig, eventDispatcher, downloadCallback, showLoadingLiveData, zipItemIndex)
    }

    private fun applyThemeWithAd(context: BaseActivity, isCheckBg: Boolean, themeConfig: ConfigBean,
                                 eventDispatcher: EventDispatcher?, callback: ThemeDownloadCallback,
                                 showLoadingLiveData: MutableLiveData<Boolean>, zipItemIndex: Int) {
        // A null ad context means there is no ad for this placement, so the download starts at
        // once.
        val adContext = AdPolicyManager.getInstance().showAd(
            "qq-module-apply",
            "qq-module-apply"
        )
        if (adContext != null) {
            AdShowHelper.showAdDefault(context, adContext, object: AdResultCallback {
                // When the ad is skipped, onChanged(true) is sent and the loading dialog is
                // closed. No download starts.
                override fun onSkip() {
                    callback.onChanged(true)
                    context.dismissLoading()
                }

                // The download starts whatever the ad's success flag is, after onChanged(false).
                override fun onResult(success: Boolean) {
                    callback.onChanged(false)
                    downloadQQThemeAndChatBg(isCheckBg, themeConfig, eventDispatcher,
                        zipItemIndex, callback, showLoadingLiveData)
                }

            })
        } else {
            callback.onChanged(false)
            downloadQQThemeAndChatBg(
                isCheckBg, themeConfig, eventDispatcher,
                zipItemIndex, callback, showLoadingLiveData
            )
        }
    }

    /**
     * Only calls the ThemeStrategy implementation, with the arguments unchanged.
     */
    override fun backupTheme(originThemeFile: File, themeDir: String, themeFileName: String) {
        super.backupTheme(originThemeFile, themeDir, themeFileName)
    }
}
