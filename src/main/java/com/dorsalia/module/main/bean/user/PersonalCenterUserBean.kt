package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean

/**
 * An author's page: the author, the follow state and counts, and one page of the author's
 * published widgets. Counts default to 0 when the JSON omits them, and list starts empty.
 */
class PersonalCenterUserBean : Bean() {

	@JsonName(value = "user", subtypes = [User::class])
	var user: User? = null

	// 当前用户是否已关注该作者
	@JsonName("follow")
	var follow: Boolean = false

	// 关注数
	@JsonName("followCount")
	var followCount: Int = 0

	// 粉丝数
	@JsonName("beenFollowCount")
	var beenFollowCount: Int = 0

	// 作品获赞数
	@JsonName("workBeenLikeCount")
	var workBeenLikeCount: Int = 0

	@JsonName(subtypes = [WidgetWorkPlugBean::class], value = "list")
	var list = mutableListOf<WidgetWorkPlugBean>()

	@JsonName("pageSize")
	var pageSize: Int = 0

	@JsonName("totalPage")
	var totalPage: Int = 0

	@JsonName("total")
	var total: Int = 0

}
