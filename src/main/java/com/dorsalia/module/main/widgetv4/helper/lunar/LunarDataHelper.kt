package com.dorsalia.module.main.widgetv4.helper.lunar

import android.icu.util.ChineseCalendar
import java.util.Calendar

/**
 * Chinese lunar calendar texts for the date placeholders: lunar month and day names, the zodiac
 * animal and the stem-branch (干支) name of a year.
 */
object LunarDataHelper {

    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val dayOnes = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val zodiacNames = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    private val stems = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    private val branches = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    /**
     * The lunar month ("正月", "闰四月", "腊月") and day ("初一", "十五", "廿三", "三十") of the
     * calendar's date.
     */
    @JvmStatic
    fun getLunarInfo(calendar: Calendar): Pair<String, String> {
        val chinese = ChineseCalendar(calendar.time)
        val month = chinese.get(ChineseCalendar.MONTH)
        val leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        val monthName = (if (leap) "闰" else "") + monthNames[month] + "月"
        return monthName to dayName(chinese.get(ChineseCalendar.DAY_OF_MONTH))
    }

    private fun dayName(day: Int): String {
        return when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> dayTens[day / 10] + dayOnes[day % 10 - 1]
        }
    }

    /**
     * The zodiac animal of a year; 1900 (庚子) is the year of the rat.
     */
    @JvmStatic
    fun getZodiacName(year: Int): String {
        return zodiacNames[Math.floorMod(year - 4, 12)]
    }

    /**
     * The stem-branch name of a year, e.g. 2024 gives "甲辰".
     */
    @JvmStatic
    fun getLunarYearName(year: Int): String {
        return stems[Math.floorMod(year - 4, 10)] + branches[Math.floorMod(year - 4, 12)]
    }
}
