/*
 * Decides whether a theme can be applied to the app with package com.tencent.mm, then downloads it
 * and hands it to the theme installer. checkTheme reads the installed version and matches it
 * against the version ranges in a ConfigBean's zip list. It reports a blocking reason through a
 * LiveData, or the matching zip index through an IntCallback. downloadTheme may show an ad first,
 * then fetches that zip entry once into a folder whose name goes to
 * ThemeDownloadCallback.onSuccess. replaceTheme later takes a file name and a directory and runs
 * backupTheme off the main thread. showLoadingLiveData is set true while each step works and false
 * when it finishes or fails.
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * lifecycleOwner supplies the coroutine scope for list loading and theme replacement, so that work
 * is cancelled with the owner.
 */
class WeChatConfigStrategy(private val lifecycleOwner: LifecycleOwner) : ThemeStrategy {
    /**
     * The callback fires only when every eligibility check passes; otherwise the reason has
     * already been posted to checkLiveData, or a toast was shown.
     */
    override fun checkTheme(bean: ConfigBean?, callback: IntCallback, checkLiveData: MutableLiveData<Pair<Int, String>>) {
        val checkWeChatVersion = checkWeChatVersion(bean!!, checkLiveData)
        if (checkWeChatVersion.second) {
            callback.onResult(checkWeChatVersion.first)
        }
    }


    /**
     * Returns the matched zip index, or -1, paired with whether the download may go ahead. With
     * 7.0.17 installed and ranges 6.7.2–7.0.3 and 7.0.14–7.0.20, the values 7017 against 6702–7003
     * and 7014–7020 give index 1.
     */
    private fun checkWeChatVersion(bean: ConfigBean, data: MutableLiveData<Pair<Int, String>>): Pair<Int, Boolean> {
        var isNeedToDownload = false
        var checkResult = -1
        var minVersionName = 0L
        var maxVersionName = 0L
        // If the package is missing, the version name is empty and toLong throws, so the method
        // returns early before any LiveData message.
        val myVersionName: Long = try {
            formatVersionName(getWeChatVersionName()).toLong()
        } catch (e: Exception) {
            ToastUtils.show("未安装微信")
            return Pair(-1, false)
        }
        // When no range matches, min and max keep the bounds of the last entry parsed, and the
        // later too-low or too-high branches compare against those. With an empty list both stay
        // 0. An entry whose version fails to parse is skipped after a toast.
        for ((index, zipList) in bean.zipList.withIndex()) {
            try {
                minVersionName = formatVersionName(zipList.wxVersionNameMin).toLong()
                maxVersionName = formatVersionName(zipList.wxVersionNameMax).toLong()
                if (minVersionName <= myVersionName && maxVersionName >= myVersionName) {
                    checkResult = index
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("微信版本号转换错误")
            }
        }
        Logger.logVerbose("test_wechat_version", "myVersionName:$myVersionName,minVersionName:$minVersionName,maxVersionName:$maxVersionName")
        // Only the first true branch posts; its code is 0 for an unsupported device, 1 for an old
        // system, 2 for a version that is too low, 3 for one that is too high and 4 for a VIP-only
        // theme.
        when {
            !RomUtils.isHuawei() -> {
                //不是华为机型
                data.value = Pair(0, "该功能仅支持华为手机")
            }
            (Build.MODEL == "YOK-AN10" || Build.MODEL == "NTH-AN00" || Build.MODEL == "RNA-AN00" || Build.MODEL == "JLH-AN00") -> {
                //不支持的荣耀机型
                data.value = Pair(0, "该功能不支持你的荣耀机型")
            }
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) -> {
                //系统版本小于9
                data.value = Pair(1, "该功能仅支持系统9以上的手机");
            }
            (myVersionName < minVersionName) -> {
                //微信版本过低
                data.value = Pair(2, "你手机中的微信版本过低，请升级到" + minVersionName + "以上")
            }
            (myVersionName > maxVersionName) -> {
                //微信版本过高
                data.value = Pair(3, "你的微信版本过高，该模块暂不支持。请等待更新")
            }
            (bean.isVip && ((UserManager.getInstance().userInfo == null) || !UserManager.getInstance().isVip)) -> {
                //该主题只有VIP才能使用
                data.value = Pair(4, "该主题只有VIP才能使用")
            }
            else -> {
                // Reached only when the device, system, version range and VIP checks all pass.
                isNeedToDownload = true
            }
        }
        return Pair(checkResult, isNeedToDownload)
    }

