/*
 * Fetches the ad policy JSON for the install channel and stores it, together with per-tag show
 * counts and timestamps, in the "adConfig" cache. fetchPolicy picks one of three JSON files by the
 * channel name from WalleChannelReader. getShowCount treats a tag's stored count as today's only
 * when the tag's last_show_time, which only onError writes, falls on the current day. Otherwise it
 * resets the count to zero. onAction adds one to that count.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.meituan.android.walle.WalleChannelReader;

@RequiresApi(api = 7)
public class AdLocalPolicyConfig extends AdPolicyConfig {

    private final ConfigEditor<String> cache;

    public AdLocalPolicyConfig(Context context) {
        cache = new ConfigRegistry(context, "adConfig").getCache("adConfig");
    }

    /**
     * Two channel names share one file, a third has its own file, and every other channel,
     * including a null one, gets the default file. The millisecond timestamp query makes each
     * request URL different.
     */
    public static final void fetchPolicy(BeanCallback<AdPolicyBean> callback) {
        String webPageUrl = "?t=" + TimeUtils.currentTimeMillis();
        String channelName = WalleChannelReader.getChannel(BaseApplication.getInstance());
        String policyUrl;
        if ("vivo".equals(channelName) || "huawei".equals(channelName)) {
            policyUrl = ServerUrls.baseUrl + "content/json/ads/elf-android-flow-audit.json";
        } else if ("oppo".equals(channelName)) {
            policyUrl = ServerUrls.baseUrl + "content/json/ads/elf-android-flow-oppo.json";
        } else {
            policyUrl = ServerUrls.baseUrl + "content/json/ads/elf-android-flow.json";
        }
        policyUrl = policyUrl + webPageUrl;
        ApiClient.getInstance()
                .newRequest(new HttpRequestBuilder(policyUrl))
                .enqueue(callback);
    }

    /**
     * 获取上次展示时间所在的天数
     */
    public long getDaysSinceLastShow(String tag) {
        // getLastShowTime defaults to 0, so the -1 branch is reached only when a negative time was
        // stored.
        long last_show_time = getLastShowTime(tag);
        if (last_show_time < 0 ) {
            return -1;
        } else {
            return TimeUnits.millisToDays(last_show_time);
        }
    }

    /**
     * 获取上一次展示时间
     */
    public long getLastShowTime(String tag) {
        return cache.getLong("last_show_time_" + tag, 0L);
    }

    /**
     * 获取广告策略拉取更新时间
     */
    public long getLastUpdateTime() {
        return cache.getLong("last_update_policy_time", 0L);
    }

    public AdPolicyBean getPolicy() {
        // The flag defaults to true, so the first call on a fresh cache wipes any stored policy
        // and clears the flag. Later calls read the stored JSON. An empty string gives null.
        boolean should_remove = cache.getBoolean("should_remove_policy", true);
        if (should_remove) {
            cache.putBoolean("should_remove_policy", false);
            cache.putString("policy_data", "");
        }
        String data = cache.getString("policy_data", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return JsonUtils.readString(data, AdPolicyBean.class);
    }

    /**
     * 获取今日已经展示的对应type广告次数
     */
    public int getShowCount(String tag) {
        int showCount = 0;
        long daysSinceLastShow = getDaysSinceLastShow(tag);
        long currentDays = TimeUtils.currentDay();
        // If the last show time fell on yesterday, the day numbers differ: the stored count is
        // reset to 0 and 0 is returned.
        if (daysSinceLastShow != currentDays) {
            cache.putInt("show_ads_count_" + tag, 0);
        } else {
            showCount = cache.getInt("show_ads_count_" + tag, 0);
        }
        return showCount;
    }

    public void recordFirstOpenTime() {
        // Writes only when no time is stored (0), so the first recorded open time is kept.
        if (getFirstOpenTime() == 0L) {
            cache.putLong("FIRST_OPEN_APP_TIME", TimeUtils.currentTimeMillis());
        }
    }

    /**
     * 记录拉取更新广告策略时间
     */
    public void recordUpdateTime() {
        cache.putLong("last_update_policy_time", TimeUtils.currentTimeMillis());
    }

    public void savePolicy(AdPolicyBean bean) {
        // Stored as bean.toString(), which getPolicy later parses back as JSON.
        cache.putString("policy_data", bean.toString());
    }

    @Override
    public void onAction(String tag) {
        int showCount = getShowCount(tag);
        // A negative stored count is treated as 0, so the next stored value is 1.
        if (showCount < 0) {
            showCount = 0;
        }
        cache.putInt("show_ads_count_" + tag, ++showCount);
    }

    @Override
    public void onError(String tag) {
        cache.putLong("last_show_time_" + tag, TimeUtils.currentTimeMillis());
    }

    /**
     * 获取首次打开app时间
     */
    public long getFirstOpenTime() {
        return cache.getLong("FIRST_OPEN_APP_TIME", 0L);
    }
}
