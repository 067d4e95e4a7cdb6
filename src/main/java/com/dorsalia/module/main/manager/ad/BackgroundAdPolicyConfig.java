/*
 * Counts daily shows and keeps last show times for background ads. It uses the same "adConfig"
 * cache as AdLocalPolicyConfig but prefixes its keys with bgAd_, so the two never overwrite each
 * other. It builds the store from the application instance rather than from a passed Context.
 * getShowCount resets a count when the day of the last show differs from today, and recordShown
 * adds one to the result.
 */
package com.dorsalia.module.main.manager.ad;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class BackgroundAdPolicyConfig extends AdPolicyConfig {
    private ConfigEditor<String> configStore;

    public BackgroundAdPolicyConfig() {
        configStore = new ConfigRegistry(BaseApplication.getInstance(), "adConfig").getCache("adConfig");
    }

    @Override
    public void recordShown(String id) {
        // A count from an earlier day reads as 0 first, so the first show of a day writes 1.
        int showCount = getShowCount(id);
        if (showCount < 0) {
            showCount = 0;
        }
        configStore.putInt("bgAd_show_ads_count_" + id, ++showCount);
    }

    @Override
    public void recordLastShowTime(String id) {
        configStore.putLong("bgAd_last_show_time_" + id, TimeUtils.now());
    }

    public long getDaysSinceLastShow(String id) {
        long last = getLastShowTime(id);
        if (last < 0) {
            return -1;
        }
        return TimeUtils.dayOf(last);
    }

    public long getLastShowTime(String id) {
        return configStore.getLong("bgAd_last_show_time_" + id, 0L);
    }

    public int getShowCount(String id) {
        //判断是否跨天,今天和上次显示的天作比较
        if (getDaysSinceLastShow(id) != TimeUtils.currentDay()) {
            configStore.putInt("bgAd_show_ads_count_" + id, 0);
            return 0;
        } else {
            //没有跨天
            return configStore.getInt("bgAd_show_ads_count_" + id, 0);
        }
    }
}
