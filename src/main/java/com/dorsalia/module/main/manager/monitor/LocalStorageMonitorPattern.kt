/*
 * Forwards an event's id, workType and reportType to ReportManager.reportWork;
 * MonitorTracker.dispatch hands this pattern to reporters.
 */
package com.dorsalia.module.main.manager.monitor

import android.content.Context
import com.dorsalia.module.main.manager.ReportManager

class LocalStorageMonitorPattern(mContext: Context) : MonitorPattern {

    override fun handle(monitorData: MonitorData) {
        ReportManager.reportWork(monitorData.id, monitorData.workType, monitorData.reportType)
    }
}