    /**
     * Returns an empty string when the package is not installed, which the caller turns into the
     * not-installed toast.
     */
    private fun getWeChatVersionName(): String {
        return try {
            val pm = BaseApplication.getInstance().packageManager
            val info = pm.getPackageInfo("com.tencent.mm", 0)
            info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 格式化微信版本号，用于比较
     * 7.0.17 -> 7017
     * 7.0.3  -> 7003
     * 7.0.14 -> 7014
     * 6.7.2  -> 6702
     */
    private fun formatVersionName(versionName: String): String {
        // Only the first three dot-separated parts are used. A single-digit third part gets a 0
        // pad, so 7.0.3 becomes 7003 and sorts below 7.0.14 (7014). An empty input yields an empty
        // string.
        val buffer = StringBuilder()
        val tempVersionName = versionName.trim()
        if (tempVersionName.isNotEmpty()) {
            val strings = tempVersionName.split(".")
            buffer.append(strings[0])
            if (strings.size >= 3) {
                if (strings[2].length < 2) {
                    buffer.append(strings[1])
                    buffer.append("0")
                    buffer.append(strings[2])
                } else {
                    buffer.append(strings[1])
                    buffer.append(strings[2])
                }
            } else {
                // A two-part name such as 8.0 gets 00 appended, so it becomes 8000.
                buffer.append(strings[1])
                buffer.append("00")
            }
        }
        return buffer.toString()
    }

    /**
     * Any failure in the request or the callback is reported as the same error message through the
     * exception handler.
     */
    override fun loadThemeList(callback: ThemeCategoryCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { context, throwable ->
            callback.onError("请求失败")
        }) {
            val response = ThemeRepository.getWechatThemeCategories()
            callback.onLoaded(response.data)
        }
    }


    /**
     * The file name is resolved against ThemeHelper.themesDirectory, and the target path is
     * wechatTheme/<themeDir>. The success callback runs only after backupTheme returns on the IO
     * dispatcher.
     */
    override fun replaceTheme(replaceThemeFileName: String, themeDir: String, callback: BoolCallback, showLoadingLiveData: MutableLiveData<Boolean>) {
        val replaceThemeFile = File(ThemeHelper.themesDirectory, replaceThemeFileName)
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { coroutineContext, throwable ->
            throwable.printStackTrace()
            showLoadingLiveData.value = false
            callback.onResult(false)
            Logger.logVerbose("test_data", "替换出错throwable:" + throwable.message)
        }) {
            showLoadingLiveData.value = true
            withContext(Dispatchers.IO) {
                backupTheme(replaceThemeFile, "wechatTheme" + File.separator + themeDir, "com.tencent.mm")
            }
            Logger.logVerbose("test_add_file_failed", "success")
            showLoadingLiveData.value = false
            callback.onResult(true)
        }
    }
    /**
     * Forwards to the interface's default implementation with the package name in place of the
     * restoreFileName argument.
     */
    override fun restoreTheme(replaceThemeFileName: String, callback: StatusCallback, restoreFileName: String){
        super.restoreTheme(replaceThemeFileName, callback, "com.tencent.mm")
    }

    override fun downloadTheme(context: BaseActivity, isCheckBg: Boolean, themeConfig: ConfigBean, eventDispatcher: EventDispatcher?, downloadCallback: ThemeDownloadCallback,
                               showLoadingLiveData: MutableLiveData<Boolean>, zipItemIndex: Int) {
        showAdThenDownload(context, isCheckBg, themeConfig, eventDispatcher, downloadCallback, showLoadingLiveData, zipItemIndex)
    }

