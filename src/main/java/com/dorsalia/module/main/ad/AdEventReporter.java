/*
 * Sends ad lifecycle events to MobclickAgent analytics and logs each key and parameter first.
 * Every event name is the ad source, an underscore and a fixed suffix: source "x" with a click
 * gives "x_ad_click". Every parameter map carries the scene detail under "key_ad_scene_detail".
 * The source and scene detail are read from the ReportAdModel once, in the constructor, and reused
 * for every report.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.ad.ReportAdModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {
    private final Context context;
    private final String sceneDetail;
    private final String adSource;

    public AdEventReporter(Context context, ReportAdModel reportAdModel) {
        this.context = context;
        this.sceneDetail = reportAdModel.sceneTypeDetail;
        this.adSource = reportAdModel.adSource;
    }

    private String prefixEventName(String event) {
        // String concatenation turns a null adSource into the text "null", so the event name
        // becomes "null_ad_click".
        return adSource + "_" + event;
    }

    private void putSceneDetail(Map<String, String> map) {
        map.put("key_ad_scene_detail", sceneDetail);
    }

    /**
     * Each key and map entry is logged before the event is sent, so the log shows exactly what was
     * reported.
     */
    private void reportEvent(String key, Map<String, String> map) {
        Logger.logInfo("test_umeng_event", "report key:[" + key + "]");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Logger.logInfo("test_umeng_event", "report map key:[" + entry.getKey() + "] value:[" + entry.getValue() + "]");
        }
        MobclickAgent.onEvent(context, key, map);
    }

    public void reportClick() {
        Map<String, String> map = new HashMap<>(1);
        putSceneDetail(map);
        reportEvent(prefixEventName("ad_click"), map);
    }

    public void reportSplashClose() {
        Map<String, String> map = new HashMap<>(1);
        putSceneDetail(map);
        reportEvent(prefixEventName("splash_close_click"), map);
    }

    public void reportError(String msg) {
        Map<String, String> map = new HashMap<>(2);
        putSceneDetail(map);
        map.put("key_ad_error_detail", msg);
        reportEvent(prefixEventName("ad_error"), map);
    }

    public void reportRequest() {
        Map<String, String> map = new HashMap<>(1);
        putSceneDetail(map);
        reportEvent(prefixEventName("ad_request"), map);
    }

    /**
     * The failure message is added only when succ is false. A success carries just the scene
     * detail and "succ".
     */
    public void reportRequestResult(boolean succ, String msg) {
        Map<String, String> map = new HashMap<>(2);
        putSceneDetail(map);
        map.put("key_ad_request_result", succ ? "succ" : "fail");
        if (!succ) {
            map.put("key_ad_request_fail_msg", msg);
        }
        reportEvent(prefixEventName("ad_request_result"), map);
    }

    public void reportShow() {
        Map<String, String> map = new HashMap<>(1);
        putSceneDetail(map);
        reportEvent(prefixEventName("ad_show"), map);
    }
}
