/*
 * Integer codes for notification kinds: like, star, comment, broadcast and private letter.
 */
package com.dorsalia.module.main.notice

import kotlin.annotation.AnnotationRetention

/**
 * 注释：通知类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ClickType {
    /**
     * The numbers do not follow declaration order (LIKE is 1, STAR 2, COMMENT 3), so compare by
     * constant, never by position.
     */
    companion object {
        /**
         * 点赞
         */
         const val LIKE = 1

        /**
         * 评论
         */
        const val COMMENT = 3

        /**
         * 收藏
         */
         const val STAR = 2

        /**
         * 广播
         */
         const val BROADCAST = 4

        /**
         * 私信
         */
        const val PRIVATELETTER = 5
    }
}
