/*
 * Converts colours between "#RRGGBB" or "#AARRGGBB" strings, 0–255 alpha values and 0–100
 * percentages for the colour editor; mergeColor chains parseAlphaFromHex and replaceHexAlpha.
 */
package com.dorsalia.module.main.utils

import com.dorsalia.lib.log.Logger
import kotlin.math.roundToInt

object ColorUtils2 {
    /**
     * Any length other than 7 is read as "#AARRGGBB", so "#80FF0000" gives 128; a 7-character
     * string has no alpha and gives 255.
     */
    fun parseAlphaFromHex(color: String): Int {
        return if (color.length != 7) {
            val str = color.substring(1, 3)
            Integer.parseInt(str, 16)
        } else {
            255
        }
    }

    fun replaceHexAlpha(
        color: String,
        alpha: Int
    ): String {
        // Pads to two lowercase hex digits, so 10 becomes "0a" and 128 becomes "80".
        val alphaHex = if (alpha >= 16) {
            Integer.toString(alpha, 16)
        } else {
            "0" + Integer.toString(alpha, 16)
        }
        // An 8-digit colour loses its old alpha at indices 1–2 before the new one is prefixed.
        val result = if (color.length != 7) {
            val preChar = color.substring(3)
            "#$alphaHex$preChar"
        } else {
            color.replace("#", "#$alphaHex")
        }
        Logger.logInfo("test_color", "result -> $result")
        return result
    }

    fun percentToAlpha(percent: Int): Int {
        // 50% gives 127.5, which rounds to 128; the hex round trip returns the same int.
        val hexInteger: Int = (percent * 255 / 100F).roundToInt()
        var alpha: String = Integer.toHexString(hexInteger)
        if (alpha.length < 2) {
            alpha = "0$alpha"
        }
        return Integer.parseInt(alpha, 16)
    }

    fun alphaToPercent(alpha: Int): Int {
        // Truncates, so 128 gives 50 and 127 gives 49.
        return (alpha * 100 / 255F).toInt()
    }

    /**
     * Keeps the alpha of current ("#RRGGBB" or "#AARRGGBB") and takes the RGB of color, e.g.
     * "#80FF0000" with 0xFF00FF00 gives "#8000ff00".
     */
    fun mergeColor(current: String, color: Int): String {
        val rgb = String.format("#%06x", color and 0xFFFFFF)
        return replaceHexAlpha(rgb, parseAlphaFromHex(current))
    }
}
