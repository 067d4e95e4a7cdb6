package com.dorsalia.module.main.huaweiwechat.api

import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.BaseEmptyBean
import com.dorsalia.module.main.bean.ThemeResource
import com.dorsalia.module.main.bean.huaweitheme.ThemeCategoryBean
import com.dorsalia.module.main.bean.huaweitheme.ThemeConfig
import com.dorsalia.module.main.net.http.NetworkMarker
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 主题API服务接口
 * 统一管理所有主题相关的网络请求
 */
interface ThemeService : NetworkMarker {

    /**
     * 获取微信主题分类
     */
    @GET("/panda/theme/list/wechat_theme/category")
    suspend fun queryWechatThemeCategories(): BaseResponse<ThemeCategoryBean>

    /**
     * 获取微信主题列表
     * @param cate 分类ID
     * @param pageNum 页码
     */
    @GET("/panda/theme/list/wechat_theme")
    suspend fun queryWechatThemes(
        @Query("cate") cate: Int,
        @Query("pageNum") pageNum: Int
    ): BaseResponse<ThemeConfig>

    /**
     * 获取华为主题分类
     */
    @GET("/panda/theme/list/huawei_theme/category")
    suspend fun queryHuaweiThemeCategories(): BaseResponse<ThemeCategoryBean>

    /**
     * 获取华为主题列表
     * @param cate 分类ID
     * @param pageNum 页码
     */
    @GET("/panda/theme/list/huawei_theme")
    suspend fun queryHuaweiThemes(
        @Query("cate") cate: Int,
        @Query("pageNum") pageNum: Int
    ): BaseResponse<ThemeConfig>

    /**
     * 获取华为QQ主题分类
     */
    @GET("/panda/theme/list/huawei_qq_theme/category")
    suspend fun queryHuaweiQqThemeCategories(): BaseResponse<ThemeCategoryBean>

    /**
     * 获取华为QQ主题列表
     * @param cate 分类ID
     * @param pageNum 页码
     */
    @GET("/panda/theme/list/huawei_qq_theme")
    suspend fun queryHuaweiQqThemes(
        @Query("cate") cate: Int,
        @Query("pageNum") pageNum: Int
    ): BaseResponse<ThemeConfig>

    /**
     * 获取气泡资源
     * @param url 气泡资源URL
     */
    @GET
    suspend fun queryBubbleResource(@Url url: String): BaseResponse<ThemeResource>

    /**
     * 上报主题统计信息
     * @param item 主题类型
     * @param id 主题ID
     * @param action 操作类型
     * @param timestamp 时间戳
     * @param nonceStr 随机字符串
     * @param sign 签名
     */
    @FormUrlEncoded
    @POST("/report/statistics/theme/report")
    fun reportStatistics(
        @Field("item") item: String,
        @Field("id") id: String,
        @Field("action") action: String,
        @Field("timestamp") timestamp: Any?,
        @Field("nonce_str") nonceStr: Any?,
        @Field("sign") sign: Any?
    ): Call<BaseResponse<BaseEmptyBean>>
}
