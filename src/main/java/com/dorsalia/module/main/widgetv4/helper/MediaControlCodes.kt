/*
 * Pairs music control actions with display labels, and maps power-of-two codes to a label plus an
 * Android settings intent action; both lists are mutable at runtime.
 */
package com.dorsalia.module.main.widgetv4.helper

/** Music control codes with their labels, and settings shortcuts with their intent actions. */
annotation class MediaControlCodes {
    companion object Entries {
        val actionList = listOf(
            TouchEventAction.MUSIC_NEXT to "下一首",
            TouchEventAction.MUSIC_PLAY to "播放/暂停",
            TouchEventAction.MUSIC_PRE to "上一首",
            TouchEventAction.MUSIC_PLAYER_OPEN to "打开播放器",
            TouchEventAction.VOLUMN_DOWN to "音量-",
            TouchEventAction.VOLUMN_UP to "音量+"
        ).toMutableList()

        /**
         * Keys here are 256, 512, 1024 and 2048 but not in ascending order, so lookups must match
         * the key rather than use list position.
         */
        val settingsIntents = listOf(
            512 to ("蓝牙" to "android.settings.BLUETOOTH_SETTINGS"),
            1024 to ("数据流量" to "android.settings.DATA_USAGE_SETTINGS"),
            256 to ("WIFI" to "android.settings.WIFI_SETTINGS"),
            2048 to ("设置" to "android.settings.SETTINGS")
        ).toMutableList()
    }
}
