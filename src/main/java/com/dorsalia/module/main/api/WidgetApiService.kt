/*
 * Declares the Retrofit endpoints for widget likes, the preview share picture and widget details;
 * WidgetApiRepository creates it and supplies the signing values.
 */
package com.dorsalia.module.main.api

import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean
import com.dorsalia.module.main.net.http.NetworkMarker
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WidgetApiService : NetworkMarker {

    /**
     * Widget 作品点赞
     */
    @GET("/panda/countdown-v4/v4/mark/like/work/")
    fun likeWork(@Query("id") widgetId: String): Call<BaseResponse<BaseEmptyBean>>

    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path that the base URL carries.
     */
    @GET("/panda/token/android-countdown/preview/share/picture")
    suspend fun getPreviewSharePicture(
        @Query("timestamp") timeStamp: Any?,
        @Query("nonce_str") nonce: Any?,
        @Query("sign") sign: Any?
    ): BaseResponse<UploadFilesParamsBean>

    /**
     * The signing values are typed Any? because they come straight from the sign map; Retrofit
     * leaves out any query parameter whose value is null.
     */
    @GET("/panda/countdown-v4/v4/get/widget")
    fun getWidget(
        @Query("widgetId") widgetId: String,
        @Query("timestamp") timestamp: Any?,
        @Query("nonce_str") nonceStr: Any?,
        @Query("sign") sign: Any?
    ): Call<BaseResponse<WidgetWorkPlugBean>>
}
