package com.dorsalia.module.main.notice

/**
 * Unread counts of the notice centre, nested under data.
 */
data class UnReadDataBean(
    val data: UnReadNoticeBean = UnReadNoticeBean()
)
