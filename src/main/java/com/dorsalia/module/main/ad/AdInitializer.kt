/*
 * Gives one place to reach the ad-related singleton managers and to set them up together at
 * startup. init hands the Context to the home, wallpaper, avatar and personal-center managers,
 * clears outdated index ads, then calls PromotePopupManager.get.
 */
package com.dorsalia.module.main.ad

import android.content.Context
import com.dorsalia.module.main.manager.base.PromotePopupManager

/**
 * 广告模块的统一初始化入口
 */
class AdInitializer {
     companion object {

         fun getIndexPolicy(): IndexAdManager = IndexAdManager.getInstance()
         fun getHomePolicy(): HomeAdPolicyManager = HomeAdPolicyManager.getInstance()
         private val wallpaperPolicy: WallpaperMiniProgramsConfigManager
            get() = WallpaperMiniProgramsConfigManager.getInstance()
         private val avatarPolicy: AvatarMiniProgramsConfigManager
            get() = AvatarMiniProgramsConfigManager.getInstance()
         fun getPersonalCenterPolicy(): PersonalCenterEntryManager = PersonalCenterEntryManager.getInstance()


        /**
         * 初始化所有功能
         */
        fun init(context: Context) {
            getHomePolicy().setContext(context)
            // This must run before any wallpaper or avatar read, since those managers use a
            // storage handle that only their init sets.
            wallpaperPolicy.init(context)
            avatarPolicy.init(context)
            getPersonalCenterPolicy().init(context)
            getIndexPolicy().clearOutdatedAd()

             PromotePopupManager.get(context)

        }
    }
}
