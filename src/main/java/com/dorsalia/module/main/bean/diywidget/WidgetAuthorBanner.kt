/*
 * Holds an author banner's image URL and click URL from JSON; other classes can read them but not
 * set them.
 */
package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetAuthorBanner : Bean() {

	@JsonName("clickUrl")
	var clickUrl: String? = null
		private set

	@JsonName("bannerUrl")
	var bannerUrl: String? = null
		private set

}
