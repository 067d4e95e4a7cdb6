/*
 * Maps a widget id to a saved design title in the main config, and reads that design's config.json
 * from the auto-save directory.
 */
package com.dorsalia.module.main.widgetv4.update

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import java.io.File

// 负责小组件配置的读取与写入
object WidgetConfigStore {

fun saveWidgetConfig(id: Int, json: String) {
  try {
    val asJsonObject = JsonParser().parse(json) as JsonObject
    // A non-empty title wins; otherwise the id field is stored. A missing title or malformed JSON
    // throws, and the catch below then stores nothing.
    val title: String = if (asJsonObject.get("title").asString.length > 0) {
      asJsonObject.get("title").asString
    } else {
      asJsonObject.get("id").asString
    }

    // For id 7 this gives the key 7CustomWidgetConfigV2.
    val key = "%dCustomWidgetConfigV2".format(id)

    ConfigCenter.getMainConfig().putString(key, title)

    Logger.logVerbose("NewWidget", "存储配置到本地：widgetId:$id, putConfig:$title")
  } catch (e: Throwable) {

  }
}

fun loadWidgetConfig(id: Int): String {
  val configKey = "%dCustomWidgetConfigV2".format(id)
  val tempTitle: String = ConfigCenter.getMainConfig().getString(configKey, "")
  // A plain stored title is not a JSON object, so the cast fails and false is returned.
  val isJsonConfig = try {
    JsonParser().parse(tempTitle) as JsonObject
    true
  } catch (e: Throwable) {
    Logger.logVerbose("NewWidget", "getWidgetConfig title:$tempTitle throw:$e")
    false
  }
  val title: String = if (isJsonConfig) {
    // A stored json object is replaced by its title (or id) before reading it again
    saveWidgetConfig(id, tempTitle)
    ConfigCenter.getMainConfig().getString(configKey, "")
  } else {
    tempTitle
  }
  val json: String = when {
    title.isNotEmpty() -> {
      try {
        // For the title Clock the file is <auto-save dir>/Clock/config.json; a missing or
        // unreadable file gives an empty string.
        val file = File(
          WidgetSaveManager.getAutoSaveDir().absolutePath + File.separator + title + File.separator + "config.json"
        )
        file.readText()
      } catch (e: Throwable) {
        ""
      }
    }
    else -> ""
  }
  Logger.logVerbose("NewWidget", "getWidgetConfig title:$title json:$json")
  return json
}
}
