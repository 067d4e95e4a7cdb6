/*
 * Starts the app's third-party SDKs and startup jobs. initLibraries first sets up ApiClient on the
 * calling thread. It then calls initLibV2, which launches eight concurrent jobs in GlobalScope
 * and, without waiting, has initSdkOnBackground launch three more on Dispatchers.IO. Each job
 * wraps its work in runCleanup, which only runs it, so failures reach the coroutine error
 * handlers, which only log.
 */
package com.dorsalia.module.main.manager

import android.annotation.SuppressLint
import android.app.Application
import com.amap.api.location.AMapLocationClient
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.ad.AdInitializer
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.TTsdk
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bbs.utils.PicDownloadUtil
import com.dorsalia.module.main.crash.CrashAppInfo
import com.dorsalia.module.main.helper.UnlockNotificationHelper
import com.dorsalia.module.main.manager.analytics.AnalyticsHelper
import com.dorsalia.module.main.utils.tencent.TencentManager
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.dorsalia.module.main.widget.helper.WFileManager
import com.meituan.android.walle.WalleChannelReader
import com.qq.e.comm.managers.GDTAdSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 程序初始化管理器
 */
class LibraryInitManager private constructor(private val application: Application) {

    /**
     * The constructor is private, so the companion is the only way to build an instance. It is a
     * SynchronizedLazy given ::LibraryInitManager and an Application.
     */
    companion object : SynchronizedLazy<LibraryInitManager, Application>(::LibraryInitManager)

