/*
 * Builds Retrofit instances on a shared OkHttp setup: each createRetrofit call makes a new client
 * with cookie persistence, plus a custom DNS resolver and a dispatcher that use one application
 * executor. A header interceptor sets User-Agent and, when available, Authorization and Referer on
 * every request, and it also picks the cache policy. Responses are parsed by Gson or returned as
 * scalars, and callbacks are posted to the main thread.
 */
package com.dorsalia.module.main.net.http

import android.annotation.SuppressLint
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.http.cookie.CookieManager
import com.dorsalia.lib.instrument.http.cookie.CookieStoreHolder
import com.dorsalia.lib.instrument.http.dns.DnsResolver
import com.dorsalia.module.common.app.BaseApplication
import com.readystatesoftware.chuck.ChuckInterceptor
import okhttp3.CacheControl
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/** OkHttp 客户端工厂，统一对 OkHttp 进行设置 */
object HttpClientFactory {

    /**
     * Directives used only when useCache is true: max-age 30 minutes, max-stale 1 day, min-fresh 1
     * day.
     */
    private fun buildCacheControl(): CacheControl {
        val builder = CacheControl.Builder()
        builder.maxAge(30, TimeUnit.MINUTES)
        builder.maxStale(1, TimeUnit.DAYS)
        builder.minFresh(1, TimeUnit.DAYS)
        return builder.build()
    }

    @SuppressLint("WrongConstant")
    private fun buildClient(useCache: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val store = CookieStoreHolder.getStore(BaseApplication.getInstance())
        val cookieJar = CookieManager(store)
        // The executor looked up under this service name runs both DNS lookups and OkHttp's async
        // dispatch, and the cast throws unless the lookup returns an ExecutorService.
        val dispatcher = BaseApplication.getInstance().getSystemService("app_executor_service")
            as ExecutorService
        val dnsResolver = DnsResolver.create(dispatcher)
        // 超时配置
        builder.connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS) // 错误重连
            .retryOnConnectionFailure(true) // 允许 OkHttp 重定向
            .followRedirects(true) // 允许 HTTPS 与 HTTP 之间的重定向
            .followSslRedirects(true) // 设置存储 Cookie
            .cookieJar(cookieJar) // 配置自定义域名解析
            .dns(dnsResolver)
            // 配置自定义任务调度策略
            .dispatcher(Dispatcher(dispatcher))
        // 添加请求头拦截器
        builder.addInterceptor(HeaderInterceptor(useCache))
        // 添加拦截器
        val networkInterceptor = ChuckInterceptor(BaseApplication.getInstance())
        // Chuck still records traffic but shows no notification for it.
        networkInterceptor.showNotification(false)
        builder.addInterceptor(networkInterceptor)
        return builder.build()
    }

    /**
     * 通用请求头拦截器
     *
     * @property useCache 该请求是否使用缓存
     */
    private class HeaderInterceptor(private val useCache: Boolean) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // Removing the header before adding it replaces any User-Agent set by the caller
            // instead of sending two.
            val builder = chain.request().newBuilder()
                // 设置/覆盖 User-Agent
                .removeHeader("User-Agent")
                .addHeader("User-Agent", HttpUtil.userAgent)
            // header() replaces any existing value, and each header is skipped when HttpUtil holds
            // null.
            HttpUtil.authorization?.let { builder.header("Authorization", it) }
            HttpUtil.referer?.let { builder.header("Referer", it) }
            if (useCache) {
                // 开启缓存
                builder.cacheControl(buildCacheControl())
            } else {
                // 如果不使用缓存，那么始终都请求新的
                builder.cacheControl(CacheControl.FORCE_NETWORK)
            }
            return chain.proceed(builder.build())
        }
    }

    /**
     * 创建 Retrofit 实例
     *
     * @param baseUrl 请求的服务器地址
     * @param useGson 是否使用 Gson 工具包解析返回的 JSON 内容
     */
    fun createRetrofit(baseUrl: String, useGson: Boolean): Retrofit {
        // The client is built with useCache false, so every request from the result is forced to
        // the network.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(buildClient(false))
            // Callbacks run on the main thread, as Retrofit does on Android by default.
            .callbackExecutor { BaseApplication.postToMainThread(it) }
        // Gson maps JSON bodies onto typed beans, while scalars returns raw strings and
        // primitives.
        if (useGson) {
            builder.addConverterFactory(GsonConverterFactory.create())
        } else {
            builder.addConverterFactory(ScalarsConverterFactory.create())
        }
        return builder.build()
    }
}
