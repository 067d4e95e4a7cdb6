/*
 * Decides whether widgets should be locked. It uses a lock config, a WidgetLockInfoBean with an
 * interval in seconds and a run switch, plus timestamps kept by WidgetLockPrefs. requestConfig
 * fetches the config at most once per three hours unless reset clears the throttle.
 * setWidgetLockInfo keeps the config both here and in prefs, so shouldLock can fall back to the
 * saved copy. shouldLock returns true only when lockActive was set, the user is not VIP, the
 * config is running and at least intervalTime seconds have passed since the recorded lock
 * occurrence. reset restarts that interval and refetches.
 */
package com.dorsalia.module.main.manager;

import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.widget.data.bean.WidgetLockInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetLockManager {

    private static WidgetLockManager instance;
    /**
     * Set only through setLockActive. shouldLock clears it but never sets it true, so a true
     * result needs an earlier setLockActive(true).
     */
    private boolean lockActive = false;

    private WidgetLockInfoBean widgetLockInfo;

    private long lastCheckTime = 0;

    private WidgetLockManager() {

    }

    public static WidgetLockManager getInstance() {
        if (instance == null) {
            instance = new WidgetLockManager();
        }
        return instance;
    }

    /**
     * Formats in the device's default time zone as yyyy-MM-dd, with a new SimpleDateFormat per
     * call; the result is used here only for log text.
     */
    public static String formatDate(long date) {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dataMillions = formatter.format(new Date(date));
        return dataMillions;
    }

    public long getLockEndTime() {
        long endTime = 0;
        if(widgetLockInfo != null){
            // intervalTime is in seconds: for example 259200 becomes 259200000 ms before
            // TimeUnits.millisToDays converts it. A missing config gives 0.
            long durationMillionsSecond = widgetLockInfo.getIntervalTime() * 1000L;
            long endTimeMillions = durationMillionsSecond;
            endTime = TimeUnits.millisToDays(endTimeMillions);
        }
        return endTime;
    }

    public boolean shouldLock() {
        String currentTimeDate = formatDate(System.currentTimeMillis());
        Logger.logInfo("widget_lock", "当前时间 " + currentTimeDate);
        Logger.logInfo("widget_lock", "封锁记录时间 " + formatDate(WidgetLockPrefs.getInstance().getLockOccurTime()));
        //如果上次记录是0、更新为当前时间
        if(WidgetLockPrefs.getInstance().getLockOccurTime() == 0){
            WidgetLockPrefs.getInstance().setLockOccurTime(System.currentTimeMillis());
        }
        //首先需要本地配置已经设置过了封锁
        if (!lockActive) { return false; }
        //网络没有获取到配置，但是本地有，用本地配置
        if(widgetLockInfo == null){
            widgetLockInfo = WidgetLockPrefs.getInstance().getWidgetLockConfig();
        }
        //本地配置还是没有？不封锁
        if(widgetLockInfo == null){
            Logger.logInfo("widget_lock", "配置为空");
            return false;
        }

        //处于去除封锁状态且到期日期在20天内，不封锁
        long daysBetween = (WidgetLockPrefs.getInstance().getNoLockTime() - System.currentTimeMillis()) /(24*60*60*1000);
        if (System.currentTimeMillis() < WidgetLockPrefs.getInstance().getNoLockTime() && daysBetween < 20) {
            Logger.logInfo("widget_lock", "处于去除封锁状态，到期日期为" + formatDate(WidgetLockPrefs.getInstance().getNoLockTime()));
            return false;
        }
        //记录当前时间
        WidgetLockPrefs.getInstance().setNoLockTime(System.currentTimeMillis());

        // Seconds since the recorded lock occurrence, made positive with abs so a stored future
        // time also counts as elapsed. For example, an occurrence 2 days ago gives 172800, which
        // reaches the lock branch against an intervalTime of 86400.
        long différenceSecond = Math.abs(System.currentTimeMillis() - WidgetLockPrefs.getInstance().getLockOccurTime()) / 1000;
        Logger.logInfo("widget_lock", "时间差 " + formatDate(System.currentTimeMillis()) + "    " +
                formatDate(WidgetLockPrefs.getInstance().getLockOccurTime()) +
                "   " + (System.currentTimeMillis() - WidgetLockPrefs.getInstance().getLockOccurTime()));

        // A null user info counts as non-VIP here.
        if ((UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isVip()) || différenceSecond < widgetLockInfo.getIntervalTime() || !widgetLockInfo.isRun()) {
            //vip用户、未到封锁时长或配置未开启
            setLockActive(false);
            return false;
        }
        Logger.logInfo("widget_lock", "需要封锁");
        return true;
    }

    /**
     * The order matters. lastCheckTime goes to 0 before requestConfig, so the three-hour throttle
     * lets this fetch through. markLockOccur restarts the interval that shouldLock measures.
     */
    public void reset() {
        lastCheckTime = 0;
        setLockActive(false);
        markLockOccur();
        requestConfig();
    }

    public void requestConfig() {
        //3小时内不重复请求
        if (System.currentTimeMillis() - lastCheckTime < 3 * 60 * 60 * 1000) {
            return;
        }
        // The time is stamped before the request, so a failed or unparsable response still blocks
        // retries for three hours unless reset clears it.
        lastCheckTime = System.currentTimeMillis();
        UgcRequestManager.getInstance().getWidgetLockConfig(new StringCallback() {
            @Override
            public void onResult(String str, Throwable throwable) {
                // A parse error is caught here and leaves the current config unchanged in memory
                // and in prefs.
                try {
                    setWidgetLockInfo(JsonUtils.readString(str, WidgetLockInfoBean.class));
                    Logger.logInfo("test_request_widget_lock_config", "请求封锁配置" + JsonUtils.toJson(widgetLockInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setLockActive(boolean lockActive) {
        this.lockActive = lockActive;
    }

    /**
     * Also saves the config as JSON, so shouldLock can reload it when none is held in memory.
     */
    public void setWidgetLockInfo(WidgetLockInfoBean widgetLockInfo) {
        this.widgetLockInfo = widgetLockInfo;
        WidgetLockPrefs.getInstance().setWidgetLockConfig(widgetLockInfo);
    }

    public void markLockOccur() {
        WidgetLockPrefs.getInstance().setLockOccurTime(System.currentTimeMillis());
    }
}
