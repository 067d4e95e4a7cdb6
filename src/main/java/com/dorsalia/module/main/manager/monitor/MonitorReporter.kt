/*
 * Implemented by AbstractMonitorReporter, whose report stores an event and dispatch forwards it.
 */
package com.dorsalia.module.main.manager.monitor

interface MonitorReporter {

    fun report(monitorData: MonitorData)

    fun dispatch(monitorPattern: MonitorPattern, monitorData: MonitorData)
}
