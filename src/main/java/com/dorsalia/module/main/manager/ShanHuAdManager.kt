/*
 * Builds a signed homepage URL and posts ad reports to one fixed host. Both use the logged-in
 * user's uid, or the HTTP client's account ID when there is no user info, plus the device ID.
 * getHomepageUrl returns the URL directly, while reportAd posts in the background.
 */
package com.dorsalia.module.main.manager

import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.DeviceUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.http.ElfHttpClient
import com.qq.e.comm.util.Md5Util
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

object ShanHuAdManager {
  private const val BASE_URL = "https://gmall.m.qq.com";
  /**
   * The placeholders take, in order, the app ID, sign, timestamp, account ID, device ID and login
   * key.
   */
  private val HOMEPAGE_URL_FORMAT =
    BASE_URL + "/homepage?appid=%s&sign=%s&_timestamp=%s&account_id=%s&device_id=%s&login_key=%s";
  private val REPORT_URL = BASE_URL + "/extfe/reportGdt";
  private val APP_ID = "YOUR_APP_ID"

  fun getHomepageUrl(): String {
    val timeStamp = System.currentTimeMillis().toString()
    val deviceId = DeviceUtils.getDeviceId(BaseApplication.getInstance())
    var uid = UserManager.getInstance().userInfo?.uid
    uid = uid ?: ElfHttpClient.getInstance().accountId
    val loginKey = Md5Util.encode(uid + "YOUR_LOGIN_KEY_SALT")
    // The timestamp is hashed into the sign, so the sign differs with every millisecond.
    val sign = Md5Util.encode(
      "account_id=" + uid + ";device_id=" + deviceId + ";" +
          "YOUR_SIGN_SECRET" + timeStamp
    )
    val url = String.format(HOMEPAGE_URL_FORMAT, APP_ID, sign, timeStamp, uid, deviceId, loginKey)
    return url
  }

  fun reportAd(postId :String,context :IntArray ,phase :String){
    // Launched on GlobalScope, so the caller returns at once; a null or unsuccessful response is
    // not logged.
    GlobalScope.launch {
      val json = MediaType.parse("application/json; charset=utf-8")

      val uid : String? = UserManager.getInstance().userInfo?.uid
      val accountId = uid ?: ElfHttpClient.getInstance().accountId
      val deviceId = DeviceUtils.getDeviceId(BaseApplication.getInstance())

      val bean = ReportBean(postId,context, deviceId,deviceId,phase,accountId).toJSONString()
      val postBody = RequestBody.create(json,bean)

      val response = HttpUtil.post(REPORT_URL,postBody)
      if (response!=null && response.isSuccessful){
        Logger.logDebug("ShanHuAd report result:",response.body().toString())
      }
    }
  }
}
