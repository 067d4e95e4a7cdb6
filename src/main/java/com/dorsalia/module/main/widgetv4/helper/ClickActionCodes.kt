package com.dorsalia.module.main.widgetv4.helper

/** Click action codes with their labels. */
annotation class ClickActionCodes {
    companion object Entries {
        /**
         * -1 means no action. The other codes are powers of two.
         */
        val actionList = listOf(
            -1 to "无",
            2 to "音乐控制",
            4 to "打开App",
            8 to "打开链接",
            16 to "打开设置"
        ).toMutableList()
    }
}
