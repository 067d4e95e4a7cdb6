/*
 * Result envelope whose "data" object is parsed into a ReportPicResultBean; getReportResultBean
 * returns it unchanged, or null when it is absent.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportPicBean extends BaseResultBean {
	
	@JsonName(value = "data", subtypes = ReportPicResultBean.class)
	private ReportPicResultBean reportResultBean;
	
	public ReportPicResultBean getReportResultBean(){
		return reportResultBean;
	}

}
