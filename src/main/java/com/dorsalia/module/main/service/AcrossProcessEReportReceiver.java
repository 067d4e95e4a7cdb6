/*
 * Turns a broadcast into a MobclickAgent analytics event, reported on the application instance.
 * The key extra names the event, and when both string-array extras are present they become its
 * parameter map. Any exception is printed and the event is dropped.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 跨进程E事件上报
 */
public class AcrossProcessEReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String key = intent.getStringExtra("key");
            String[] keyArray = intent.getStringArrayExtra("key_array");
            String[] valueArray = intent.getStringArrayExtra("value_array");
            if (keyArray != null && valueArray != null) {
                HashMap<String, String> params = new HashMap<>();
                // Keys and values pair by index, so value_array must be at least as long as
                // key_array; a shorter one throws inside the loop and no event is sent. A repeated
                // key keeps its last value.
                for (int i = 0; i < keyArray.length; i++) {
                    params.put(keyArray[i], valueArray[i]);
                    Logger.logDebug("AcrossProcessEReportReceiver:", "友盟上报：value:" + valueArray[i]);
                }
                MobclickAgent.onEvent(BaseApplication.getInstance(), key, params);
            } else {
                MobclickAgent.onEvent(BaseApplication.getInstance(), key);
            }
            Logger.logDebug("AcrossProcessEReportReceiver:", "友盟上报：key:" + key);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
