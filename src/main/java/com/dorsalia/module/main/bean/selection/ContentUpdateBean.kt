package com.dorsalia.module.main.bean.selection

import com.dorsalia.lib.instrument.bean.Bean

/**
 * 更新内容
 */
data class ContentUpdateBean(
        val code: Long,
        val msg: String,
        val data: ContentUpdateDataBean) : Bean()
