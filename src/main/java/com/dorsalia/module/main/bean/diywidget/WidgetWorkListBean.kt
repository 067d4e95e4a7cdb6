package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * Counts default to 0 when the JSON omits them, and list starts empty rather than null.
 */
class WidgetWorkListBean : Bean() {

	@JsonField(subtypes = [WidgetWorkPlugBean::class], value = "list")
	var list = mutableListOf<WidgetWorkPlugBean>()

	@JsonField("pageSize")
	var pageSize: Int = 0

	@JsonField("totalPage")
	var totalPage: Int = 0

	@JsonField("total")
	var total: Int = 0

}
