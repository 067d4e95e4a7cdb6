/*
 * Starts TTAdSdk from the given Application with a fixed TTAdConfig. The config sets app id and
 * name, title bar theme 1, notifications allowed, debug off, SurfaceView playback and
 * single-process mode.
 */
package com.dorsalia.module.main.ad

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTsdk {

    // 执行给定的初始化动作
    private fun invokeAction(name: String, action: () -> Unit): Long {
        // Runs the action at once on the calling thread and returns 0 once it completes.
        action()
        return 0L
    }

    fun init(application: Application) {
        invokeAction("initTTAdSDK") {
            TTAdSdk.init(
                application, TTAdConfig.Builder()
                    .appId("YOUR_APP_ID")
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName("示例应用") //appName
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType() //允许直接下载的网络状态集合
                    .supportMultiProcess(false) //是否支持多进程，true支持
                    .build()
            )
        }
    }
}
