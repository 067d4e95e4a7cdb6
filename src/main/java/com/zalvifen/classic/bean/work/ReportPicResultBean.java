package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

public class ReportPicResultBean extends Bean {
	
	/**
	 * pics is a list of plain strings read through getUrl, and it may be null.
	 */
	@JsonField(name = "pics", type = String.class)
	private List<String> url;
	
	@JsonField(name = "picStyle", type = PicStyleBean.class)
	private PicStyleBean picStyle;
	
	public List<String> getUrl() {
		return url;
	}
	
}
