/*
 * String keys for three widget preview sources: self-made, featured and external. Each value is a
 * Chinese label, so matching compares the exact text.
 */
package com.dorsalia.module.main.widget.ui

import kotlin.annotation.AnnotationRetention

/**
 * 注释：桌面小组件预览
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class WidgetPreviewType {
    companion object {
        /**
         * 自定义的
         */
        const val SELF = "自定义"

        /**
         * 精选的
         */
        const val FEATURED = "精选"


        /**
         * 外部的
         */
        const val EXTERNAL = "外部"
    }
}
