/*
 * Configures AdPolicyConfigStore with the file name and keys used for home icon settings, and
 * converts between its stored JSON string and a HomeIconEntryConfigBean.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.ad.HomeIconEntryConfigBean;

public class HomeIconConfigStore extends AdPolicyConfigStore {

    public HomeIconConfigStore() {
        setFileName("homeAdConfig");
        setKeyPrefix("home_recommend_v2_");
        setVersionKey("home_icon_json_version_v2");
    }

    public HomeIconEntryConfigBean getHomeIconConfig() {
        String conf = getIconConfig();
        // An empty or missing stored string gives null rather than an empty bean.
        if (StringUtils2.isEmpty(conf)) {
            return null;
        }
        return JsonUtils.readString(conf, HomeIconEntryConfigBean.class);
    }

    public long getUpdateNumber() {
        return getIconConfigVersion();
    }

    public void saveConfig(HomeIconEntryConfigBean bean) {
        // Stores the bean as its JSON string.
        saveIconConfig(bean.toJSONString());
    }

    public void saveUpdateNumber(long value) {
        saveIconConfigVersion(value);
    }
}
