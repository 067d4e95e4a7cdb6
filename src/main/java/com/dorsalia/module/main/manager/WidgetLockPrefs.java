/*
 * Persists the widget lock state in the main ConfigCenter config. It stores the lock config as
 * JSON and two millisecond timestamps, the no-lock time and the lock occurrence time, where 0
 * means never recorded.
 */
package com.dorsalia.module.main.manager;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.WidgetLockInfoBean;

public class WidgetLockPrefs {
    private static volatile WidgetLockPrefs instance;
    /**
     * Fetched once in the constructor; every getter and setter here uses this same editor.
     */
    private ConfigEditor<String> config;

    public WidgetLockPrefs() {
        config = ConfigCenter.getMainConfig();
    }

    public static WidgetLockPrefs getInstance() {
        if (instance == null) {
            synchronized(WidgetLockPrefs.class) {
                if (instance == null) {
                    instance = new WidgetLockPrefs();
                }
            }
        }
        return instance;
    }

    public long getNoLockTime() {
        return config.getLong("key_no_widget_lock_time", 0L);
    }

    public WidgetLockInfoBean getWidgetLockConfig() {
        String json = config.getString("key_widget_lock_config", "");
        // WidgetLockManager.shouldLock treats a null result from here as no config and does not
        // lock.
        return JsonUtils.readString(json, WidgetLockInfoBean.class);
    }

    public void setNoLockTime(long time) {
        config.putLong("key_no_widget_lock_time", time);
    }

    public void setWidgetLockConfig(WidgetLockInfoBean widgetLockInfo) {
        config.putString("key_widget_lock_config", JsonUtils.toJson(widgetLockInfo));
    }

    public long getLockOccurTime() {
        return config.getLong("key_widget_lock_occur_time", 0L);
    }

    public void setLockOccurTime(long time) {
        config.putLong("key_widget_lock_occur_time", time);
    }
}
