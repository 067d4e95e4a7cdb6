/*
 * Holds one process-wide current ThemeStrategy and forwards each theme operation to it unchanged.
 * setStrategy must run first, and it returns the manager so a call can be chained, as
 * ThemeListActivity does with loadThemeList. Until then every forwarding method does nothing and
 * its callback never fires. Because this is a singleton, each setStrategy call replaces the
 * strategy for every caller, not just the screen that made it.
 */
package com.dorsalia.module.main.huaweiwechat.strategy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.huaweiwechat.callback.BoolCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeDownloadCallback
import com.dorsalia.module.main.huaweiwechat.callback.IntCallback
import com.dorsalia.module.main.huaweiwechat.callback.StatusCallback
import com.dorsalia.module.main.huaweiwechat.callback.ThemeCategoryCallback

/**
 * 主题策略管理类
 */
object StrategyManager {

    /**
     * Null until the first setStrategy; it stays set after the owning screen goes away, until it
     * is replaced.
     */
    private var strategy: ThemeStrategy? = null

    /**
     * 根据themType设置主题下载策略模式
     * @param lifecycleOwner LifecycleOwner
     * @param type String
     * @return StrategyManager
     */
    fun setStrategy(lifecycleOwner: LifecycleOwner, type: String): StrategyManager {
        // An unknown type throws inside the factory before the assignment, so the previous
        // strategy stays in place.
        strategy = StrategyFactory.createStrategy(lifecycleOwner, type)
        return this
    }

    fun downloadTheme(
        context: BaseActivity,
        showAd: Boolean,
        themeConfig: ConfigBean,
        eventDispatcher: EventDispatcher?,
        downloadCallback: ThemeDownloadCallback,
        showLoadingLiveData: MutableLiveData<Boolean>,
        index: Int
    ) {
        // With no strategy set, the download is skipped and downloadCallback is never called.
        strategy?.downloadTheme(
            context,
            showAd,
            themeConfig,
            eventDispatcher,
            downloadCallback,
            showLoadingLiveData,
            index
        )
    }

    fun checkTheme(bean: ConfigBean?, callback: IntCallback, checkLiveData: MutableLiveData<Pair<Int, String>>) {
        strategy?.checkTheme(bean, callback, checkLiveData)
    }

    fun loadThemeList(callback: ThemeCategoryCallback) {
        strategy?.loadThemeList(callback)
    }

    fun replaceTheme(
        replaceThemeFileName: String,
        themeDir: String,
        callback: BoolCallback,
        showLoadingLiveData: MutableLiveData<Boolean>
    ) {
        strategy?.replaceTheme(replaceThemeFileName, themeDir, callback, showLoadingLiveData)
    }

    /**
     * With the default restoreTheme, the zip entry named restoreFileName is removed only if the
     * archive has one, and success is still reported when it has none.
     */
    fun restoreTheme(replaceThemeFileName: String, callback: StatusCallback, restoreFileName: String = "") {
        strategy?.restoreTheme(replaceThemeFileName, callback, restoreFileName)
    }

}
