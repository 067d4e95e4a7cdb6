package com.dorsalia.module.main.widget.ui.activity.task.coral;

import android.content.Context;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ad.reward.RewardVideoAd;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.core.ad.ADEvent;

/**
 * What a Coral ad loader shares: its context and task type, the load-failure and click/event
 * reports, and the hand-over of a loaded ad to {@link #onAdReceived}.
 */
public abstract class BaseAdManager {
    protected final Context mContext;
    protected final int taskType;
    protected String adName = "珊瑚";

    protected BaseAdManager(Context context, int taskType) {
        this.mContext = context != null ? context : BaseApplication.getInstance();
        this.taskType = taskType;
    }

    protected abstract void onAdReceived(CoralAD ad);

    protected void handleLoadedAd(CoralAD ad) {
        onAdReceived(ad);
    }

    protected void onLoadFailed(String message) {
        Logger.logDebug("CoralAd", adName + " 加载失败: " + message);
        report("coral_ad_load_failed", message);
    }

    protected void reportClick() {
        report("coral_ad_click", adName);
    }

    protected void reportEvent(ADEvent event, String where) {
        report("coral_ad_event", event + " " + where);
    }

    private void report(String name, String description) {
        MonitorManager.Companion.getInstance().report(mContext, new MonitorData.Builder()
                .setEventName(name).setDescription(description).build());
    }

    /** A reward-video listener that ignores what a subclass does not override. */
    public static class SimpleRewardVideoListener implements RewardVideoAd.Listener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onError(String message) {
            Logger.logDebug("CoralAd", "reward video: " + message);
        }
    }
}
