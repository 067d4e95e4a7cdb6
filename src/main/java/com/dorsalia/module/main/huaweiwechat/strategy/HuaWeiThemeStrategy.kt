/*
 * Implements the theme strategy for Huawei phones. It checks whether a theme config fits this
 * device and user, loads theme categories, and downloads a theme package, possibly after an ad.
 * checkTheme rejects a theme by posting a code and message to the LiveData, and reports the
 * matching zip index only when every check passes. downloadTheme goes through showAdAndApply,
 * which either shows an ad or goes straight to launchDownload. Failures inside the coroutines
 * reach the callbacks through the two exception handlers in the companion object.
 */
package com.dorsalia.module.main.huaweiwechat.strategy

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.ad.AdDisplayContext
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.huaweiwechat.ThemeHelper
import com.dorsalia.module.main.huaweiwechat.api.ThemeRepository
import com.dorsalia.module.main.huaweiwechat.callback.ThemeDownloadCallback
import com.dorsalia.module.main.huaweiwechat.callback.IntCallback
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
 * The lifecycle owner scopes only the category request; downloads run in GlobalScope and are not
 * tied to it.
 */
class HuaWeiThemeStrategy(private val lifecycleOwner: LifecycleOwner) : ThemeStrategy {

  /** 查询是否支持使用主题 */
  private fun checkThemeAvailability(
    bean: ConfigBean?,
    data: MutableLiveData<Pair<Int, String>>
  ): Pair<Int, Boolean> {
    var isLegal = true
    // Ends as the index of the last zip item whose min/max range contains the device SDK level,
    // because later matches overwrite earlier ones: ranges 21..28 at index 0 and 26..33 at index 1
    // give 1 on SDK 27; -1 means no match.
    var checkPosition = -1
    bean?.zipList?.forEachIndexed { index, zipListItem ->
      try {
        // A non-numeric bound throws NumberFormatException, which the catch below absorbs, so only
        // that item is skipped and the loop continues.
        val wechatVersionNameMin = zipListItem.wxVersionNameMin.toInt()
        val wechatVersionNameMax = zipListItem.wxVersionNameMax.toInt()
        if (wechatVersionNameMin <= Build.VERSION.SDK_INT && wechatVersionNameMax >= Build.VERSION.SDK_INT
        ) {
          checkPosition = index
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    // 首先排查是否为华为手机
    if (!RomUtils.isHuawei()) {
      // The checks run in order and the first failing one sets the message: code 0 for device
      // problems, 5 for no matching zip, 4 for VIP.
      data.value = 0 to "该功能仅支持华为手机"
      isLegal = false
    } else if (Build.MODEL == "YOK-AN10"
      || Build.MODEL == "NTH-AN00"
      || Build.MODEL == "RNA-AN00"
      || Build.MODEL == "JLH-AN00"
    ) {
      data.value = 0 to "该功能不支持你的荣耀机型"
      isLegal = false
    } else {
      // 不支持此版本的主题
      if (checkPosition == -1) {
        // A null bean or empty zipList also leaves checkPosition at -1 and lands here, so the
        // bean!! below is never reached with a null bean.
        data.value = 5 to "该主题暂不支持您的手机系统"
        isLegal = false
        // 该主题是VIP主题，但用户尚未是VIP
      } else if (bean!!.isVip && UserManager.getInstance().userInfo == null
        || bean.isVip && !UserManager.getInstance().isVip
      ) {
        data.value = 4 to "该主题只有VIP才能使用"
        isLegal = false
      }
    }
    // The index is returned even when isLegal is false, so callers must check the flag first.
    return checkPosition to isLegal
  }

  override fun checkTheme(
    bean: ConfigBean?,
    callback: IntCallback,
    checkLiveData: MutableLiveData<Pair<Int, String>>
  ) {
    checkThemeAvailability(bean, checkLiveData).let {
      // 校验通过
      if (it.second) {
        // On failure the callback is not called; the rejection is reported only through
        // checkLiveData.
        callback.onResult(it.first)
      }
    }
  }

  override fun loadThemeList(callback: ThemeCategoryCallback) {
    // Any exception from the repository call goes to RequestErrorHandler, which calls onError
    // instead of onLoaded; the request is cancelled when the lifecycle ends.
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main + RequestErrorHandler(callback)) {
      val response = ThemeRepository.getHuaweiThemeCategories()
      callback.onLoaded(response.data)
    }
  }

  private companion object {
    private class DownloadErrorHandler(private val callback: ThemeDownloadCallback) :
      AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

      override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.onError("下载失败:${exception.message}")
        Logger.logVerbose("test_data", "MainCoroutine:${exception.message}")
      }
    }

    private class RequestErrorHandler(private val callback: ThemeCategoryCallback) :
      AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.onError("请求失败")
        exception.printStackTrace()
      }
    }
  }

  private fun launchDownload(
    themeConfig: ConfigBean,
    zipItemIndex: Int,
    callback: ThemeDownloadCallback,
    isCheckBg: Boolean,
    internalIEventBus: EventDispatcher?
  ) {
    // zipItemIndex must be inside zipList, otherwise the lookup below throws and
    // DownloadErrorHandler reports it.
    GlobalScope.launch(Dispatchers.Main + DownloadErrorHandler(callback)) {
      // 获取zip包
      val zipBean = themeConfig.zipList[zipItemIndex]
      // 主题zip下载链接
      val url = zipBean.zipUrl
      // 主题名称 以主题名称命名
      val fileName = "${themeConfig.title}.hwt"
      // 获取当前主题文件
      val themeFile = File(ThemeHelper.themesDirectory, fileName)
      val dstDir = File(AppDirectories.getHomeDir(), "wechatTheme")
      // mkdir creates only the last directory level, so the home directory must already exist.
      if (!dstDir.exists()) dstDir.mkdir()
      // 获取当前背景图文件
      val bgName = themeConfig.chatBgUrl.split("/").last()
      val bg = File(dstDir, bgName)
      if (isCheckBg && !bg.exists()) {
        ImageUtils.saveImageToGallery(
          themeConfig.chatBgUrl,
          bgName,
          dstDir.absolutePath,
          internalIEventBus,
          273
        )
      }
      // An existing theme file counts as success without a new download. The background step above
      // runs before this check either way.
      if (themeFile.exists()) {
        callback.onSuccess("hua_wei_theme")
        return@launch
      }

      withContext(Dispatchers.IO) {
        // Progress ticks are posted back to Main as children of this block, and withContext waits
        // for them before returning the result.
        HttpUtil.downloadWithLength(url, themeFile.absolutePath) { tick ->
          launch(Dispatchers.Main) { callback.onProgress(tick) }
        }
      }.let {
        if (it) {
          callback.onSuccess("hua_wei_theme")
        } else {
          // The partial file is deleted so that the exists check above does not treat it as a
          // finished theme on the next attempt.
          themeFile.delete()
          Logger.logVerbose("test_data", "同步下载失败")
          callback.onError("下载失败:downloadFile()异常")
        }
      }
    }
  }

  private fun showAdAndApply(
    activity: BaseActivity,
    bean: ConfigBean,
    callback: ThemeDownloadCallback,
    zipItemIndex: Int,
    isCheckBg: Boolean,
    eventDispatcher: EventDispatcher?
  ) {
    // A null result means no ad is shown, and the run branch below downloads directly.
    val showAd: AdDisplayContext? =
      AdPolicyManager.getInstance().showAd("hw-theme-apply", "hw-theme-apply")
    showAd?.let {
      AdShowHelper.showAdDefault(
        activity, it,
        object : AdResultCallback {
          // Skipping reports true, hides the loading UI and starts no download; onResult downloads
          // whatever its result is.
          override fun onSkip() {
            callback.onChanged(true)
            activity.dismissLoading()
          }

          override fun onResult(result: Boolean) {
            callback.onChanged(false)
            launchDownload(bean, zipItemIndex, callback, isCheckBg, eventDispatcher)
          }
        }
      )
    }
      ?: run {
        callback.onChanged(false)
        launchDownload(bean, zipItemIndex, callback, isCheckBg, eventDispatcher)
      }
  }

  override fun downloadTheme(context: BaseActivity,
                          isCheckBg : Boolean,
                          themeConfig: ConfigBean,
                          eventDispatcher: EventDispatcher?,
                          downloadCallback: ThemeDownloadCallback,
                          showLoadingLiveData: MutableLiveData<Boolean>,
                          zipItemIndex: Int) {
    // Every download goes through the ad policy check before launchDownload.
    showAdAndApply(context, themeConfig, downloadCallback, zipItemIndex, isCheckBg, eventDispatcher)
  }
}
