package com.dorsalia.module.main.notice

/**
 * One page of notices of one type. nextPageNum is 0 on the last page.
 */
data class NoticeDataBean(
    val list: ArrayList<NoticeDetailBean> = arrayListOf(),
    val pageNum: Int = 1,
    val nextPageNum: Int = 0
) {
    val nextPage: Boolean
        get() = nextPageNum > 0
}
