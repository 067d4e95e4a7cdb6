/*
 * Bit-flag codes for what a touch on a widget does. Two companion lists pair music, volume and
 * system-settings actions with Chinese labels, and the settings entries also carry an Android
 * Settings intent action string.
 */
package com.dorsalia.module.main.widgetv4.helper

import android.provider.Settings
import kotlin.annotation.AnnotationRetention

/**
 * 触摸事件类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class TouchEventAction {

    companion object {
        /**
         * -1 has every bit set in two's complement, so it is not a single flag like the other
         * values.
         */
        const val NONE = -1
        const val OPEN_APP = 0x0001
        const val OPEN_LINK = 0x0002
        const val MUSIC_PRE = 0x0004
        const val MUSIC_NEXT = 0x0008
        const val MUSIC_PLAY = 0x0010
        const val MUSIC_PLAYER_OPEN = 0x0020
        const val VOLUMN_DOWN = 0x0080
        const val VOLUMN_UP = 0x0040
        const val SYSTEM_BLUETOOTH = 0x0200
        const val SYSTEM_SETTING = 0x0400
        const val SYSTEM_WIFI = 0x0100
        const val SYSTEM_DATA = 0x00800
        const val SHOW_OR_HIDE = 0x01000


        /**
         * Mutable list held in the companion and shared by every caller. Adding or removing
         * entries changes it for all readers.
         */
        val actionLabels = mutableListOf(MUSIC_NEXT to "下一首", MUSIC_PLAY to "播放/暂停", MUSIC_PRE to "上一首", MUSIC_PLAYER_OPEN to "打开播放器", VOLUMN_DOWN to "音量-", VOLUMN_UP to "音量+")

        val settingIntents = mutableListOf(SYSTEM_BLUETOOTH to Pair("蓝牙", Settings.ACTION_BLUETOOTH_SETTINGS), SYSTEM_SETTING to Pair("数据流量", Settings.ACTION_DATA_USAGE_SETTINGS), SYSTEM_WIFI to Pair("WIFI", Settings.ACTION_WIFI_SETTINGS),
                SYSTEM_DATA to Pair("设置", Settings.ACTION_SETTINGS))

    }
}
