/*
 * String keys for widget layer kinds, each equal to its own name, plus lookups that map a key to a
 * Chinese label or to a drawable resource id. Both lookups end in an else branch, so unknown keys
 * get a fallback instead of an exception. Source retention keeps the annotation out of compiled
 * code.
 */
package com.dorsalia.module.main.widgetv4.widget

import com.dorsalia.module.main.R
import kotlin.annotation.AnnotationRetention

/**
 * 注释：自定义小组件
 */
@Retention(AnnotationRetention.SOURCE)
annotation class WidgetType {
    companion object {
        /**
         * 不带文本的进度条
         */
        const val Progress = "Progress"

        /**
         * 不带文本的图标,可以是音乐控制
         */
        const val Drawable = "Drawable"

        /**
         * 图标类型 一般是drawable打包过
         */
        const val Icon = "Icon"

        /**
         * 只带文本的图标
         */
        const val Text = "Text"

        /**
         * 纯色或者图片的形状的
         */
        const val Shape = "Shape"

        /**
         * NONE has no branch in either lookup, so it gets the fallback label "其他" and the grid
         * icon.
         */
        const val NONE = "NONE"

        /**
         * 组件，这里特指堆叠组
         */
        const val StackLayerContainer = "StackLayerContainer"

        /**
         * 组件，这里特指重叠组
         */
        const val OverlapLayerContainer = "OverlapLayerContainer"

        /**
         * 组件, 这里特指根组
         */
        const val RootLayerContainer = "RootLayerContainer"

        /**
         * 画廊
         */
        const val KomponentLayer = "KomponentLayer"

        /**
         * Compares by String equality and is case-sensitive: "Shape" gives "形状", while "shape" or
         * any unknown key gives "其他".
         */
        fun getLabel(key: String): String {
            return when (key) {
                Progress -> "进度条"
                Drawable -> "图片"
                Icon -> "图标"
                Text -> "文本"
                Shape -> "形状"
                StackLayerContainer -> "堆叠组"
                OverlapLayerContainer -> "重叠组"
                KomponentLayer -> "组件"
                RootLayerContainer -> "根"
                else -> "其他"
            }
        }

        /**
         * RootLayerContainer has no branch here. Like KomponentLayer and any unknown key, it
         * returns widgetv3_grid_icon.
         */
        fun getIconResource(key: String): Int {
            return when (key) {
                Progress -> R.drawable.widgetv3_progress_icon
                Drawable -> R.drawable.widgetv3_drawable_layer_icon
                Icon -> R.drawable.ic_widget_icon_icon
                Text -> R.drawable.widgetv3_text_icon
                Shape -> R.drawable.widgetv3_shape_icon
                StackLayerContainer -> R.drawable.widgetv3_stack_layer_icon
                OverlapLayerContainer -> R.drawable.widgetv3_overlap_layer_icon
                KomponentLayer -> R.drawable.widgetv3_grid_icon
                else -> R.drawable.widgetv3_grid_icon
            }
        }
    }


}
