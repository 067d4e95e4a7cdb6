/*
 * Wraps a Retrofit ThemeService built for the spare base URL. It offers suspend lookups of theme
 * categories and paged theme lists for three catalogues, a bubble resource fetch, and a signed
 * statistics report. The query methods only forward their arguments, with categoryId sent as the
 * cate query parameter. The report puts the same three fields into HttpParams and has ApiClient
 * sign them. It then returns an unexecuted form POST Call that the caller must enqueue or execute.
 */
package com.dorsalia.module.main.huaweiwechat.api

import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.module.main.ConstantString
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.bean.ThemeResource
import com.dorsalia.module.main.bean.huaweitheme.ThemeCategoryBean
import com.dorsalia.module.main.bean.huaweitheme.ThemeConfig
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.net.http.HttpClientFactory
import retrofit2.Call

/**
 * 主题数据仓库
 * 提供主题相关的数据访问接口
 * 使用Retrofit作为网络层实现
 */
object ThemeRepository {

    /**
     * Built once when the object is first used, then shared by every method below.
     */
    private val service: ThemeService = HttpClientFactory
        .createRetrofit(ConstantString.BASE_SPARE_URL, true)
        .create(ThemeService::class.java)

    suspend fun getWechatThemeCategories(): BaseResponse<ThemeCategoryBean> {
        return service.queryWechatThemeCategories()
    }

    suspend fun getWechatThemes(categoryId: Int, pageNum: Int): BaseResponse<ThemeConfig> {
        return service.queryWechatThemes(categoryId, pageNum)
    }

    suspend fun getHuaweiThemeCategories(): BaseResponse<ThemeCategoryBean> {
        return service.queryHuaweiThemeCategories()
    }

    suspend fun getHuaweiThemes(categoryId: Int, pageNum: Int): BaseResponse<ThemeConfig> {
        return service.queryHuaweiThemes(categoryId, pageNum)
    }

    suspend fun getHuaweiQqThemeCategories(): BaseResponse<ThemeCategoryBean> {
        return service.queryHuaweiQqThemeCategories()
    }

    suspend fun getHuaweiQqThemes(categoryId: Int, pageNum: Int): BaseResponse<ThemeConfig> {
        return service.queryHuaweiQqThemes(categoryId, pageNum)
    }

    suspend fun getBubbleResource(): BaseResponse<ThemeResource> {
        // The asset path is appended to ServerUrls.baseUrl and passed through @Url, so Retrofit
        // uses this string instead of an endpoint path.
        return service.queryBubbleResource(ServerUrls.baseUrl + "assets/images/Bubble/Bubble-2.json")
    }

    fun reportThemeStatistics(item: String, id: String, action: String): Call<BaseResponse<BaseEmptyBean>> {
        val params = HttpParams()
        params.putObject("item", item)
        params.putObject("id", id)
        params.putObject("action", action)
        // Only item, id and action are signed. The timestamp, nonce_str and sign values are read
        // back from the signed map and sent as nullable form fields.
        val signParams = ApiClient.getInstance().signParams(params)
        return service.reportStatistics(
            item,
            id,
            action,
            signParams["timestamp"],
            signParams["nonce_str"],
            signParams["sign"]
        )
    }
}
