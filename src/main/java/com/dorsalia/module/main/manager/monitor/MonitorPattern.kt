/*
 * Sink that acts on one MonitorData event; Umeng and ReportManager implementations exist.
 */
package com.dorsalia.module.main.manager.monitor

interface MonitorPattern {

    fun handle(monitorData: MonitorData)
}
