/*
 * Integer codes 1 to 10 that name which edit option the user picked, ranging from transparency
 * effect and certification to theme, praise state and template. Each value is distinct, so one Int
 * can carry the choice and be matched in a when branch.
 */
package com.dorsalia.module.main.card

import kotlin.annotation.AnnotationRetention

/**
 * 用于编辑的选择
 *
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EditActionFlag {
    companion object {
        /**
         * 选择透明效果
         */
         const val CHOOSE_PIC_BG = 1

        /**
         * 选择认证
         */
         const val CHOOSE_CERTIFICATION = 2

        /**
         * 选择自定义
         */
         const val CHOOSE_SELF_DEFINE = 3

        /**
         * 移除水印
         */
        const val CHOOSE_REMOVE_MARK = 4

        /**
         * 选择feed lottie 效果
         */
         const val CHOOSE_LOTTIE = 5

        /**
         * 替换头像
         */
         const val CHOOSE_AVATAR = 6

        /**
         * 全局特效
         */
        const val CHOOSE_FULL_EFFECT = 7

        /**
         * 选择专属主题
         */
        const val CHOOSE_THEME = 8

        /**
         * 选择点赞状态
         */
        const val CHOOSE_PRAISE = 9

        /**
         * 选择模板
         */
        const val CHOOSE_TEMPLATE = 10
    }
}
