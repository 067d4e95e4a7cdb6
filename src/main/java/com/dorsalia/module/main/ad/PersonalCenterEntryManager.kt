/*
 * Drives the personal-center icon entries: it supplies the entry configuration, lets entry clicks
 * launch an action, and reports each click to a server. The configuration comes from local storage
 * (PersonalCenterAdConfig) when the manager is built, then from a bundled asset if nothing is
 * stored, and a background fetch may later replace it with a newer remote version. A click passes
 * an optional login check, then a version gate, then a switch on click_type, and ends with a
 * signed report request. The stored context is set by init and is needed by the asset fallback and
 * by openUrl.
 */
package com.dorsalia.module.main.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.activity.FeedBackActivity
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.ad.PersonalCenterIconEntryConfigBean
import com.dorsalia.module.main.bean.ad.PersonalCenterIconEntryDetailBean
import com.dorsalia.module.main.dialog.HintDialog
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.manager.LoginGuard
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.utils.CommonUtils
import org.json.JSONObject
import java.io.DataInputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * 个人中心图标入口管理器
 *
 * 负责从本地与远程读取图标入口配置、
 * 解析点击类型并上报点击事件，是个人中心职能入口的单例入口。
 * Manages the icon-entry configuration for the personal center:
 * loads/parses local and remote config, dispatches entry clicks,
 * and reports click events. Singleton entry.
 */
class PersonalCenterEntryManager {
  private val configStore = PersonalCenterAdConfig()
  /**
   * Starts from whatever configuration PersonalCenterAdConfig has stored; the fetch in
   * fetchRemoteConfig replaces both this field and the stored copy.
   */
  var config: PersonalCenterIconEntryConfigBean? = configStore.getIconEntryConfig()
  private var context: Context? = null
  private val configFileName = "personal_center_icon_entry_config.json"
  /**
   * 获取入口配置，若远程配置更新则刷新并通知
   *
   * @return 当前入口配置实例
   */
  fun getEntryConfig(): PersonalCenterIconEntryConfigBean {
    // The bundled asset is used only when nothing is stored; it yields null unless init has
    // supplied a context.
    if (this.config == null) {
      this.config = loadDefaultConfig()
    }
    Logger.logInfo("test_update", "entryConfig:" + config!!)
    // The fetch is asynchronous, so this call returns the current config and any newer remote
    // config appears in the field only on a later call.
    this.fetchRemoteConfig()


    return config!!
  }

  fun init(context: Context) {
    this.context = context
  }

  private fun fetchRemoteConfig() {
    TaskScheduler.executeTask(object : AsyncCallback<String>() {
      override fun call(): String? {
        Logger.logInfo("p_test_update", ServerUrls.USER_CENTER_JSON_URL)
        return HttpUtil.getStringLogged(ServerUrls.USER_CENTER_JSON_URL)
      }

      override fun onResult(value: String?) {
        Logger.logInfo("p_test_update", "result:" + value!!)
        val beanP =
          JsonUtils.readString(
            value,
            PersonalCenterIconEntryConfigBean::class.java
          )
        Logger.logInfo("p_test_update", "beanP:" + beanP.toJSONString() + " ")
        Logger.logInfo(
          "p_test_update",
          "beanP1:" + configStore.getIconEntryConfig()?.toJSONString() + " "
        )
        // The remote config wins when its update_number is greater than the stored iconVersion,
        // e.g. stored 3 and remote 4 saves the new bean and version 4.
        val lastVersion: Long = configStore.iconVersion
        val newVersion: Long = beanP.update_number
        Logger.logInfo(
          "p_test_update",
          "lastVersion:" + lastVersion + "  newVersion:" + newVersion
        )
        if (java.lang.Long.valueOf(lastVersion).equals(-1) || newVersion > lastVersion) {
          // The bean and its version are saved together so the next comparison uses the version of
          // the config that was actually kept.
          configStore.saveIconEntry(beanP)
          configStore.saveIconVersion(newVersion)
          config = beanP
          Logger.logInfo(
            "p_test_update",
            " newVersion:" + configStore.iconVersion
          )
          // After the in-memory config is swapped, EventManager.release receives a new AdBase.
          EventManager.release(AdBase())
        }
      }
    })
  }

