package com.dorsalia.module.main.diy.statistics.first

import com.dorsalia.lib.config.ConfigCenter

/**
 * Whether the first apply of a widget from the preview screen is still to be reported. The flag
 * lives in the main config, so it is reported once per install.
 */
object FirstApplyState {
    private const val KEY_FIRST_APPLY = "diy_widget_first_apply"

    @JvmStatic
    fun isFirstApply(): Boolean = ConfigCenter.getMainConfig().getBoolean(KEY_FIRST_APPLY, true)

    @JvmStatic
    fun markReported() {
        ConfigCenter.getMainConfig().putBoolean(KEY_FIRST_APPLY, false)
    }
}