    /**
     * Installed on initLibV2's launch. It receives the exception that fails that coroutine, from
     * any of its async children, and logs it rather than letting it reach the thread's uncaught
     * handler.
     */
    private class InitLibErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logVerbose("LibraryInitManager", "initLib fail:${exception}")
        }
    }

    /**
     * Plays the same logging role for the coroutine started by initSdkOnBackground.
     */
    private class InitSdkErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logVerbose("LibraryInitManager", "initSdkOnBackground fail:${exception}")
        }
    }


    /**
     * Only sets up ApiClient, synchronously and without a coroutine, so any exception reaches the
     * caller.
     */
    fun initBackProgressLib() {
        runCleanup("initBackProgressLib") {
            initElfHttp()
        }
    }

    /**
     * 初始化各个三方库
     */
    fun initLibraries() {
        // ApiClient is set up before any coroutine is launched, so every job in initLibV2 starts
        // after it.
        initElfHttp()
        initLibV2()
    }

    fun initLibV2() {
        // No dispatcher is given, so this launch and each async without its own dispatcher run on
        // Dispatchers.Default. If one async throws, the job fails and its unfinished siblings are
        // cancelled.
        GlobalScope.launch(InitLibErrorHandler()) {
            Logger.logVerbose("LibraryInitManager", "begin initLib ")
            val startTime = System.currentTimeMillis()
            val initHomeIconPolicy = async {
                initHomeIconPolicy()
            }
            val initElfOSSConfig = async {
                initElfOSSConfig()
            }
            val initAdPolicy = async {
                initAdPolicy()
            }
            // Queued on the main thread, so this init runs only once the main thread is free to
            // take it.
            val initTTAdSDK = async(Dispatchers.Main) {
                TTsdk.init(application)
            }
            val initGDT = async {
                initGDT()
            }
            val buildInfo = async {
                CrashAppInfo.init(application)
            }
            val initUmengPush = async {
                initUmengPush()
            }
            val initUmengSDK = async {
                initUmengSDK()
            }

            // The order of these awaits does not serialize the work, because all eight jobs are
            // already running. The time logged below is therefore that of the slowest job.
            initUmengSDK.await()
            initGDT.await()
            initHomeIconPolicy.await()
            initAdPolicy.await()
            initElfOSSConfig.await()
            initTTAdSDK.await()
            buildInfo.await()
            initUmengPush.await()
            Logger.logVerbose("LibraryInitManager", "initLib finish time:${System.currentTimeMillis() - startTime}")
        }
        // Called as soon as launch returns, so this second batch runs alongside the first and does
        // not wait for it.
        initSdkOnBackground()
    }

    /**
     * 在后台初始化三方sdk
     */
    fun initSdkOnBackground() {
        // The three async blocks inherit Dispatchers.IO from this context.
        GlobalScope.launch(Dispatchers.IO + InitSdkErrorHandler()) {
            Logger.logVerbose("LibraryInitManager", "begin initSdkOnBackground ")
            val startTime = System.currentTimeMillis()

            val initTencentOpenSDK = async {
                initTencentOpenSDK()
            }

            val deletePostPicCache = async {
                deletePostPicCache()
            }

            val initAmap = async {
                initAmap()
            }

            initTencentOpenSDK.await()
            deletePostPicCache.await()
            initAmap.await()
            Logger.logVerbose("LibraryInitManager", "initSdkOnBackground finish time:${System.currentTimeMillis() - startTime}")
        }
    }

    @SuppressLint("NewApi")
    private fun initElfHttp() {
        // @SuppressLint only silences the lint NewApi check and adds no runtime version check.
        runCleanup("initElfHttp") {
            ApiClient.init(application)
        }
    }

    private fun initElfOSSConfig() {
        // These steps run one after another inside a single async, so a throw in an early step
        // skips all later ones.
        runCleanup("initElfOSSConfig") {
            //加载动态配置
            AppConfig.getInstance().refreshDynamicConfig()
            //重新发送所有已保存的报告
            ReportManager.getInstance().resendSavedReports()

            //启动锁屏模块
            WidgetLockManager.getInstance().setLockActive(true)
            WidgetLockManager.getInstance().requestConfig()

            //启动解锁进度悬浮窗
            UnlockNotificationHelper.ensureFloatView(application)

            //为新用户自动引入外部组件
            WFileManager.instance.importExternalWidgetsForNewUser()
        }
    }

    /**
     * 初始化广告属性配置
     */
    private fun initAdPolicy() {
        runCleanup("initAdPolicy") {
            AdPolicyManager.getInstance().updatePolicy()
        }
    }

    /**
     * 初始化主页图标配置
     */
    private fun initHomeIconPolicy() {
        runCleanup("initHomeIconPolicy") {
            AdInitializer.init(application)
        }
    }

    /**
     * GDT广告初始化
     */
    private fun initGDT() {
        runCleanup("initGDT") {
            // init ADSDK
            GDTAdSdk.init(application, "YOUR_GDT_APP_ID")
        }
    }

    /**
     * 腾讯开放平台sdk初始化
     */
    private fun initTencentOpenSDK() {
        runCleanup("initTencentOpenSDK") {
            TencentManager.init(application)
        }
    }

    /**
     * 友盟推送注册
     */
    private fun initUmengPush() {
        runCleanup("initUmengPush") {
            val channel = WalleChannelReader.getChannel(application)
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
            //获取消息推送代理实例
            val mPushAgent = PushAgent.getInstance(application)
            //注册推送服务，每次调用register方法都会回调该接口
            mPushAgent.register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    //注册成功会返回device token
                    Logger.logInfo("LibraryInitManager", "token --> $deviceToken")
                }

                override fun onFailure(errCode: String, errDesc: String) {
                    Logger.logInfo("LibraryInitManager", "error errCode --> $errCode errDesc --> $errDesc")
                }
            })
            Logger.logInfo("LibraryInitManager", "注册推送服务")
        }
    }

    /**
     * 友盟
     */
    private fun initUmengSDK() {
        runCleanup("initUmengSDK") {
            val channel = WalleChannelReader.getChannel(application)
            // This job catches its own Throwable. An analytics init failure is logged here and
            // does not cancel the sibling jobs in initLibV2.
            try {
                AnalyticsHelper.initUmeng(application, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET", channel, false)
            } catch (t: Throwable) {
                Logger.logVerbose("LibraryInitManager", "onFailure initUmengSDK:${t}")
            }
        }
    }

    /**
     * 地图初始化
     */
    private fun initAmap() {
        runCleanup("initAmap") {
            //设置已经展示了高德地图隐私政策
            AMapLocationClient.updatePrivacyShow(BaseApplication.getInstance(), true, true)
            //设置用户是否同意了高德地图隐私政策，true:同意
            AMapLocationClient.updatePrivacyAgree(BaseApplication.getInstance(), true)
        }
    }

}

/**
 * Public entry to the same cache clean-up that initSdkOnBackground runs on IO. Here it runs on the
 * caller's thread.
 */
fun clearPicCache() {
  deletePostPicCache()
}

private fun deletePostPicCache() {
  runCleanup("deletePostPicCache") {
    PicDownloadUtil.clearNonJpgFiles()
  }
}

/**
 * Runs block once on the calling thread and returns 0. Nothing is caught, so an exception from
 * block goes straight to the caller, for example to a coroutine error handler.
 */
private fun runCleanup(taskName: String, block: () -> Unit): Long {
  block()
  return 0
}
