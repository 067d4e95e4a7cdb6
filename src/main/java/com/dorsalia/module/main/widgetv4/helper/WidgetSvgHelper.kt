/*
 * Produces icon configuration JSON for widget layers and resolves such JSON back to an SVG item:
 * the play/pause and weather methods each return a config string, and findSvgBeanItem reads that
 * config's jsonName asset and picks the entry with the matching code. Assets are reread on every
 * call.
 */
package com.dorsalia.module.main.widgetv4.helper

import android.os.Build
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.SvgBeanItem
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import com.dorsalia.module.main.widgetv4.widget.WidgetIconLayerProperties

object WidgetSvgHelper {
    /**
     * Rewrites the icon's touch event in place and returns the glyph for the current state: play
     * when nothing is playing, pause while playing, so it must be called again when playback
     * changes.
     */
    fun buildPlayPauseJson(property: WidgetIconLayerProperties): String {
        // Bind the icon's click to the music play/pause action
        property.touchEvent.run {
            action = 16
            name = "播放/暂停"
            type = 2
            uri = ""
        }

        // Below Lollipop the playing state is never queried and the pause icon is always returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!NLService.isMusicPlaying()) {
                "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61515,\"name\":\"play\",\"index\":75,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}"
            } else {
                "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61516,\"name\":\"pause\",\"index\":76,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}"
            }
        } else {
            "{\"jsonName\":\"svg/fontawesome.json\",\"paintStrokeSize\":6,\"code\":61516,\"name\":\"pause\",\"index\":76,\"indexTag\":-1,\"paintColor\":\"#ff000000\",\"paintStyle\":0}"
        }
    }

    /**
     * Takes the S01 status text, prefixes it at night, and returns the first config whose name
     * matches exactly; with no match the last config is used, and an empty asset list makes last()
     * throw NoSuchElementException.
     */
    fun findWeatherSvgConfig(): String {
        val statusText = PlaceholderTextUtils.getStatusText("S01")
        Logger.logVerbose("test_current_weather", "weather:$statusText")
        val nightStatusText = "夜晚$statusText"
        val readListFromString = JsonUtils.readListFromString(
            FileExUtils.readAssetText(BaseApplication.getInstance(), "svg/weatherconfig.json"), SvgConfig::class.java
        )
        var targetName = readListFromString.last().toJSONString()
        val isNight = TimeUtils.isNight()
        //夜晚
        if (isNight) {
            for (svgConfig in readListFromString) {
                if (svgConfig.name == nightStatusText) {
                    targetName = svgConfig.toJSONString()
                    break
                }
            }
            //白天
        } else if (!isNight) {
            for (svgConfig in readListFromString) {
                if (svgConfig.name == statusText) {
                    targetName = svgConfig.toJSONString()
                    break
                }
            }
        }

        return targetName
    }

    fun findSvgBeanItem(jsonConfig: String): SvgBeanItem? {
        val svgConfig = JsonUtils.readString(jsonConfig, SvgConfig::class.java)
        return JsonUtils.readListFromString(FileExUtils.readAssetText(BaseApplication.getInstance(), svgConfig.jsonName), SvgBeanItem::class.java).find {
            it.properties.code == svgConfig.code
        }
    }
}
