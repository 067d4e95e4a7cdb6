/*
 * Defines the widget editor's event names as file-private top-level variables and exposes each one
 * through a getter on WidgetEditEventKeys. Because the variables are private to this file, these
 * getters are the only way other files can read them. @JvmStatic lets Java callers use the getters
 * as static methods without going through INSTANCE.
 */
package com.dorsalia.module.main.statistics

/** 点击在线 icon 的主题  */
private var widgetClickOnlineIconTheme: String = "widget_click_online_icon_theme"
/** 编辑页面在线App Icon 应用点击 */
private var applyOnlineIcon: String = "widget_apply_application_online_icon"
/** 点击应用 icon */
private var clickIconApply: String = "widget_click_icon_apply"
/** 从本地打开编辑页面 */
private var editPageFromLocal: String = "diy_widget_come_in_edit_page_from_local"
/** 打开编辑页面  */
private var editPage: String = "diy_widget_come_in_edit_page"
/** 编辑页面中图标选项卡点击量  */
private var editTabIcon: String = "diy_widget_edit_tab_icon_click"
/** 编辑页面中图片选项卡点击量  */
private var editTabImage: String = "diy_widget_edit_tab_image_click"
/** 编辑页面中线条选项卡点击量  */
private var editTabLine: String = "diy_widget_edit_tab_line_click"
/** 编辑页面中壁纸选项卡点击量  */
private var editTabWallpaper: String = "diy_widget_edit_tab_wallpaper_click"
/** 编辑页面中文字选项卡点击量  */
private var editTabText: String = "diy_widget_edit_tab_text_click"
/** 编辑页面中形状选项卡点击量  */
private var editTabShape: String = "diy_widget_edit_tab_shape"
/** 保存并应用  */
private var editSave: String = "widget_edit_save"
/** 保存到本地  */
private var editSaveLocal: String = "widget_edit_save_local"
/** ICON形状选择  */
private var editShapeSelect: String = "widget_edit_shape_select"
/** 长按复制图标贴纸  */
private var stickerCopy: String = "long_widget_icon_sticker_copy"

/**
 * Event names of the widget editor, read by the editor screens and their dialogs.
 */
object WidgetEditEventKeys {
    /**
     * Each getter reads the current value of its variable; since the variables are var, a write
     * inside this file would change what later calls return.
     */
    @JvmStatic
    fun getEditPage(): String = editPage
    @JvmStatic
    fun getEditPageFromLocal(): String = editPageFromLocal
    @JvmStatic
    fun getEditTabIcon(): String = editTabIcon
    @JvmStatic
    fun getEditTabImage(): String = editTabImage
    @JvmStatic
    fun getEditTabLine(): String = editTabLine
    /**
     * The getters are not in the same order as the variables, so match them by variable name when
     * adding one.
     */
    @JvmStatic
    fun getEditTabShape(): String = editTabShape
    @JvmStatic
    fun getEditTabText(): String = editTabText
    @JvmStatic
    fun getEditTabWallpaper(): String = editTabWallpaper
    @JvmStatic
    fun getStickerCopy(): String = stickerCopy
    @JvmStatic
    fun getApplyOnlineIcon(): String = applyOnlineIcon
    @JvmStatic
    fun getClickIconApply(): String = clickIconApply
    /**
     * Returns widgetClickOnlineIconTheme.
     */
    @JvmStatic
    fun getClickOnlineIconTheme(): String = widgetClickOnlineIconTheme
    @JvmStatic
    fun getEditSave(): String = editSave
    @JvmStatic
    fun getEditSaveLocal(): String = editSaveLocal
    @JvmStatic
    fun getEditShapeSelect(): String = editShapeSelect
}
