/*
 * Supplies the online icon library data: from the local cache when it is present, otherwise
 * through an asynchronous network request. With cached data the callback runs immediately on the
 * calling thread. Otherwise it runs from the request's result callback with the fetched data,
 * which may be null. Only results whose systemItems is non-null are written to the cache.
 */
package com.dorsalia.module.main.onlineicon.cache

import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.preference.WidgetOnlineIconCache
import com.dorsalia.module.main.url.UrlConstants
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconData

object OnlineIconLoader {
    fun fetchOnlineIcon(callback: (WidgetOnlineIconData?) -> Unit) {
        var data = WidgetOnlineIconCache.getCachedData()
        if (data == null) {
            val requestUrl = HttpRequestBuilder(UrlConstants.getIconLibraryUrl())
            ApiClient.getInstance().newRequest(requestUrl).enqueue(
                object : CodedBeanCallback<WidgetOnlineIconData>(WidgetOnlineIconData::class.java) {
                    override fun onResult(resultData: WidgetOnlineIconData?, error: Throwable?, code: Int, msg: String?) {
                        var fetchedData = resultData
                        // Results without systemItems are still passed to the callback but are not
                        // cached, so the next call requests them again.
                        if (fetchedData?.systemItems != null) {
                            WidgetOnlineIconCache.cacheData(fetchedData)
                        }
                        callback(fetchedData)
                    }
                }
            )
            // Returns here so that the cached-data callback below is not also called, with null.
            return
        }
        callback(data)
    }
}
