/*
 * Application entry point that, on creation, records itself in a static field and then starts
 * process-wide services in a fixed order: Bugly crash reporting, Umeng analytics, Umeng push
 * registration, in-app messages with debug mode off, and then the app's own initializer, ad
 * preloader, ad manager, feedback and reward managers. Both static getters return that field,
 * which is null until onCreate has run.
 */
package com.zalvifen.classic;

import android.util.Log;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.inapp.InAppMessageManager;
import com.zalvifen.classic.content.DelayedTaskRunner;
import com.zalvifen.classic.feedback.FeedbackManager;
import com.zalvifen.classic.manager.RewardManager;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.manager.ad.AdPreloader;
import com.zalvifen.classic.startup.AppInitializer;

public class AppContext extends DelayedTaskRunner implements ContentDialog {

    private static AppContext instance;
    private static InAppMessageManager inAppMessageManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer below runs, so code they reach that calls getInstance gets
        // this object rather than null.
        instance = this;

        //初始化腾讯Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_SECRET");
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
//注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.i("test_fff","deviceToken:["+deviceToken+"]");
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.i("test_fff","onFailure:["+errCode+"]　s1:["+errDesc+"]");
            }
        });

        inAppMessageManager =   InAppMessageManager.getInstance(this);
        //关闭应用内消息调试模式
        inAppMessageManager.setInAppMsgDebugMode(false);
        AppInitializer.init(this);
        AdPreloader.getInstance().init();
        AdManager.getInstance().init();
        FeedbackManager.init(AppContext.this);
        RewardManager.getInstance().init();
    }

    public synchronized static AppContext getInstance() {
        return instance;
    }

    public synchronized static AppContext getAppInstance() {
        return instance;
    }

}
