package com.dorsalia.module.main.widget.helper.display

import com.dorsalia.lib.log.Logger

/**
 * Weather text for the widgets' [S01]/[S02] placeholders, the other S codes and the forecast tips
 * of the text list. The weather service lies outside the app and no client for it is present, so
 * every value reads "未知" and a tip stays as written; a request only records the area code of the
 * latest location.
 */
object WeatherDisplayHelper {
    private const val UNKNOWN = "未知"
    private var adCode = ""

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
        Logger.logInfo("test_weather", "weather request, CITY_CODE:$adCode, no weather source")
    }

    fun getWeather(): String = UNKNOWN

    fun getTemperature(): String = UNKNOWN

    fun getForecastText(sign: String): String = UNKNOWN

    fun getForecastWeek(tag: String, tip: String): String = tip
}
