/*
 * Holds the analytics event names for the widget preview and permission guide screens. Two names
 * are set where they are declared and seven in the init block, and every one is read through a
 * public property below.
 */
package com.dorsalia.module.main.statistics

object WidgetPreviewEventKeys {
    /** 点击顶部作者  */
    private var authorBanner: String
    /** 桌面小组件精简页首页图标被点击统计  */
    private var homeSingleClick: String
    /** 预览页面首次点击添加  */
    private var firstAddClick: String
    /** 首次打开通知读取权限  */
    private val firstOpenNotifyPermission = "widget_preview_first_open_notify_read_permission"
    /** 预览页点击设置  */
    private var previewSetClick: String
    /** 本地预览页点击设置  */
    private var localPreviewSetClick: String
    /** 权限引导页设置动态壁纸点击量  */
    private var permissionWallpaperSetClick: String
    /** 权限引导页设置通知 点击量  */
    private var permissionNotifyClick: String
    /** 动态设置壁纸权限首次开启点击量  */
    private val firstOpenDynamicWallpaper = "widget_preview_first_open_dynamic_wallpaper"
    /**
     * The public property is named authorBanker while the field is authorBanner; callers use the
     * property name.
     */
    val authorBanker: String
        get() = authorBanner
    val clickedHomeSingleIcon: String
        get() = homeSingleClick
    val firstAddClickKey: String
        get() = firstAddClick
    val firstOpenDynamicWallpaperKey: String
        get() = firstOpenDynamicWallpaper
    val firstOpenNotifyPermissionKey: String
        get() = firstOpenNotifyPermission
    val localPreviewSetClickKey: String
        get() = localPreviewSetClick
    val permissionNotifyClickKey: String
        get() = permissionNotifyClick
    val permissionWallpaperSetClickKey: String
        get() = permissionWallpaperSetClick
    val previewSetClickKey: String
        get() = previewSetClick

    /**
     * Kotlin runs property initializers and init blocks in declaration order, and the seven
     * private vars declared without a value must all be assigned here before the object finishes
     * initializing.
     */
    init {
        authorBanner = "widget_click_author_banner"
        homeSingleClick = "widget_home_single_click"
        firstAddClick = "widget_preview_first_add_click"
        previewSetClick = "diy_widget_preview_click_set"
        localPreviewSetClick = "diy_widget_local_preview_click_set"
        permissionWallpaperSetClick = "widget_preview_permission_page_set_wallpaper_click"
        permissionNotifyClick = "widget_preview_permission_page_notify_click"
    }
}
