/*
 * Provides a static launcher that opens DiyWidgetPreviewActivityV3 with a widget configuration;
 * the activity itself only inflates its layout.
 */
package com.dorsalia.module.main.widget.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.selection.RecommendPluginList
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3

class WidgetPreViewActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, widgetConfig: String?, json: String?) {
            val intent = Intent(context, DiyWidgetPreviewActivityV3::class.java)
            val bundle = Bundle()
            // needDownload is true whenever json is given, even when widgetConfig is also given
            // and json goes unused.
            val preview = json != null
            var mWidgetConfig = widgetConfig
            // Without a config, one is built from json parsed as RecommendPluginList and sent as
            // pretty-printed JSON; an exception while parsing or building shows a toast and
            // returns without launching anything.
            if (mWidgetConfig == null) {
                try {
                    val progressPluginData = JsonUtils.readString(json, RecommendPluginList::class.java)
                    mWidgetConfig = RecommendPluginList.initWidgetConfig(progressPluginData).toPrettyJSONString()
                } catch (e: Exception) {
                    Toast.makeText(context, "数据源错误，请联系管理员！", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            bundle.putString("mWidgetConfig", mWidgetConfig)
            bundle.putBoolean("needDownload", preview)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private val diyWidgetPreviewActivityMap = ArrayList<Any>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_pre_view)
    }
}
