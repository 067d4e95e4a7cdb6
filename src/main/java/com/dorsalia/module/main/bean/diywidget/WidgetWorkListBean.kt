/*
 * Holds one page of widget work results from JSON: the items in list plus the pageSize, totalPage
 * and total counts, which start empty or at zero.
 */
package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetWorkListBean : Bean() {

	@JsonName(subtypes = [WidgetWorkPlugBean::class], value = "list")
	var list = mutableListOf<WidgetWorkPlugBean>()

	@JsonName("pageSize")
	var pageSize: Int = 0

	@JsonName("totalPage")
	var totalPage: Int = 0

	@JsonName("total")
	var total: Int = 0

}