    // region Download
    private fun showAdThenDownload(activity: BaseActivity, isCheckBg: Boolean, themeConfig: ConfigBean, eventDispatcher: EventDispatcher?, callback: ThemeDownloadCallback,
                                   showLoadingLiveData: MutableLiveData<Boolean>, zipItemIndex: Int) {
        // A null result from the ad policy means no ad is shown and the download starts at once.
        val showAd = AdPolicyManager.getInstance().showAd("wx-module-apply", "wx-module-apply")
        if (showAd != null) {
            AdShowHelper.showAdDefault(activity, showAd, object : AdResultCallback {
                // Skipping the ad reports true and only dismisses the loading dialog, so no
                // download happens on this path.
                override fun onSkip() {
                    callback.onChanged(true)
                    activity.dismissLoading()
                }

                // The download proceeds whether or not the ad reports success.
                override fun onResult(success: Boolean) {
                    callback.onChanged(false)
                    downloadThemeAndChatBg(isCheckBg, themeConfig, eventDispatcher, zipItemIndex, callback, showLoadingLiveData)
                }

            })
        } else {
            callback.onChanged(false)
            downloadThemeAndChatBg(isCheckBg, themeConfig, eventDispatcher, zipItemIndex, callback, showLoadingLiveData)
        }
    }

    /**
     * Runs in GlobalScope, so the download is not tied to lifecycleOwner. The exception handler
     * reports the error and clears the loading flag.
     */
    fun downloadThemeAndChatBg(isCheckBg: Boolean, themeConfig: ConfigBean, eventDispatcher: EventDispatcher?, zipItemIndex: Int, callback: ThemeDownloadCallback,
                               showLoadingLiveData: MutableLiveData<Boolean>) {

        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { coroutineContext, throwable ->
            callback.onError("下载失败")
            showLoadingLiveData.value = false
            Logger.logVerbose("test_data", throwable.message)
        }) {
            val fileDir = File(AppDirectories.getExternalFilesDir(), "wechatTheme")
            val qqFileDir = File(AppDirectories.getHomeDir(), "qqTheme")
            if (!fileDir.exists())
                fileDir.mkdir()
            if (!qqFileDir.exists())
                qqFileDir.mkdir()

            // The last URL path segment becomes the file name, so .../bg/a.jpg becomes a.jpg. The
            // background is saved only when isCheckBg is set and no file with that name already
            // exists.
            val chatBgName = themeConfig.chatBgUrl.split("/").last()
            val qqBgFile = File(qqFileDir, chatBgName)
            showLoadingLiveData.value = true
            if (isCheckBg && !qqBgFile.exists()) {
                ImageUtils.saveImageToGallery(themeConfig.chatBgUrl, chatBgName, qqFileDir.absolutePath, eventDispatcher, 273)
            }
            val zipConfig = themeConfig.zipList[zipItemIndex]
            // The folder name is built from the theme id and the entry's minimum and maximum
            // version codes. The same name is returned through onSuccess for replaceTheme to use.
            val themeFileName = themeConfig.id + zipConfig.wxVersionCodeMin + zipConfig.wxVersionCodeMax
            val themeFile = File(fileDir, themeFileName)
            if (!themeFile.exists()) {
                themeFile.mkdir()
            }
            val file = File(themeFile, "com.tencent.mm")
            // An existing file counts as already downloaded. On failure the partial file is
            // deleted so that the next attempt downloads again.
            if (!file.exists()) {
                val isSuccess = withContext(Dispatchers.IO) {
                    HttpUtil.downloadToFile(zipConfig.zipUrl, file)
                }
                if (isSuccess)
                    callback.onSuccess(themeFileName)
                else {
                    file.delete()
                    callback.onError("下载失败")
                }
            } else {
                callback.onSuccess(themeFileName)
            }
            Logger.logVerbose("test_data", "zipUrl:" + zipConfig.zipUrl)
            // The loading flag is cleared after both success and reported failure; a thrown
            // exception clears it through the handler instead.
            showLoadingLiveData.value = false
        }
    }
    // endregion
}
