/*
 * Keeps a list of seven recently used colours under the config key "latest_color" and builds
 * picker palettes from it. addRecentColor puts a colour in front and shifts older entries back.
 * getRecentColors and pickDefaultColor first replace a missing or short list with DEFAULT_COLORS
 * and write it back. isSameColor compares RGB only.
 */
package com.dorsalia.module.main.utils

import android.graphics.Color
import com.dorsalia.lib.config.ConfigCenter

object RecentColorManager {
    /**
     * Seven entries, the length getRecentColors and pickDefaultColor require before they use the
     * stored list.
     */
    private val DEFAULT_COLORS = intArrayOf(-1480144, -1495412, -13729817, -13973015, -5969874, -857041, -23387)

    /**
     * Stored [A,B,C] with new D gives [D,A,B,C,0,0,0]; unused slots stay 0.
     */
    fun addRecentColor(color: Int) {
        // 获取当前最近颜色配置
        val colors: IntArray = ConfigCenter.getMainConfig().getIntArray("latest_color", intArrayOf())
        // Only the newest entry is compared by RGB; the loop below drops only exact int matches.
        if (colors.isNotEmpty()) {
            //不添加重复颜色
            if (colors[0].isSameColor(color)) return
        }
        //加入新颜色值，使用七个色值，后六位为最近使用颜色值
        val newColorValue = IntArray(7)
        newColorValue[0] = color
        // index is the next free slot; the cap of 6 keeps six older colours and drops the oldest.
        var index = 1
        colors.forEach {
            if (it != color) {
                if (index <= 6) {
                    newColorValue[index] = it
                    index++
                }
            }
        }
        ConfigCenter.getMainConfig().putIntArray("latest_color", newColorValue)
    }

    /**
     * Always returns seven ints with color first, skipping stored entries of the same RGB, so a
     * match at position 2 gives [color, e0, e1, e3, e4, e5, e6].
     */
    fun getRecentColors(color: Int): IntArray {
        // 用户选择的背景色放在第一个
        var colorValues = ConfigCenter.getMainConfig().getIntArray("latest_color", intArrayOf())
        //保存最近使用的默认色值
        if (colorValues.isEmpty() || colorValues.size < 7) {
            ConfigCenter.getMainConfig().putIntArray("latest_color", DEFAULT_COLORS)
            colorValues = DEFAULT_COLORS
        }
        val newColorValue = IntArray(7)
        newColorValue[0] = color
        var index = 1
        colorValues.forEach {
            if (!it.isSameColor(color)) {
                if (index <= 6) {
                    newColorValue[index] = it
                    index++
                }
            }
        }
        return newColorValue
    }

    private fun Int.isSameColor(otherColor: Int): Boolean {
        // Masks off alpha, so 0x80FF0000 and 0xFFFF0000 count as the same colour.
        return this and 0xFFFFFF == otherColor and 0xFFFFFF
    }

    /**
     * Returns the first stored colour whose RGB is not white, 9F9F9F grey or black; if every entry
     * is one of these, it returns the first entry.
     */
    fun pickDefaultColor(): Int {
        var colorItems: IntArray = ConfigCenter.getMainConfig().getIntArray("latest_color", intArrayOf())
        //保存最近使用的默认色值
        if (colorItems.isEmpty() || colorItems.size < 7) {
            ConfigCenter.getMainConfig().putIntArray("latest_color", DEFAULT_COLORS)
            colorItems = DEFAULT_COLORS
        }
        for (colorItem in colorItems) {
            if (!colorItem.isSameColor(Color.parseColor("#FFFFFFFF"))
                && !colorItem.isSameColor(Color.parseColor("#FF9F9F9F"))
                && !colorItem.isSameColor(Color.parseColor("#FF000000"))
            ) return colorItem
        }
        return colorItems[0]
    }
}
