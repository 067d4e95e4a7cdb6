/*
 * Singleton that builds BadgeApi once against BASE_SPARE_URL and wraps its three calls. For the
 * signed calls, the business parameters are put into HttpParams and signed by
 * ApiClient.signParams. The timestamp, nonce_str and sign from that result are then sent alongside
 * the same values. Callers get the Call back and choose how to run it.
 */
package com.dorsalia.module.main.activity.setting.badge

import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.module.main.ConstantString
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.ListData
import com.dorsalia.module.main.bean.WearBadgeResult
import com.dorsalia.module.main.bean.WearRequestBody
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.net.http.HttpClientFactory
import retrofit2.Call

object BadgeRepository {
    private val api: BadgeApi

    /**
     * Runs once, on first access to the object, so every caller shares one Retrofit-built api.
     */
    init {
        api = HttpClientFactory
            .createRetrofit(ConstantString.BASE_SPARE_URL, true)
            .create(BadgeApi::class.java)
    }

    fun getBadges(): Call<BaseResponse<ListData>> {
        return api.getBadges()
    }

    fun getUserBadges(uid: String): Call<BaseResponse<ListData>> {
        val params = HttpParams()
        params.putObject("uid", uid)
        // Only uid is in the signed set. Any key missing from the returned map yields null, which
        // is forwarded unchanged.
        val sign = ApiClient.getInstance().signParams(params)
        val ts = sign["timestamp"]
        val nonce = sign["nonce_str"]
        val signature = sign["sign"]
        return api.getUserBadges(uid, ts, nonce, signature)
    }

    fun wearBadge(cid: Int, bid: Int): Call<BaseResponse<WearBadgeResult>> {
        val params = HttpParams()
        // cid and bid are signed as strings, and the body below sends the same string forms, so
        // the signed values match the sent ones.
        params.putObject("cid", cid.toString())
        params.putObject("bid", bid.toString())
        val sign = ApiClient.getInstance().signParams(params)
        val ts = sign["timestamp"]
        val nonce = sign["nonce_str"]
        val signature = sign["sign"]
        val body = WearRequestBody(cid.toString(), bid.toString(), ts, nonce, signature)
        return api.wearBadge(body)
    }
}
