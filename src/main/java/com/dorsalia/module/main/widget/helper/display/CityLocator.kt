/*
 * Runs a single-shot, high-accuracy AMap location request and caches the resulting city name, city
 * code and coordinates, both in memory and in the main config store. startLocation throttles
 * requests with a timestamp persisted under "req_location_time". It creates the client lazily,
 * attaches a LocationChangeListener and starts the client. The listener passes each non-null fix
 * to handleLocationResult. That method updates the cache, notifies the single registered callback
 * and then destroys the client, so the next request builds a new one. The getters read the
 * in-memory values first and fall back to the persisted ones.
 */
package com.dorsalia.module.main.widget.helper.display

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.clock.NtpTimeSync
import com.dorsalia.lib.instrument.clock.TimeUnits
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import org.apache.commons.lang3.StringUtils
import kotlin.math.abs

object CityLocator {
    /**
     * Created on demand by getLocationClient and set back to null after every result, so a client
     * lives for one request only.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationListener: AMapLocationListener? = null
    private var locationOption: AMapLocationClientOption? = null
    private var city = ""
    private var cityCode = ""
    private val preferences: ConfigEditor<String> = ConfigCenter.getMainConfig()
    /**
     * -1.0 means no fix has been taken in this process; the coordinate getters treat any negative
     * value as missing.
     */
    private var latitude = -1.0
    private var longitude = -1.0
    /**
     * Only one callback is held. setCallback replaces any earlier one, and it is called on every
     * result, whether it succeeded or failed.
     */
    private var callback: LocationCallback? = null

    interface LocationCallback {
        fun onLocationResult(success: Boolean, location: AMapLocation?)
    }

    /**
     * Returns the cached client, or builds one with the given context. If the constructor throws,
     * this returns null instead of propagating the exception, which is why every caller uses a
     * safe call.
     */
    private fun getLocationClient(context: Context): AMapLocationClient? {
        try {
            if (locationClient == null) {
                locationClient = AMapLocationClient(context)
            }
        } catch (e: Exception) {
            return null
        }
        return locationClient
    }

    private class LocationChangeListener(val context: Context) : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            location?.run { handleLocationResult(location, context) }
        }
    }

    private val lastRequestTime: Long
        private get() = preferences.getLong("req_location_time", 0L)

    /**
     * The in-memory fields are set before the callback runs, so the callback already sees the new
     * values. Only a successful fix saves the request time, so a failed attempt does not throttle
     * the next request.
     */
    private fun handleLocationResult(location: AMapLocation, context: Context) {
        if (location.errorCode == 0) {
            city = location.city
            cityCode = location.cityCode
            latitude = location.latitude
            longitude = location.longitude
            Logger.logInfo("test_weather", "location Success, CITY_CODE:" + location.adCode + "  LOCATION:" + location.city)
            callback?.onLocationResult(true, location)
            preferences.putString("storage_city_name", city)
            preferences.putString("storage_city_code", cityCode)
            preferences.putDouble("storage_city_latitude", latitude)
            preferences.putDouble("storage_city_longitude", longitude)
            saveRequestTime()
        } else {
            callback?.onLocationResult(false, null)
            Logger.logInfo("test_weather", "location Error, ErrCode:" + location.errorCode + ", errInfo:" + location.errorInfo)
        }

        // The client is torn down after success and failure alike. Clearing locationOption as well
        // makes startLocation build new options next time.
        if (getLocationClient(context) != null) {
            getLocationClient(context)?.run { stopLocation() }
            getLocationClient(context)?.run { onDestroy() }
            locationClient = null
            locationOption = null
        }
    }

    private fun saveRequestTime() {
        preferences.putLong("req_location_time", NtpTimeSync.getInstance().currentTime())
    }

    /**
     * Checks memory first, then the stored value, and only then shows a toast and returns -1.0.
     * For example, after a process restart latitude is -1.0, so the value stored by the last
     * successful fix is returned.
     */
    fun getLatitude(): Double {
        var result = latitude
        if (result >= 0) {
            return result
        }
        result = preferences.getDouble("storage_city_latitude", -1.0)
        if (result >= 0) {
            return result
        }
        ToastUtils.show("定位失败")
        return -1.0
    }

    fun getLongitude(): Double {
        var result = longitude
        if (result >= 0) {
            return result
        }
        result = preferences.getDouble("storage_city_longitude", -1.0)
        if (result >= 0) {
            return result
        }
        ToastUtils.show("定位失败")
        return -1.0
    }

    /**
     * The stored name is copied into memory only while the in-memory city is empty. A blank result
     * yields a fixed failure text instead of an empty string.
     */
    val cityAll: String
        get() {
            if (city.length <= 0) {
                val cityName = preferences.getString("storage_city_name", null)
                if (StringUtils.isNotEmpty(cityName)) {
                    city = cityName
                }
            }
            return if (city.isNullOrBlank()) {
                "定位失败"
            } else city
        }

    fun setCallback(callback: LocationCallback?) {
        CityLocator.callback = callback
    }

    fun requestLocation(context: Context) {
        startLocation(false, context)
    }

    /**
     * A request goes out when it is forced, when no time is stored (0L), or when the gap converted
     * by TimeUnits.millisToHours exceeds 1. For example, a request stored three hours ago passes.
     * abs keeps the gap positive if the synced clock has moved backwards.
     */
    fun startLocation(isForceLocation: Boolean, context: Context) {
        val lastRequestTime = lastRequestTime
        val diff = abs(NtpTimeSync.getInstance().currentTime() - lastRequestTime)
        val hours = TimeUnits.millisToHours(diff)
        if (isForceLocation || lastRequestTime == 0L || hours > 1) {
            // If a request is already running, this returns early, so that request is not
            // restarted and its listener and options stay in place.
            getLocationClient(context)?.run { if (isStarted) return }
            // A new listener is made for each request and keeps this call's context, which
            // handleLocationResult later uses to tear down the client.
            locationListener = LocationChangeListener(context)
            getLocationClient(context)?.run { setLocationListener(locationListener) }
            if (locationOption == null) {
                locationOption = AMapLocationClientOption().apply {
                    locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
                    locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    isOnceLocation = true
                    isOnceLocationLatest = true
                    isNeedAddress = true
                }
            }
            getLocationClient(context)?.run { setLocationOption(locationOption) }
            // Stopping before starting resets any earlier state of the same client.
            getLocationClient(context)?.run { stopLocation() }
            getLocationClient(context)?.run { startLocation() }
        }
    }
}
