/*
 * Keeps per-tag daily show counts for background ads in the same "adConfig" cache as
 * AdLocalPolicyConfig. Every key carries the "bgAd_" prefix, so the two never share entries. The
 * logic mirrors the local config. onError stamps the tag's last time. getShowCount returns the
 * stored count only when that time falls on today and otherwise resets it. onAction stores the
 * count plus one.
 */
package com.dorsalia.module.main.ad;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;

@RequiresApi(api = 7)
public class BackgroundAdPolicyConfig extends AdPolicyConfig {

    private ConfigEditor<String> cache;

    public BackgroundAdPolicyConfig() {
        cache = new ConfigRegistry(BaseApplication.getInstance(), "adConfig").getCache("adConfig");
    }

    public long getLastShowTime(String tag) {
        return cache.getLong("bgAd_last_show_time_" + tag, 0L);
    }

    /**
     * 获取今日已经展示的对应type广告次数
     */
    public int getShowCount(String tag) {
        int showCount = 0;
        long daysSinceLastShow = getDaysSinceLastShow(tag);
        long currentDays = TimeUtils.currentDay();
        if (daysSinceLastShow != currentDays) {
            cache.putInt("bgAd_show_ads_count_" + tag, 0);
        } else {
            showCount = cache.getInt("bgAd_show_ads_count_" + tag, 0);
        }
        return showCount;
    }

    @Override
    public void onAction(String tag) {
        int showCount = getShowCount(tag);
        if (showCount < 0) {
            showCount = 0;
        }
        // With a stored count of 2 and a last time today, 3 is stored. With no last time today,
        // the count is reset first and 1 is stored.
        cache.putInt("bgAd_show_ads_count_" + tag, ++showCount);
    }

    @Override
    public void onError(String tag) {
        cache.putLong("bgAd_last_show_time_" + tag, TimeUtils.currentTimeMillis());
    }

    /**
     * 获取上次展示时间所在的天数
     */
    public long getDaysSinceLastShow(String tag) {
        long last_show_time = getLastShowTime(tag);
        // With the default of 0 from getLastShowTime, -1 is returned only when a negative time was
        // stored.
        if (last_show_time < 0 ) {
            return -1;
        } else {
            return TimeUnits.millisToDays(last_show_time);
        }
    }
}
