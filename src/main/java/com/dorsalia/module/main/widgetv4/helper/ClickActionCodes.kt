package com.dorsalia.module.main.widgetv4.helper

/** Click action codes with their labels. */
annotation class ClickActionCodes {
    companion object Entries {
        /**
         * NONE means no action. The other codes are powers of two.
         */
        val actionList = listOf(
            TouchEventType.NONE to "无",
            TouchEventType.MUSIC to "音乐控制",
            TouchEventType.APP to "打开App",
            TouchEventType.LINK to "打开链接",
            TouchEventType.SETTING to "打开设置"
        ).toMutableList()
    }
}
