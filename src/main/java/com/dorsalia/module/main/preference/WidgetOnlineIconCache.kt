/*
 * Caches the online icon data as JSON in the main config store, together with the time it was
 * saved, and serves it for five minutes. cacheData writes both values. getCachedData returns null
 * when no time is stored or the stored time is too old. clearCache only zeroes the time, which
 * getCachedData treats as no cache.
 */
package com.dorsalia.module.main.preference

import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.clock.TimeUnits
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconData

object WidgetOnlineIconCache {
    private const val LAST_REQUEST_API_TIME = "LAST_REQUEST_API_TIME"
    private const val LOCAL_ONLINE_ICON_DATA = "LOCAL_ONLINE_ICON_DATA"
    private val store = ConfigCenter.getMainConfig()
    private val cacheDuration = TimeUnits.minutesToMillis(5L)

    fun clearCache() {
        this.store.putLong(LAST_REQUEST_API_TIME, 0L)
    }

    /**
     * 获取缓存数据如果缓存过期或者没有则返回 null
     * 制定的缓存时间为支持 5 分钟，5 分钟内访问小组件在线 Icon 不请求远程
     * 如果缓存过期需要再次向服务器请求在线 Icon
     */
    fun getCachedData(): WidgetOnlineIconData? {
        val now = TimeUtils.currentTimeMillis()
        val lastTime = this.store.getLong(LAST_REQUEST_API_TIME, 0)
        if (lastTime == 0L) {
            return null
        }
        /*
         * 对比上一次请求API时间，和当前时间
         */
        val cacheDuration = now - lastTime
        // For example, data saved at 1,000,000 ms and read at 1,200,000 ms gives 200,000, within
        // the 300,000 ms limit, so the JSON is parsed; a read at 1,400,000 ms gives 400,000 and
        // returns null.
        if (cacheDuration > this.cacheDuration) {
            return null
        }
        val localData = this.store.getString(LOCAL_ONLINE_ICON_DATA, null)
        return if (localData != null) JsonUtils.readString(
            localData,
            WidgetOnlineIconData::class.java
        ) else null
    }

    /**
     * 缓存数据更新时间
     */
    fun cacheData(data: WidgetOnlineIconData) {
        this.store.putString(LOCAL_ONLINE_ICON_DATA, data.toJSONString())
        this.store.putLong(LAST_REQUEST_API_TIME, TimeUtils.currentTimeMillis())
    }
}
