/*
 * Holds a version number and three ItemBean entries, each defaulting to an empty ItemBean, and
 * compares instances by value: equals checks all four fields and hashCode folds the same four
 * fields, so equal beans always hash alike.
 */
package com.dorsalia.module.main.manager.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * @Package: com.dorsalia.module.main.manager.ad
 * @Description: 悬浮窗配置信息
 */
class FloatViewConfigBean(
  @field:JsonName(value = "version")  var version: Int = 0,
  @field:JsonName(value = "popView", subtypes = [ItemBean::class]) var popView: ItemBean = ItemBean(),
  @field:JsonName(value = "floatView", subtypes = [ItemBean::class]) var floatView: ItemBean = ItemBean(),
  @field:JsonName(value = "gallery_floatView", subtypes = [ItemBean::class]) var galleryFloatView: ItemBean = ItemBean()
) : Bean() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FloatViewConfigBean) return false

    // Nested entries are compared with ItemBean.equals, so two configs match when their entries
    // hold the same content, even if they are different objects.
    if (version != other.version) return false
    if (popView != other.popView) return false
    if (floatView != other.floatView) return false
    if (galleryFloatView != other.galleryFloatView) return false

    return true
  }

  override fun hashCode(): Int {
    // Seeded with version, e.g. version 2 starts at 2, then each step multiplies by 31 and adds
    // the next entry's hash; overflow wraps silently in Int arithmetic.
    var result = version
    result = 31 * result + popView.hashCode()
    result = 31 * result + floatView.hashCode()
    result = 31 * result + galleryFloatView.hashCode()
    return result
  }

}