  private fun loadDefaultConfig(): PersonalCenterIconEntryConfigBean? {
    if (this.context == null) {
      return null
    }
    var responseBody: String? = null
    try {
      // The asset is read in one pass into a buffer sized by available(), then decoded as UTF-8;
      // an IOException leaves the body null and the method returns null.
      context!!.assets.open(configFileName).use { inputStream ->
        val dataInputStream = DataInputStream(inputStream)
        val bytes = ByteArray(dataInputStream.available())
        dataInputStream.read(bytes)
        responseBody = String(bytes, Charset.forName("utf-8"))
      }
      Logger.logInfo("AdPolicy", "defaultConfig:" + responseBody)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    if (!StringUtils2.isEmpty(responseBody)) {
      val defaultConfig = JsonUtils.readString(
        responseBody,
        PersonalCenterIconEntryConfigBean::class.java
      )
      Logger.logInfo("defaultConfig", "defaultConfig:" + defaultConfig)
      if (defaultConfig != null) {
        val icons = defaultConfig.lattice
        if (icons != null) {
          val software = icons.software
          val followUs = icons.watching
          val softwareIcons =
            context!!.resources.getStringArray(R.array.personal_center_icon_entry_software)
          val followIcons =
            context!!.resources.getStringArray(R.array.personal_center_icon_entry_follow_us)
          // Icons from the string resources replace the parsed ones index by index, only when the
          // resource array has the same length as the parsed list; otherwise the parsed icons
          // stay.
          if (software!!.size == softwareIcons.size) {
            for (i in software.indices) {
              val singleBean = software[i]
              singleBean.icon = softwareIcons[i]
              Logger.logInfo("defaultConfig", "bean.icon:" + singleBean.icon)
            }
          }
          if (followUs!!.size == followIcons.size) {
            for (i in followUs.indices) {
              val singleBean = followUs[i]
              singleBean.icon = followIcons[i]
            }
          }
        }
      }
      return defaultConfig
    }
    return null
  }

  /**
   * 处理入口点击，按需先走登录校验
   *
   * @param bean     入口详情
   * @param activity 所在 Activity
   * @param scene    场景标识
   */
  fun onEntryClick(
    bean: PersonalCenterIconEntryDetailBean,
    activity: Activity,
    scene: Int,
  ) {
    bean.click_type.toString()
    // Entries flagged needLogin run only after LoginGuard reports the user as allowed; others run
    // at once.
    if (bean.needLogin) {
      LoginGuard.guardLogin(activity, object : LoginGuard.AllowedCallback {
        override fun onAllowed() {
          handleEntryClick(bean, activity)
        }
      })
    } else {
      handleEntryClick(bean, activity)
    }
  }

  /**
   * The action runs first, then the click is reported with operation type 2.
   */
  private fun handleEntryClick(bean: PersonalCenterIconEntryDetailBean, activity: Activity) {
    dispatchClickType(activity, bean)
    reportEntryEvent(bean, 2)
  }

  /**
   * 按入口的点击类型执行对应跳转，版本过低时提示更新
   */
  private fun dispatchClickType(activity: Activity, bean: PersonalCenterIconEntryDetailBean) {
    // Entries needing a version above 546000, e.g. 547000, show the update dialog and stop here,
    // so no action runs.
    if (546000 < bean.version) {
      HintDialog(
        activity,
        "当前版本不支持打开该功能,是否更新到最新版本?",
        StoreOpenCallback(activity)
      ).show()
      return
    }
    // A click_type with no branch here, such as 4, does nothing in this method; handleEntryClick
    // still reports the click.
    when (bean.click_type) {
      1 -> {
        "${bean.title}-${bean.click_link}"
        AdActionLauncher.openWebPage(bean.click_link)
      }

      2 -> {
        "${bean.title}-${bean.click_link}"
        AdActionLauncher.openBrowser(bean.click_link)
      }

      3 -> {
        "${bean.title}-${bean.click_link}"
        AdActionLauncher.downloadApk(bean.click_link)
      }

      5 -> {
        "${bean.title}-${bean.wxAppId}"
        AdActionLauncher.launchWeChatMiniProgram(bean.wxAppId, bean.wxUserName, bean.wxPath)
      }

      6 -> {
        "${bean.title}-${bean.click_link}"
        AdActionLauncher.openMarketDetail(bean.click_link)
      }

      7 -> {
        "${bean.title}-${bean.click_link}"
        AdActionLauncher.openTarget(bean.click_link, activity)
      }

      8 -> {
        "${bean.title}-${bean.click_link}"
        if (546000 < bean.version) {
          HintDialog.create(activity, "当前版本不是最新,是否更新到最新版本?",
            object : HintDialog.OnConfirmListener {
              override fun onConfirm() {
                AdActionLauncher.openMarketDetail(context!!.packageName)
              }
            }).show()
        } else {
          ToastUtils.showToast("已是最新版本")
        }
      }

      9 -> {
        "${bean.title}-${bean.click_link}"
        val intent = Intent(activity, FeedBackActivity::class.java)
        activity.startActivity(intent)
      }

      10 -> {
        "${bean.title}-${bean.click_link}"
        bean.title!!
        openUrl(bean.click_url, bean.click_link, bean.pkg_name, bean.app_name)
      }

      11 -> {
        "${bean.title}-${bean.click_link}"
        var qq = bean.click_link
        // A link containing "100000001" is replaced by "100000002" for VIP users; all other links
        // pass through unchanged.
        if (qq!!.contains("100000001")) {
          val userManager = UserManager.getInstance()
          if (userManager.isVip) {
            qq = "100000002"
          }
        }
        AppConfig.openQQChat(activity, 3, qq)
      }

      12 -> {
        "${bean.title}-${bean.click_link}"
        AppConfig.openQQChat(activity, 2, bean.click_link)
      }
    }
  }

  /**
   * 优先唤起指定应用，未安装则打开网页
   *
   * @param url     优先唤起的应用 URL
   * @param link    未安装时的网页链接
   * @param pkgName 目标应用包名
   * @param appName 目标应用名称
   */
  private fun openUrl(url: String?, link: String?, pkgName: String?, appName: String?) {
    // This uses the context from init rather than the activity, and starting an activity from a
    // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (CommonUtils.isPackageInstalled(context, pkgName)) {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context!!.startActivity(intent)
    } else {
      CommonUtils.openWebPage(context, link)
    }
  }

