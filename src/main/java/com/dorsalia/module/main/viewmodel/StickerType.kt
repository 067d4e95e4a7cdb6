/*
 * Lists sticker kinds as Int constants from 0 to 8 and an IntDef annotation that lets lint check
 * annotated Int values against them. Because retention is SOURCE, the check happens only at build
 * time and these are plain Ints at runtime.
 */
package com.dorsalia.module.main.viewmodel

import androidx.annotation.IntDef

/**
 * 贴纸类型
 *
 */
@IntDef(
    StickerType.All,
    StickerType.TextSticker,
    StickerType.DrawableSticker,
    StickerType.ProgressSticker,
    StickerType.ProgressLineSticker,
    StickerType.ShadowShapeSticker,
    StickerType.LineSticker,
    StickerType.ShadowShapeBitmapSticker,
    StickerType.OtherSticker
)
@Retention(AnnotationRetention.SOURCE)
annotation class StickerType {
    companion object {
        /**
         * All is 0, kept apart from the eight concrete kinds, which are numbered 1 to 8.
         */
        const val All = 0

        /**
         * 文本Sticker
         */
        const val TextSticker = 1

        /**
         * drawable形状Sticker
         */
        const val DrawableSticker = 2

        /**
         * 进度形状的Bitmap
         */
        const val ProgressSticker = 3

        /**
         * 进度直线
         */
        const val ProgressLineSticker = 4

        /**
         * 参数、形状
         */
        const val ShadowShapeSticker = 5

        /**
         * 直线
         */
        const val LineSticker = 6

        /**
         * 参数bitmap
         */
        const val ShadowShapeBitmapSticker = 7

        /**
         * 其他类型
         */
        const val OtherSticker = 8
    }
}
