package com.dorsalia.module.main.widget.helper.display

import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.http.ResponseCallback
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.bean.weather.Cast
import com.dorsalia.module.main.bean.weather.WeatherDataBean
import java.io.IOException

/**
 * Weather text for the widgets' [S01]/[S02] placeholders, the other S codes and the forecast tips
 * of the text list: the forecast of the located area (its AMap area code), asked of the server's
 * weather endpoint (ServerUrls.weatherUrl) after each location. Until one arrives, and for codes
 * it has no value for, a value reads "未知" and a tip stays as written.
 */
object WeatherDisplayHelper {
    private const val UNKNOWN = "未知"
    private var adCode = ""

    @Volatile
    private var forecast: WeatherDataBean? = null

    /**
     * Called after every successful location.
     */
    fun refreshWeather(adCode: String) {
        requestWeather(true, adCode)
    }

    /**
     * Without force, a request for the area already recorded is skipped.
     */
    fun requestWeather(force: Boolean, adCode: String) {
        if (!force && adCode == this.adCode) return
        this.adCode = adCode
        Logger.logInfo("test_weather", "weather request, CITY_CODE:$adCode")
        HttpUtil.getAsync(ServerUrls.weatherUrl + "?city=" + adCode + "&extensions=all", object : ResponseCallback<String> {
            override fun onSuccess(response: String) {
                val bean = JsonUtils.readString(response, WeatherDataBean::class.java)
                if (bean != null && bean.status == 1 && !bean.forecasts.isNullOrEmpty()) {
                    forecast = bean
                }
            }

            override fun onFailure(e: IOException?) {
                Logger.logInfo("test_weather", "weather request failed: ${e?.message}")
            }
        })
    }

    /** Today's forecast: the first cast of the first forecast. */
    private fun today(): Cast? = forecast?.forecasts?.firstOrNull()?.casts?.firstOrNull()

    fun getWeather(): String = today()?.dayweather?.takeIf { it.isNotEmpty() } ?: UNKNOWN

    fun getTemperature(): String = today()?.daytemp?.takeIf { it.isNotEmpty() }?.let { "$it℃" } ?: UNKNOWN

    fun getForecastText(sign: String): String = UNKNOWN

    fun getForecastWeek(tag: String, tip: String): String = tip
}
