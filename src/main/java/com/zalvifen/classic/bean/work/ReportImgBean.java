package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportImgBean extends BaseResultBean {
	
	@JsonName(value = "data", subtypes = ReportResultBean.class)
	private ReportResultBean reportResultBean;
	
	/**
	 * May return null if data was absent.
	 */
	public ReportResultBean getReportResultBean(){
		return reportResultBean;
	}

}
