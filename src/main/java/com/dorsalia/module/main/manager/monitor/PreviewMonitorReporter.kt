/*
 * Reporter built for PREVIEW; both overrides only call AbstractMonitorReporter, so it behaves
 * exactly like it.
 */
package com.dorsalia.module.main.manager.monitor

class PreviewMonitorReporter: AbstractMonitorReporter(){
    override fun report(monitorData: MonitorData) {
        super.report(monitorData)
    }

    override fun dispatch(monitorPattern: MonitorPattern, monitorData: MonitorData) {
        super.dispatch(monitorPattern, monitorData)
    }

}
