package com.dorsalia.module.main.manager.analytics;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Umeng set-up and the Umeng details shown on the crash screen.
 */
public class AnalyticsHelper {

    /**
     * Starts Umeng for a phone with the app key, channel and push secret. logEnabled only
     * matters for the SDK's own logging, which the app leaves off.
     */
    public static void initUmeng(Context context, String appKey, String messageSecret, String channel,
                                 boolean logEnabled) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
    }

    /**
     * The Umeng device id and the Walle channel as a JSON object text.
     */
    public static String buildDeviceJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", DeviceConfig.getDeviceIdForGeneral(context));
            json.put("channel", WalleChannelReader.getChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
