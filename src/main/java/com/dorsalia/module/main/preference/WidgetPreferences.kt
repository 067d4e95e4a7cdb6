/*
 * Stores widget desktop settings in the main config store. These are the work id and preview JSON
 * of the first widget, one-time guide flags for adding to the desktop and for zooming, a flag for
 * the delete notice, the work id chosen for a clicked empty widget, and the simple countdown
 * widget JSON. Each getter reads its key with a fixed default, so values persist until the
 * matching setter, reset or clear overwrites them.
 */
package com.dorsalia.module.main.preference

import com.dorsalia.lib.config.ConfigCenter

/**
 * @desc : 桌面小组件设置
 */
object WidgetPreferences {
    private val store = ConfigCenter.getMainConfig()
    private const val KEY_IS_FIRST_WIDGET_ADD_TO_DESKTOP = "if_first_widget_add_to_desktop"
    private const val KEY_IS_FIRST_WIDGET_ZOOM = "if_first_widget_zoom"
    private const val KEY_IF_CLICK_WIDGET_DELETE_NOTIFY = "is_click_widget_delete_notify"
    private const val KEY_CLICKED_EMPTY_WIDGET_ID = "clicked_empty_widget_id"
    private const val KEY_DEFAULT_WIDGET_ID = "default_widget_id"
    private const val KEY_DEFAULT_FIRST_WIDGET = "default_first_widget"
    private const val KEY_SIMPLE_COUNTDOWN_WIDGET = "key_simple_countdown_widget"

    /**
     * 获取第一个小组件指定的作品 id
     * 默认为 -1，表示不指定
     */
    fun getDefaultWidgetId(): Int {
        // -1 both marks that no id is stored and is the value resetDefaultWidget writes back.
        return this.store.getInt(KEY_DEFAULT_WIDGET_ID, -1)
    }

    /**
     * 重置默认作品
     */
    fun resetDefaultWidget() {
        // Resets the id and the preview JSON in one call, while setDefaultWidgetId and
        // setDefaultFirstWidget write them separately.
        this.store.putInt(KEY_DEFAULT_WIDGET_ID, -1)
        this.store.putString(KEY_DEFAULT_FIRST_WIDGET, null)
    }

    /**
     * 设置第一个小组件指定的作品 id
     *
     * @param widgetId id
     */
    fun setDefaultWidgetId(widgetId: Int) {
        this.store.putInt(KEY_DEFAULT_WIDGET_ID, widgetId)
    }

    /**
     * 设置第一个作品的样式数据，主要是预览图
     */
    fun setDefaultFirstWidget(json: String) {
        this.store.putString(KEY_DEFAULT_FIRST_WIDGET, json)
    }

    /**
     * 获取第一个作品的样式数据，主要是预览图
     */
    fun getDefaultFirstWidget(): String? {
        return this.store.getString(KEY_DEFAULT_FIRST_WIDGET, null)
    }

    /**
     * 读取第一个小组件添加到桌面引导
     *
     * @return true  第一次添加小组件
     * false 不是第一次添加小组件
     */
    val isFirstWidgetAddToDesktop: Boolean
        get() = this.store.getBoolean(KEY_IS_FIRST_WIDGET_ADD_TO_DESKTOP, true)

    /**
     * 关闭第一个小组件添加到桌面引导
     */
    fun disableFirstWidgetAddToDesktop() {
        this.store.putBoolean(KEY_IS_FIRST_WIDGET_ADD_TO_DESKTOP, false)
    }

    /**
     * 读取第一个小组件缩放引导
     *
     * @return true  第一次使用小组件缩放
     * false 不是第一次使用
     */
    val isFirstWidgetZoom: Boolean
        get() = this.store.getBoolean(KEY_IS_FIRST_WIDGET_ZOOM, true)

    /**
     * 关闭第一个小组件缩放引导
     */
    fun disableFirstWidgetZoom() {
        this.store.putBoolean(KEY_IS_FIRST_WIDGET_ZOOM, false)
    }

    /**
     * 小组件是否点击过删除通知
     *
     * @return true  点击过，不显示通知
     * false 没有点击过，显示通知
     */
    val isWidgetDeleteNotifyClicked: Boolean
        get() = this.store.getBoolean(KEY_IF_CLICK_WIDGET_DELETE_NOTIFY, false)

    /**
     * 隐藏小组件删除通知
     */
    fun disableWidgetDeleteNotify() {
        // Unlike the guide flags, this flag starts false and is switched to true, so the notice
        // shows while it reads false.
        this.store.putBoolean(KEY_IF_CLICK_WIDGET_DELETE_NOTIFY, true)
    }

    /**
     * 获取点击空小组件的作品 id
     */
    fun getClickedEmptyWidgetId(def: Int): Int {
        // The fallback comes from the caller, so each call site decides what an unset id means.
        return this.store.getInt(KEY_CLICKED_EMPTY_WIDGET_ID, def)
    }

    /**
     * 设置点击空小组件能找到的作品 id
     *
     * @param widgetId id
     */
    fun setClickedEmptyWidgetId(widgetId: Int) {
        this.store.putInt(KEY_CLICKED_EMPTY_WIDGET_ID, widgetId)
    }

    fun clearSimpleCountdownWidget() {
        // Stores null under the key that simpleCountdownWidget reads.
        this.store.putString(KEY_SIMPLE_COUNTDOWN_WIDGET, null)
    }

    /**
     * 获取简易时间桌面小组件json对象
     */
    val simpleCountdownWidget: String?
        get() = this.store.getString(KEY_SIMPLE_COUNTDOWN_WIDGET, null)
}
