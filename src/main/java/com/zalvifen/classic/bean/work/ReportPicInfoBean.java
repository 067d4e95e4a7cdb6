/*
 * A single pic and label pair, set through the two-argument constructor and mapped to the "pic"
 * and "label" keys, with no accessors.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportPicInfoBean extends Bean {

	@JsonName(value ="pic")
	private String pic;
	
	@JsonName(value ="label")
	private String label;
	
	public ReportPicInfoBean(String pic, String label){
		this.pic = pic;
		this.label = label;
	}
	
}
