package com.dorsalia.module.main

import com.dorsalia.lib.log.Logger

/**
 * Logs the title of the icon item opened from the icon factory.
 */
fun recordItemTitle(title: String) {
    Logger.logVerbose("test_icon", "item->$title")
}
