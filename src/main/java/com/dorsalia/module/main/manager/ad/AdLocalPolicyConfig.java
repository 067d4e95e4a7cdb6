/*
 * Keeps local ad state in the "adConfig" cache: a cached policy JSON string, per-ad daily show
 * counts, last show times, the first app open time and the last policy update time. fetchPolicy
 * picks a policy file by install channel and requests it. savePolicy and getPolicy store and read
 * the policy. getShowCount resets a count once the day changes, and recordShown adds one to it.
 * BackgroundAdPolicyConfig uses the same store under bgAd_ keys, so the two sets of counts stay
 * apart.
 */
package com.dorsalia.module.main.manager.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.net.ApiClient;
import com.meituan.android.walle.WalleChannelReader;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class AdLocalPolicyConfig extends AdPolicyConfig {

    private final ConfigEditor<String> configStore;

    public AdLocalPolicyConfig(Context context) {
        configStore = new ConfigRegistry(context, "adConfig").getCache("adConfig");
    }

    /**
     * The t query carries the current time, so the URL changes with time. The vivo and huawei
     * channels get the audit flow file; every other channel, a null one included, gets the regular
     * flow file.
     */
    public static final void fetchPolicy(final EventCodedBeanCallback<AdPolicyBean> handler) {
        String timeTp = "?t=" + TimeUtils.now();
        String domain;
        String channel = WalleChannelReader.getChannel(BaseApplication.getInstance());
        if ("vivo".equals(channel) || "huawei".equals(channel)) {
            domain = ServerUrls.baseUrl + "content/json/ads/app-android-flow-audit.json";
        } else {
            domain = ServerUrls.baseUrl + "content/json/ads/app-android-flow.json";
        }

        String url = domain + timeTp;
        ApiClient.getInstance().newRequest(new HttpRequestBuilder(url)).enqueue(handler);
    }

    /**
     * Reads through getShowCount, so a count from an earlier day is reset first: the first show of
     * a day stores 1, the second 2. A negative stored value restarts from 0.
     */
    @Override
    public void recordShown(String id) {
        int showCount = getShowCount(id);
        if (showCount < 0) {
            showCount = 0;
        }
        configStore.putInt("show_ads_count_" + id, ++showCount);
    }

    @Override
    public void recordLastShowTime(String id) {
        configStore.putLong("last_show_time_" + id, TimeUtils.now());
    }


    /**
     * 0 means no first open time has been recorded yet.
     */
    public long getFirstOpenTime() {
        return configStore.getLong("FIRST_OPEN_APP_TIME", 0L);
    }

    public long getDaysSinceLastShow(String id) {
        long last = getLastShowTime(id);
        if (last < 0) {
            return -1;
        }
        return TimeUtils.dayOf(last);
    }

    public long getLastShowTime(String id) {
        return configStore.getLong("last_show_time_" + id, 0L);
    }

    public long getLastUpdatePolicyTime() {
        return configStore.getLong("last_update_policy_time", 0L);
    }

    /**
     * 返回广告配置信息
     */
    public AdPolicyBean getPolicy() {
        //如果配置需要删除，在返回广告实体之前删除缓存
        if (configStore.getBoolean("should_remove_policy", true)) {
            // The flag defaults to true, so the first call on a fresh store clears policy_data and
            // sets the flag false. A policy saved before that first call is discarded.
            configStore.putBoolean("should_remove_policy", false);
            configStore.putString("policy_data", "");
        }
        String data = configStore.getString("policy_data", "");
        if (TextUtils.isEmpty(data)) return null;
        return JsonUtils.readString(data, AdPolicyBean.class);
    }

    /**
     * Even a plain read has a side effect: on a different day it overwrites the stored count with
     * 0. With no show recorded, the last time is 0, and its day is compared like any other.
     */
    public int getShowCount(String id) {
        //判断是否跨天,今天和上次显示的天作比较
        if (getDaysSinceLastShow(id) != TimeUtils.currentDay()) {
            configStore.putInt("show_ads_count_" + id, 0);
            return 0;
        } else {
            //没有跨天
            return configStore.getInt("show_ads_count_" + id, 0);
        }
    }

    /**
     * Writes only while the stored value is 0, so the first recorded time is kept.
     */
    public void recordFirstOpenTime() {
        if (getFirstOpenTime() == 0L) {
            configStore.putLong("FIRST_OPEN_APP_TIME", TimeUtils.now());
        }
    }

    public void recordPolicyUpdateTime() {
        configStore.putLong("last_update_policy_time", TimeUtils.now());
    }

    /**
     * getPolicy parses this string back with JsonUtils.readString, so it must be JSON for an
     * AdPolicyBean.
     */
    public void savePolicy(final AdPolicyBean policy) {
        configStore.putString("policy_data", policy.toString());
    }
}
