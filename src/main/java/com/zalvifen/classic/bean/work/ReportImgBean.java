package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

public class ReportImgBean extends BaseResultBean {
	
	@JsonField(name = "data", type = ReportResultBean.class)
	private ReportResultBean reportResultBean;
	
	/**
	 * May return null if data was absent.
	 */
	public ReportResultBean getReportResultBean(){
		return reportResultBean;
	}

}
