package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Same shape as ReportImgBean, but data maps to ReportPicResultBean.
 */
public class ReportPicBean extends BaseResultBean {
	
	@JsonField(name = "data", type = ReportPicResultBean.class)
	private ReportPicResultBean reportResultBean;
	
	public ReportPicResultBean getReportResultBean(){
		return reportResultBean;
	}

}
