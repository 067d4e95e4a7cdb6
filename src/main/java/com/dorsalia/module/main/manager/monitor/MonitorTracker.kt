/*
 * Sends monitor events to Umeng and routes them to local reporting. track reports to Umeng, then
 * dispatch gets a reporter for the MonitorType from MonitorManager and either stores the event
 * through report or passes it to a LocalStorageMonitorPattern that calls ReportManager.
 * broadcastReport packs an event into an explicit broadcast to AcrossProcessEReportReceiver.
 */
package com.dorsalia.module.main.manager.monitor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.service.AcrossProcessEReportReceiver
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import java.util.LinkedHashMap

class MonitorTracker {
    companion object {
        private var instance: MonitorTracker? = null
            @Synchronized @JvmName("lazyInstance")
            get() {
                if (field == null) {
                    instance = MonitorTracker()
                }
                return field
            }

        @Synchronized
        fun getInstance(): MonitorTracker = instance!!
    }


    fun track(context: Context, monitorType: MonitorType, monitorData: MonitorData) {
        reportToUmeng(context, monitorData)
        dispatch(context, monitorType, monitorData)
    }

    fun dispatch(context: Context, monitorType: MonitorType, monitorData: MonitorData) {
        val localStorageMonitorPattern = LocalStorageMonitorPattern(context)
        // With appStartReport set, the event is merged into the stored per-type bean instead of
        // reaching ReportManager now.
        if (monitorData.appStartReport){
            MonitorManager.getInstance().createReporter(monitorType)?.report(monitorData)
        } else {
            MonitorManager.getInstance().createReporter(monitorType)?.dispatch(localStorageMonitorPattern, monitorData)
        }
    }

    fun reportToUmeng(context: Context, monitorData: MonitorData) {
        UmengMonitorPattern(context).handle(monitorData)
    }

    /**
     * The default map is empty, so a call with only a key sends a plain event without attributes.
     */
    fun sendUmengEvent(context: Context, key: String, map: Map<String, Any> = LinkedHashMap<String, Any>()) {
        if (map.isNotEmpty()) {
            MobclickAgent.onEventObject(context, key, map)
        } else {
            MobclickAgent.onEvent(context, key)
        }
    }

    fun broadcastReport(context: Context, monitorData: MonitorData) {
        val intent = Intent()
        intent.component = ComponentName(context, AcrossProcessEReportReceiver::class.java)
        try {
            // Without mapKey only the report key is sent, and any mapKey1 or mapKey2 pairs are
            // ignored.
            if (monitorData.mapKey.isEmpty()) {
                intent.putExtra("key", monitorData.reportKey)
                context.sendBroadcast(intent)
            } else {
                // Values become strings to fit String array extras; equal keys overwrite, so
                // mapKey1 equal to mapKey leaves one pair.
                val keyValues = HashMap<String, String>()
                keyValues[monitorData.mapKey] = monitorData.mapValue.toString()

                // Each extra pair is added when its key is set.
                if (monitorData.mapKey1.isNotEmpty()) {
                    keyValues[monitorData.mapKey1] = monitorData.mapValue1.toString()
                }
                if (monitorData.mapKey2.isNotEmpty()) {
                    keyValues[monitorData.mapKey2] = monitorData.mapValue2.toString()
                }

                // keys[i] and values[i] are filled in one pass, so they stay paired even though
                // HashMap order may differ from insertion order; a→1 and b→2 give two arrays of
                // length 2.
                val keys = Array(keyValues.size) { "" }
                val values = Array(keyValues.size) { "" }
                var i = 0
                for ((key, value) in keyValues) {
                    keys[i] = key
                    values[i] = value
                    i++
                }
                intent.putExtra("key", monitorData.reportKey)
                intent.putExtra("key_array", keys)
                intent.putExtra("value_array", values)
                context.sendBroadcast(intent)
            }
        } catch (e: Exception) {
            Logger.logInfo("test_report_work", "友盟上报失败： " + e.message)
        }
    }
}
