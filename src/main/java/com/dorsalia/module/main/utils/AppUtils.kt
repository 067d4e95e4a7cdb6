package com.dorsalia.module.main.utils

import com.dorsalia.lib.log.Logger

/**
 * Hooks around reading the installed-app list.
 */
object AppUtils {
    /**
     * Called each time the installed apps have been read, before the list is handed on.
     */
    @JvmStatic
    fun onAppListLoaded() {
        Logger.logInfo("AppUtils", "installed app list loaded")
    }
}
