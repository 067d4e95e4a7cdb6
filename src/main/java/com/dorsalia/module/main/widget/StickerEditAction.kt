/*
 * Integer codes 1 to 11 for the actions a sticker editor can request, such as delete, crop, image
 * swap, time, length, style and event binding. Source retention drops the annotation at compile
 * time, but the const values are still inlined wherever they are used.
 */
package com.dorsalia.module.main.widget

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class StickerEditAction {

    companion object {

        /**
         * 删除sticker
         */
        const val DELETE = 1

        /**
         * 编辑界面
         */
        const val EDIT = 2

        /**
         * 裁切
         */
        const val CROP = 3

        /**
         * 替换图片
         */
        const val CHANGE_IMG = 4

        /**
         * 修改时间
         */
        const val CHANGE_TIME = 5

        /**
         * 修改长度
         */
        const val CHANGE_LENGTH = 6

        /**
         * 修改样式
         */
        const val CHANGE_STYLE = 7

        /**
         * 绑定图标动作
         */
        const val BIND_ACTION = 8

        /**
         * 调整位置
         */
        const val ADJUST_LOCATION = 9

        /**
         * 绑定不同事件，修改内容
         */
        const val BIND_EVENT = 10

        /**
         * 快速换图
         */
        const val CHANGE_IMG_QUICK_EDIT = 11
    }
}
