/*
 * Delivers one of two outcomes: a loaded ThemeCategoryBean, or an error string in its place.
 */
package com.dorsalia.module.main.huaweiwechat.callback

import com.dorsalia.module.main.bean.huaweitheme.ThemeCategoryBean

/**
 * 主题category callback
 */
interface ThemeCategoryCallback {

    fun onLoaded(category: ThemeCategoryBean)

    fun onError(error: String)
}
