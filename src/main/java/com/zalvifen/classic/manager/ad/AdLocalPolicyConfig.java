/*
 * Persists ad state in a config cache named adConfig: policy update time, per-ad last show time
 * and daily show count, the policy as JSON, and the first app-open time, plus a static fetch of
 * the policy. Per-ad keys join a prefix with the ad id, so each distinct id has its own entries.
 */
package com.zalvifen.classic.manager.ad;

import android.content.Context;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;

import com.zalvifen.classic.AppConfig;
import com.zalvifen.classic.startup.AppInitializer;
import com.zalvifen.classic.bean.ad.AdPolicyBean;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.json.JsonUtils;

@RequiresApi(7)
public class AdLocalPolicyConfig extends Bean implements AppConfig {
    private static String policyUrl = "http://static.example/content/json/ads/ads.json";

    public AdLocalPolicyConfig(Context context) {
        store = new ConfigRegistry(context, "adConfig").getCache("adConfig");
    } 
    private final ConfigEditor<String> store;

    public long getLastUpdatePolicyTime() {
        return store.getLong("last_update_policy_time", 0L);
    }
    public void markPolicyUpdated() {
        store.putLong("last_update_policy_time", TimeUtils.currentTimeMillis());
    }

    public void recordShowTime(String adId) {
        store.putLong("last_show_time_" + adId, TimeUtils.currentTimeMillis());
    }

    public long getLastShowTime(String adId) {
        return store.getLong("last_show_time_" + adId, 0L);
    }

    /**
     * Reads through getShowCount, which zeroes a count from an earlier day, then stores count+1,
     * so a stored 3 from yesterday becomes 1. The day check uses the last recorded show time, so
     * it depends on recordShowTime being called too.
     */
    public void incrementShowCount(String adId) {
        int count = getShowCount(adId);
        count = count < 0 ? 0 : count;
        store.putInt("show_ads_count_" + adId, ++count);
    }

    /**
     * Also writes: when the day of the last show differs from TimeUtils.currentDay(), the stored
     * count is reset to 0 and 0 is returned.
     */
    public int getShowCount(String adId) {
        int count = 0;
        long day = getDaysSinceLastShow(adId);
        long days = TimeUtils.currentDay();
        if(day != days) {
            store.putInt("show_ads_count_" + adId, 0);
        } else {
            count = store.getInt("show_ads_count_" + adId, 0);
        }
        return count;
    }
    public void savePolicy(AdPolicyBean bean) {
        store.putString("policy_data", JsonUtils.toJson(bean)); 
    }
    
    /**
     * Returns null when no policy has been saved; otherwise parses the stored JSON into an
     * AdPolicyBean.
     */
    public AdPolicyBean getPolicy() {
        String policyJson = store.getString("policy_data", "");
        if(TextUtils.isEmpty(policyJson)) {
            return null;
        }
        return JsonUtils.readString(policyJson, AdPolicyBean.class);
    }

    public void recordFirstOpen() {
        // Writes only while the stored time is 0, so the first recorded open is kept.
        if(getFirstOpenTime() == 0L) store.putLong("FIRST_OPEN_APP_TIME", TimeUtils.currentTimeMillis());
    }

    public long getFirstOpenTime() {
        return store.getLong("FIRST_OPEN_APP_TIME", 0L);
    }

     public long getDaysSinceLastShow(String adId) {
        long l = getLastShowTime(adId);
        if(l < 0) return -1;
        return TimeUtils.dayOf(l);
    }

    /**
     * Appends the current time as the t query parameter so each request URL differs, then enqueues
     * the call with callback.
     */
    public static final void fetchPolicy(BeanCallback<AdPolicyBean> callback) {
        String param = "?t=" + TimeUtils.currentTimeMillis();
        String apiUrl = policyUrl + param;
        AppInitializer.getInstance().newCall(new HttpRequestBuilder(apiUrl))
                .enqueue(callback);
    }
}
