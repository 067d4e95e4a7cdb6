/*
 * Maps a theme-type string to a new ThemeStrategy bound to the given LifecycleOwner;
 * StrategyManager calls this whenever a screen chooses its type.
 */
package com.dorsalia.module.main.huaweiwechat.strategy

import androidx.lifecycle.LifecycleOwner
import com.dorsalia.module.main.huaweiwechat.ui.HUA_WEI_THEME
import com.dorsalia.module.main.huaweiwechat.ui.QQ_THEME
import com.dorsalia.module.main.huaweiwechat.ui.WE_CHAT_THEME

/**
 * 主题下载策略工厂类
 */
object StrategyFactory {

    /**
     * 根据下载主题类型生成对应的策略类
     * @param lifecycleOwner LifecycleOwner
     * @param type String
     * @return ThemeStrategy
     *
     */
    fun createStrategy(lifecycleOwner: LifecycleOwner, type: String): ThemeStrategy {
        // Matching is exact string equality against the three constants in ThemeListActivity.kt;
        // any other value throws IllegalArgumentException.
        return when (type) {
            WE_CHAT_THEME -> {
                WeChatConfigStrategy(lifecycleOwner)
            }
            HUA_WEI_THEME -> {
                HuaWeiThemeStrategy(lifecycleOwner)
            }
            QQ_THEME -> {
                QQThemeStrategy(lifecycleOwner)
            }
            else -> throw IllegalArgumentException("do not have this strategy")
        }
    }
}
