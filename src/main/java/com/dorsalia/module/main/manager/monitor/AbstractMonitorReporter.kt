/*
 * Merges monitor events into a MonitorDataReportBean stored as JSON through CommonUtils, or passes
 * an event to a MonitorPattern. report reads, updates and writes back the bean for the event's
 * type pair, while dispatch leaves storage alone and lets the pattern act.
 */
package com.dorsalia.module.main.manager.monitor

import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.utils.CommonUtils

abstract class AbstractMonitorReporter: MonitorReporter {
    override fun report(monitorData: MonitorData) {
        // The key is workType, an underscore, then reportType, in the "report_key" map; the
        // write-back uses the same key, so later events for that pair find this bean.
        val json = CommonUtils.getMapValue(monitorData.workType + "_" + monitorData.reportType, "report_key")
        if (StringUtils2.isEmpty(json)) {
            val monitorDataReportBean = MonitorDataReportBean()
            monitorDataReportBean.count = monitorDataReportBean.count + 1
            monitorDataReportBean.workType = monitorData.workType
            monitorDataReportBean.reportType = monitorData.reportType
            monitorDataReportBean.list = mutableListOf(monitorData)
            CommonUtils.putMapEntry(monitorData.workType.toString() + "_" + monitorData.reportType, monitorDataReportBean.toJSONString(), "report_key")
        } else {
            // Example: a stored bean with count 2 and two events becomes count 3 with three events
            // once written back.
            val monitorDataReportBean = JsonUtils.readString(json, MonitorDataReportBean::class.java)
            monitorDataReportBean.count = monitorDataReportBean.count + 1
            monitorDataReportBean.workType = monitorData.workType
            monitorDataReportBean.reportType = monitorData.reportType
            monitorDataReportBean.list.add(monitorData)
            CommonUtils.putMapEntry(monitorData.workType.toString() + "_" + monitorData.reportType, monitorDataReportBean.toJSONString(), "report_key")
        }
    }

    override fun dispatch(monitorPattern: MonitorPattern, monitorData: MonitorData) {
        monitorPattern.handle(monitorData)
    }
}
