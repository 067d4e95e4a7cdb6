/*
 * Keeps three one-time guide flags in the main config store: the dynamic wallpaper permission, the
 * notification read permission and the first widget add. Each flag reads true until its disable
 * method stores false, and nothing here sets a flag back to true, so once disabled it stays false.
 */
package com.dorsalia.module.main.preference

import com.dorsalia.lib.config.ConfigCenter

/**
 * @desc : 权限开启引导
 */
object PermissionPreferences {
    private val store = ConfigCenter.getMainConfig()
    /**
     * These strings are the stored key names; renaming one makes existing installs read the
     * default true again.
     */
    private const val KEY_IS_FIRST_OPEN_DYNAMIC_WALLPAPER_PERMISSION = "is_first_open_dynamic_wallpaper_permission"
    private const val KEY_IS_FIRST_OPEN_NOTIFY_READ_PERMISSION = "is_first_open_notify_read_permission"
    private const val KEY_IS_FIRST_CLICK_ADD_WIDGET = "is_first_click_add_widget"

    /**
     * 判断是否第一次开启动态壁纸权限
     * @return true 第一次打开
     * false 不是第一次打开
     */
    val isFirstWallpaperPermission: Boolean
        get() = this.store.getBoolean(KEY_IS_FIRST_OPEN_DYNAMIC_WALLPAPER_PERMISSION, true)

    /**
     * 动态壁纸权限已经开启
     */
    fun disableFirstWallpaperPermission() {
        this.store.putBoolean(KEY_IS_FIRST_OPEN_DYNAMIC_WALLPAPER_PERMISSION, false)
    }

    /**
     * 判断是否第一次开启动态读取通知权限
     * @return true 第一次打开
     * false 不是第一次打开
     */
    val isFirstNotifyPermission: Boolean
        get() = this.store.getBoolean(KEY_IS_FIRST_OPEN_NOTIFY_READ_PERMISSION, true)

    /**
     * 读取通知权限已经开启
     */
    fun disableFirstNotifyPermission() {
        this.store.putBoolean(KEY_IS_FIRST_OPEN_NOTIFY_READ_PERMISSION, false)
    }

    /**
     * 判断是否是第一次点击添加小组件
     * @return true 第一次打开
     * false 不是第一次打开
     */
    val isFirstAddWidget: Boolean
        get() = this.store.getBoolean(KEY_IS_FIRST_CLICK_ADD_WIDGET, true)

    /**
     * 已点击添加小组件
     */
    fun disableFirstAddWidget() {
        this.store.putBoolean(KEY_IS_FIRST_CLICK_ADD_WIDGET, false)
    }
}
