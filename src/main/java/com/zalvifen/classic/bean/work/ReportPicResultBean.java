/*
 * Parsed result holding the "pics" strings in url plus a picStyle. getUrl returns that list, or
 * null when it is absent; picStyle has no getter here.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ReportPicResultBean extends Bean {
	
	@JsonName(value = "pics", subtypes = String.class)
	private List<String> url;
	
	@JsonName(value = "picStyle", subtypes = PicStyleBean.class)
	private PicStyleBean picStyle;
	
	public List<String> getUrl() {
		return url;
	}
	
}
