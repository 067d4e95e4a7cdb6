/*
 * Turns a JSON string into a CustomWidgetConfigV2, and separately downloads any of its fonts not
 * yet on disk. parseWidgetConfig fills the config from the root object, then rebuilds
 * rootLayerContainerProperties from the nested object with its background turned off. preloadFonts
 * builds a config only to read its fontBeanList.
 */
package com.dorsalia.module.main.manager

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.widgetv4.edit.dialog.WidgetEditTextFontFragment
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties

class CustomWidgetConfigParser {

  fun parseWidgetConfig(jsonStr: String): CustomWidgetConfigV2 {
    return CustomWidgetConfigV2().apply {
      (JsonParser().parse(jsonStr) as JsonObject).let {
        this.setFromJsonObject(it)

        val jsonObject = it.getAsJsonObject("rootLayerContainerProperties")
        (CustomWidgetConfigV2.getFromObject(jsonObject) as WidgetRootLayerContainerProperties).let {
          it.isBackgroundEnabled = false
          this.rootLayerContainerProperties = it
        }
      }
    }
  }

  companion object {
    fun preloadFonts(jsonStr: String) {
      CustomWidgetConfigV2().apply {
        (JsonParser().parse(jsonStr) as JsonObject).let {
          this.setFromJsonObject(it)

          this.fontBeanList.forEach {
            // The companion helpers of WidgetEditTextFontFragment are the receiver, so the
            // download path is the same one isFontDownloaded checks.
            WidgetEditTextFontFragment.run {
              // 未下载的字体才需要预加载
              if (!isFontDownloaded(it.name)) {
                HttpUtil.downloadToPath(it.url, getFontFilePath(it.name))
              }
            }
          }
        }
      }
    }
  }

}
