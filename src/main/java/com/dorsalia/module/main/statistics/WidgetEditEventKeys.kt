@file:JvmName("WidgetEditEventKeys")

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

val editPageKey: String
    get() = editPage
val editPageFromLocalKey: String
    get() = editPageFromLocal
val editTabIconKey: String
    get() = editTabIcon
val editTabImageKey: String
    get() = editTabImage
val editTabLineKey: String
    get() = editTabLine
/**
 * The shape tab's event name has no "_click" suffix like the other tab keys. It is reported
 * exactly as written.
 */
val editTabShapeKey: String
    get() = editTabShape
val editTabTextKey: String
    get() = editTabText
val editTabWallpaperKey: String
    get() = editTabWallpaper
/**
 * The "long_" prefix marks a long press on an icon sticker.
 */
val stickerCopyKey: String
    get() = stickerCopy
val applyOnlineIconKey: String
    get() = applyOnlineIcon
val clickIconApplyKey: String
    get() = clickIconApply
/**
 * The name lacks the Key suffix used elsewhere but returns widgetClickOnlineIconTheme.
 */
val clickOnlineIconTheme: String
    get() = widgetClickOnlineIconTheme
val editSaveKey: String
    get() = editSave
val editSaveLocalKey: String
    get() = editSaveLocal
val editShapeSelectKey: String
    get() = editShapeSelect
