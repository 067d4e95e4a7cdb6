package com.dorsalia.module.main.notice

/**
 * Unread count per notice type.
 */
data class UnReadNoticeBean(
    val broadcast: Int = 0,
    val privateLetter: Int = 0,
    val comment: Int = 0,
    val like: Int = 0,
    val follow: Int = 0
)
