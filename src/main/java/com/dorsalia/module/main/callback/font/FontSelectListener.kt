/*
 * Single-method callback that receives the ThemeFontBean chosen from a font list.
 */
package com.dorsalia.module.main.callback.font

import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean

/**
 * @Description: 字体选中监听
 */
interface FontSelectListener {
  fun onFontSelected(font: ThemeFontBean)
}
