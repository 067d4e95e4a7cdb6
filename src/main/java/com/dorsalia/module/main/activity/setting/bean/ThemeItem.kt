package com.dorsalia.module.main.activity.setting.bean

/**
 * @description 描述 设置页面主题
 */
open class ThemeItem(var themeTitle: String, var type: Int = 1)
