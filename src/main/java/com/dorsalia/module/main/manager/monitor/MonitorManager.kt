/*
 * Lazily created singleton that builds a fresh MonitorReporter per MonitorType and sends Umeng
 * events through MonitorTracker. Its track only reports to Umeng, without the local dispatch
 * MonitorTracker.track adds. MonitorReporterHolder offers static accessors to the same instance.
 */
package com.dorsalia.module.main.manager.monitor

import android.content.Context

class MonitorManager {

    companion object{
        private var instance: MonitorManager? = null
            /**
             * The first read creates the instance; this getter and getInstance lock the same
             * companion, so concurrent first calls share one instance and the !! does not fail.
             */
            @Synchronized @JvmName("lazyInstance")
            get() {
                if (field == null) {
                    instance = MonitorManager()
                }
                return field
            }

        @Synchronized
        fun getInstance(): MonitorManager = instance!!
    }

    fun createReporter(monitorType: MonitorType): MonitorReporter? {
        var monitorReporter: MonitorReporter? = null
        // CLICK and APPLY share DefaultMonitorReporter; each call builds a new reporter, and all
        // five MonitorType values have a branch, so none yields null.
        when(monitorType){
            MonitorType.CLICK -> monitorReporter = DefaultMonitorReporter()
            MonitorType.PREVIEW -> monitorReporter = PreviewMonitorReporter()
            MonitorType.DOWNLOAD -> monitorReporter = DownloadMonitorReporter()
            MonitorType.APPLY -> monitorReporter = DefaultMonitorReporter()
            MonitorType.PLAY -> monitorReporter = PlayMonitorReporter()
        }
        return monitorReporter
    }

    /** Sends one event to Umeng, as MonitorTracker.reportToUmeng does. */
    fun report(context: Context, monitorData: MonitorData) {
        MonitorTracker.getInstance().reportToUmeng(context, monitorData)
    }

    fun track(context: Context, monitorData: MonitorData) {
        report(context, monitorData)
    }

    /** The shared reporter the task and mall screens report through. */
    object MonitorReporterHolder {
        @JvmStatic
        fun getInstance(): MonitorManager = MonitorManager.getInstance()

        @JvmStatic
        fun get(): MonitorManager = MonitorManager.getInstance()
    }
}
