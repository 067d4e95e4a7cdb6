package com.dorsalia.module.main.manager

import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter

/**
 * Redraws the home-screen widgets at once, for data they show that changed outside their own
 * update cycle (the unlock count, on each unlock).
 */
object WidgetRefreshManager {
    /**
     * A forced update, so cached widget bitmaps are drawn again with the new values.
     */
    fun refresh() {
        NewWidgetUpdatePresenter.get(BaseApplication.getInstance()).forceUpdate()
    }
}
