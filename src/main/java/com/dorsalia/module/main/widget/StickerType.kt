/*
 * Integer codes for sticker kinds, from text and drawable stickers to progress bars, shapes, lines
 * and the various groups.
 */
package com.dorsalia.module.main.widget

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class StickerType {

    /**
     * Values run 1 to 9 and then jump to 16, 17 and 18, so 10 to 15 match no kind. All is 0.
     * Source retention leaves no annotation at runtime.
     */
    companion object {

        /**
         * 文字
         */
        const val TextSticker = 1

        /**
         * 图标
         */
        const val DrawableSticker = 2

        /**
         * 进度条
         */
        const val ProgressSticker = 3

        /**
         * 线条进度条
         */
        const val ProgressLineSticker = 4

        /**
         * 阴影形状
         */
        const val ShadowShapeSticker = 5

        /**
         * 线条
         */
        const val LineSticker = 6

        /**
         * 阴影图片
         */
        const val ShadowShapeBitmapSticker = 7

        /**
         * 其他ST
         */
        const val OtherSticker = 8

        /**
         * 普通的组
         */
        const val ContainerSticker = 9

        /**
         * 图标组
         */
        const val IconSticker = 16

        /**
         * 形状
         */
        const val ShapeSticker = 17

        /**
         * 根组
         */
        const val RootContainerSticker = 18

        /**
         * 所有
         */
        const val All = 0
    }
}
