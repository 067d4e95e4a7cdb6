/*
 * Sends one MonitorData as a Umeng event named by reportKey, attaching up to three key/value
 * attributes when mapKey is set; MonitorTracker.reportToUmeng builds a new one per event.
 */
package com.dorsalia.module.main.manager.monitor

import android.content.Context
import com.dorsalia.lib.log.Logger
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class UmengMonitorPattern(mContext: Context) : MonitorPattern {

    private val context = mContext

    override fun handle(monitorData: MonitorData) {
        try {
            // An empty mapKey means no attributes at all, even when mapKey1 or mapKey2 are set.
            if (monitorData.mapKey.isEmpty()) {
                MobclickAgent.onEvent(context, monitorData.reportKey)
            } else {
                val keyValues = HashMap<String, Any>()
                // Values keep their own types here, unlike broadcastReport, which turns them into
                // strings; a repeated key overwrites the earlier value.
                keyValues[monitorData.mapKey] = monitorData.mapValue
                Logger.logInfo("test_report_umeng", "mapKey:" + monitorData.mapKey + "  mapValue:" + monitorData.mapValue)
                // Each extra pair is added when its key is set.
                if (monitorData.mapKey1.isNotEmpty()) {
                    Logger.logInfo("test_report_umeng", "mapKey1:" + monitorData.mapKey1 + "  mapValue1:" + monitorData.mapValue1)
                    keyValues[monitorData.mapKey1] = monitorData.mapValue1
                }
                if (monitorData.mapKey2.isNotEmpty()) {
                    Logger.logInfo("test_report_umeng", "mapKey2:" + monitorData.mapKey2 + "  mapValue1:" + monitorData.mapValue2)
                    keyValues[monitorData.mapKey2] = monitorData.mapValue2
                }
                MobclickAgent.onEventObject(context, monitorData.reportKey, keyValues)
            }
        } catch (e: Exception) {
            Logger.logInfo("test_report_umeng_work", "友盟上报失败： " + e.message)
        }
    }
}