  /**
   * 上报入口点击事件
   *
   * @param bean          入口详情
   * @param operationType 操作类型（点击=2）
   */
  fun reportEntryEvent(bean: PersonalCenterIconEntryDetailBean, operationType: Int) {
    // The signing prefix is the part of the report URL from its first '/', reversed.
    var reportUrlSuffix = getSuffix(ServerUrls.USER_CENTER_REPORT_URL.toString())
    reportUrlSuffix = StringBuilder(reportUrlSuffix!!).reverse().toString()
    // 546000 is sent as the string "546000" in the signed JSON and as an int in the query.
    val version: String = 546000.toString()
    var requestData = ""
    // The timestamp is in seconds and the same value goes into the signed payload and the query.
    val timestamp = TimeUtils.currentTimeMillis() / 1000
    try {
      val payloadJson = JSONObject()
      // All payload values are stored as strings, e.g. count becomes "1", so the signed JSON text
      // differs from a numeric form.
      payloadJson.put("lid", bean.lid.toString() + "")
      payloadJson.put("type", operationType.toString() + "")
      payloadJson.put("count", 1.toString() + "")
      payloadJson.put("version", version)
      payloadJson.put("timestamp", timestamp.toString() + "")
      requestData = payloadJson.toString()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // The MD5 input is the reversed suffix, then a fixed key string, then the JSON text; the query
    // carries the same fields plus this signature.
    val stringForSign = reportUrlSuffix + "YOUR_SIGN_KEY" + requestData
    val signature = Md5Util.md5HexOfString(stringForSign)
    val builder = HttpRequestBuilder(ServerUrls.USER_CENTER_REPORT_URL).apply {
      putQueryInt("version", version.toInt())
      putQueryLong("lid", bean.lid.toLong())
      putQueryInt("type", operationType)
      putQueryInt("count", 1)
      putQueryLong("timestamp", timestamp)
      putQueryString("signature", signature)
    }
    // The request is queued asynchronously; EventUpCallback only logs the result.
    ApiClient.getInstance().newRequest(builder).enqueue(EventUpCallback())
  }

  /**
   * 从首个 '/' 起截取后缀；'/' 不存在或位于末尾时返回 null
   */
  fun getSuffix(url: String?): String? {
    if (url == null) {
      return null
    }
    val len = url.length
    val index = url.indexOf("/")
    return if (index in 0..<(len - 1)) {
      url.substring(index)
    } else null
  }

  companion object {
    private var instance: PersonalCenterEntryManager? = null

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    fun getInstance(): PersonalCenterEntryManager {
      if (instance == null) {
        instance = PersonalCenterEntryManager()
      }
      return instance!!
    }
  }
}
