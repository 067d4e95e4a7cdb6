/*
 * Turns Retrofit results wrapped in a BaseResponse envelope into two callbacks: subclasses
 * implement onSuccess for business code 0 and onError for everything else. Transport failures
 * arrive in onFailure and map to negative codes, while onResponse reports 1 for not logged in and
 * 2 for HTTP or business failures.
 */
package com.dorsalia.module.main.api

import android.os.Parcelable
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.manager.UserManager
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** 网络请求回调基类 */
abstract class BaseCallback<T : Parcelable> : Callback<BaseResponse<T>> {

    override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
        // Order matters: the three socket exceptions are all IOException subclasses, so if they
        // came after the IOException branch they would report -2 instead of -1.
        when (t) {
            is SocketTimeoutException -> onError("网络连接超时", -1)
            is UnknownHostException -> onError("未找到主机，请检查IP地址是否正确", -1)
            is ConnectException -> onError("请检查网络连接", -1)
            is IOException -> onError("读写异常", -2)
            is JSONException -> onError("json转换异常", -3)
            else -> onError(t.message ?: t.toString(), -4)
        }
    }

    override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
        if (response.isSuccessful) {
            val baseResponse = response.body()
            // A null body gives a null code, which falls to the else branch.
            when (baseResponse?.code) {
                0 -> {
                    // 请求成功
                    onSuccess(baseResponse.data)
                }
                1 -> {
                    // 未登录
                    onError("请先登录", 1)
                    // The caller gets the error with code 1 first, and the login check then runs
                    // with the application context.
                    UserManager.getInstance().ensureLoggedIn(BaseApplication.getInstance())
                }
                else -> {
                    // 请求失败
                    val msg = if (baseResponse?.msg != null) {
                        baseResponse?.msg
                    } else {
                        // Reading errorBody consumes it, so each response reads it at most once.
                        response.errorBody()?.string()
                    }
                    onError(msg ?: "数据为空", 2)
                }
            }
        } else {
            // 请求失败
            onError(response.errorBody()?.string() ?: "数据为空", 2)
        }
    }

    /** 成功回调 */
    abstract fun onSuccess(data: T)

    /** 失败回调 */
    abstract fun onError(msg: String, code: Int)
}
