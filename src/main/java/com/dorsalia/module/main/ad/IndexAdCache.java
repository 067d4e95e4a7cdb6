/*
 * Keeps the index banner ad data as a JSON string in a config cache named indexAdConfig, together
 * with a flag that records the stored data was cleared once.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.ad.IndexAdBean;

public class IndexAdCache {

    private final ConfigEditor<String> configStore;

    public IndexAdCache() {
        configStore = new ConfigRegistry(BaseApplication.getInstance(), "indexAdConfig").getCache("indexAdConfig");
    }

    public IndexAdBean getAdBean(String key) {
        // A missing key defaults to an empty string, which returns null without parsing.
        String conf = configStore.getString(key, "");
        if (StringUtils2.isEmpty(conf)) {
            return null;
        }
        return JsonUtils.readString(conf, IndexAdBean.class);
    }

    public IndexAdBean getRecommendAdBean() {
        return getAdBean("recommend_policy_data");
    }

    public boolean isBannerDataCleared() {
        return configStore.getBoolean("clear_banner_data_490000", false);
    }

    public void clearRecommendData() {
        // Clearing writes null for the data and sets the flag, so isBannerDataCleared reports true
        // from then on.
        putString("recommend_policy_data", null);
        configStore.putBoolean("clear_banner_data_490000", true);
    }

    public void putString(String key, String value) {
        configStore.putString(key, value);
    }

    public void saveRecommendData(IndexAdBean bean) {
        // Stores whatever the bean's toString returns, and getAdBean reads it back as JSON.
        putString("recommend_policy_data", bean.toString());
    }
}
