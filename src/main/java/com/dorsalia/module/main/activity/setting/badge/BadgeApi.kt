/*
 * Retrofit interface for three badge endpoints: the badge catalogue, one user's badges, and
 * wearing a badge. The last two carry timestamp, nonce and sign fields that BadgeRepository
 * produces. Each method returns an unexecuted Call.
 */
package com.dorsalia.module.main.activity.setting.badge

import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.ListData
import com.dorsalia.module.main.bean.WearBadgeResult
import com.dorsalia.module.main.bean.WearRequestBody
import com.dorsalia.module.main.net.http.NetworkMarker
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BadgeApi : NetworkMarker {

    @GET("/panda/badge/badges")
    fun getBadges(): Call<BaseResponse<ListData>>

    @GET("/panda/badge/user/badges")
    fun getUserBadges(
        @Query("uid") uid: String,
        @Query("timestamp") timestamp: Any?,
        @Query("nonce_str") nonceStr: Any?,
        @Query("sign") sign: Any?
    ): Call<BaseResponse<ListData>>

    @POST("/panda/badge/wear")
    fun wearBadge(
        @Body body: WearRequestBody
    ): Call<BaseResponse<WearBadgeResult>>
}
