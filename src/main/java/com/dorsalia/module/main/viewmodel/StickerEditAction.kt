/*
 * Declares the integer codes for sticker edit actions, numbered 1 to 10, and an IntDef annotation
 * that lets lint check Int values annotated with it against those codes. Values outside the list,
 * including 0, are flagged only by lint and are still plain Ints at runtime.
 */
package com.dorsalia.module.main.viewmodel

import androidx.annotation.IntDef

/**
 * 贴纸编辑动作
 *
 */
@IntDef(
    StickerEditAction.DELETE,
    StickerEditAction.EDIT,
    StickerEditAction.CROP,
    StickerEditAction.CHANGE_IMG,
    StickerEditAction.CHANGE_TIME,
    StickerEditAction.CHANGE_LENGTH,
    StickerEditAction.CHANGE_STYLE,
    StickerEditAction.BIND_ACTION,
    StickerEditAction.ADJUST_LOCATION,
    StickerEditAction.BIND_EVENT
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so nothing enforces these codes
 * at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class StickerEditAction {
    companion object {

        /**
         * 删除
         */
        const val DELETE = 1

        /**
         * 编辑
         */
        const val EDIT = 2

        /**
         * 剪切
         */
        const val CROP = 3

        /**
         * 更改图片
         */
        const val CHANGE_IMG = 4

        /**
         * 更改时间
         */
        const val CHANGE_TIME = 5

        /**
         * 更改长度
         */
        const val CHANGE_LENGTH = 6

        /**
         * 更改样式
         */
        const val CHANGE_STYLE = 7

        /**
         * 绑定动作
         */
        const val BIND_ACTION = 8

        /**
         * 调整位置
         */
        const val ADJUST_LOCATION = 9

        /**
         * 绑定事件
         */
        const val BIND_EVENT = 10
    }
}
