/*
 * Wraps the widget endpoints of WidgetApiService, created once on a Retrofit client for
 * BASE_SPARE_URL, and signs requests. For the signed calls it has ApiClient sign an HttpParams
 * set, then passes the timestamp, nonce_str and sign entries on as query values. likeWork and
 * getWidget return an unstarted Call that the caller must execute or enqueue;
 * getPreviewSharePicture suspends and must run inside a coroutine.
 */
package com.dorsalia.module.main.api

import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.module.main.ConstantString
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.net.http.HttpClientFactory
import retrofit2.Call

object WidgetApiRepository {
    private val apiService = HttpClientFactory
        .createRetrofit(ConstantString.BASE_SPARE_URL, true)
        .create(WidgetApiService::class.java)

    fun likeWork(widgetId: String): Call<BaseResponse<BaseEmptyBean>> {
        return apiService.likeWork(widgetId)
    }

    suspend fun getPreviewSharePicture(): BaseResponse<UploadFilesParamsBean> {
        // No request fields are put into the set before it is signed here.
        val signMap = ApiClient.getInstance().signParams(HttpParams())
        return apiService.getPreviewSharePicture(
            signMap["timestamp"],
            signMap["nonce_str"],
            signMap["sign"]
        )
    }

    fun getWidget(widgetId: String): Call<BaseResponse<WidgetWorkPlugBean>> {
        val params = HttpParams()
        // widgetId goes into the signed set as well as the query, so the signature is computed
        // over the same id the server receives.
        params.putObject("widgetId", widgetId)
        val signMap = ApiClient.getInstance().signParams(params)

        return apiService.getWidget(
            widgetId,
            signMap["timestamp"],
            signMap["nonce_str"],
            signMap["sign"]
        )
    }
}
