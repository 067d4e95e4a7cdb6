package com.dorsalia.module.main.widget.ui.activity.task.coral;

import android.app.Dialog;
import android.content.Context;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.core.ad.ADEvent;

/**
 * One Coral ad of a task type for the developer test screen (manager.ad.coraltset): a subclass
 * builds its loader in load() after this one's, and reports what its ad does through these.
 */
public abstract class CoralBaseAd {
    protected final Context context;
    protected final int taskType;
    /** The dialog of getLayoutId() that renderAd draws the loaded ad into; null until one is shown. */
    protected Dialog dialog;

    protected CoralBaseAd(Context context, int taskType) {
        this.context = context;
        this.taskType = taskType;
    }

    public void load() {
        report("coral_test_ad_request", String.valueOf(taskType));
    }

    /** The layout of the dialog a loaded ad is shown in; 0 when the ad shows itself. */
    public int getLayoutId() {
        return 0;
    }

    /** Draws the loaded ad into the dialog's layout. */
    protected void renderAd(CoralAD ad) {
    }

    protected void onLoaded(CoralAD ad) {
        Logger.logDebug("CoralBaseAd", taskType + " loaded " + ad);
        if (getLayoutId() != 0) {
            dialog = new Dialog(context);
            dialog.setContentView(getLayoutId());
            dialog.show();
        }
        renderAd(ad);
    }

    protected void onLoadFailed(String error) {
        Logger.logDebug("CoralBaseAd", taskType + " failed " + error);
        report("coral_test_ad_failed", error);
    }

    protected void reportClick() {
        report("coral_test_ad_click", String.valueOf(taskType));
    }

    protected void reportShow() {
        report("coral_test_ad_show", String.valueOf(taskType));
    }

    protected void reportEvent(ADEvent event, String where) {
        report("coral_test_ad_event", event + " " + where);
    }

    private void report(String name, String description) {
        MonitorManager.Companion.getInstance().report(context, new MonitorData.Builder()
                .setEventName(name).setDescription(description).build());
    }
}
