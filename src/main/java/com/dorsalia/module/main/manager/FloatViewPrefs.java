/*
 * Reads and writes float-view settings and a per-period unlock counter in the shared main config
 * from ConfigCenter. There are three settings: the show flag and two avatar paths. Each getter
 * reads the config at call time, so values written by the setters or by recordUnlockClock show up
 * on the next read. The counter uses three keys: the count, the end of the current counting
 * period, and the time of the last counted call.
 */
package com.dorsalia.module.main.manager;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.log.Logger;

public class FloatViewPrefs {

    public static volatile FloatViewPrefs instance;

    private FloatViewPrefs() {}

    /**
     * Double-checked locking on the volatile field builds a single instance even when threads race
     * on the first call.
     */
    public static FloatViewPrefs getInstance() {
        if (instance == null) {
            synchronized (FloatViewPrefs.class) {
                if (instance == null) {
                    instance = new FloatViewPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * 获取是否显示悬浮窗
     */
    public boolean isFloatViewShown() {
        return ConfigCenter.getMainConfig().getBoolean("show_float_view", false);
    }

    /**
     * 获取悬浮窗显示的头像
     */
    public String getFloatViewAvatar() {
        return ConfigCenter.getMainConfig().getString("show_float_view_avatar", "");
    }

    /**
     * 获取锁屏报表悬浮窗显示的头像
     */
    public String getLockReportFloatAvatar() {
        return ConfigCenter.getMainConfig().getString("show_lock_report_float_view_avatar", "");
    }

    /**
     * 获取屏幕解锁次数
     */
    public int getUnlockClockCount() {
        Logger.logInfo("UnlockClockManager:", ConfigCenter.getMainConfig().getInt("unlock_clock_count", 0));
        return ConfigCenter.getMainConfig().getInt("unlock_clock_count", 0);
    }

    /**
     * 记录解锁次数
     */
    public void recordUnlockClock() {
        //当前时间
        long currentTime = TimeUtils.currentTimeMillis();
        //零点时间
        long zeroTime = TimeUtils.getTomorrowZeroTime();
        //上次记录的日期
        long lastRecordTime = ConfigCenter.getMainConfig().getLong("unlock_clock_date", 0L);
        // unlock_clock_last_date holds the time of the last counted call and is used only for the
        // one-second debounce below.
        long lastSaveCountDateMillions = ConfigCenter.getMainConfig().getLong("unlock_clock_last_date", 0L);

        // Calls within 1000 ms of the last counted one are dropped. For example, if the last
        // counted call was at 10:00:00.000, a call 800 ms later gives 800 > 1000 false and changes
        // nothing, while a call 1200 ms later counts.
        boolean isSaveCount = currentTime - lastSaveCountDateMillions > 1000L;
        if (isSaveCount) {
            ConfigCenter.getMainConfig().putLong("unlock_clock_last_date", currentTime);
            //是否在同一天
            boolean isSameDay = lastRecordTime != 0L && lastRecordTime >= currentTime;
            if (isSameDay) {
                // 当天次数+1
                int oldValue = ConfigCenter.getMainConfig().getInt("unlock_clock_count", 0);
                ConfigCenter.getMainConfig().putInt("unlock_clock_count", oldValue + 1);
            } else {
                // 重置时间戳和日期
                ConfigCenter.getMainConfig().putLong("unlock_clock_date", zeroTime);
                ConfigCenter.getMainConfig().putInt("unlock_clock_count", 1);
            }
        }
    }

    /**
     * 设置浮窗头像
     */
    public void setFloatViewAvatar(String path) {
        ConfigCenter.getMainConfig().putString("show_float_view_avatar", path);
    }

    /**
     * 设置锁屏报表浮窗头像
     */
    public void setLockReportFloatAvatar(String path) {
        ConfigCenter.getMainConfig().putString("show_lock_report_float_view_avatar", path);
    }
}
