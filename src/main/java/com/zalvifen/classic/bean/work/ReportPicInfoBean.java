package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class ReportPicInfoBean extends Bean {

	@JsonField(name ="pic")
	private String pic;
	
	@JsonField(name ="label")
	private String label;
	
	/**
	 * This is the only constructor, and both values are stored as given, null included.
	 */
	public ReportPicInfoBean(String pic, String label){
		this.pic = pic;
		this.label = label;
	}
	
}
