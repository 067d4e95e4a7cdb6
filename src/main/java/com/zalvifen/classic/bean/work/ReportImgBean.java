/*
 * Result envelope whose "data" object is parsed into a ReportUserImgDetailBean; the getter returns
 * it as is, or null when it is missing.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.user.ReportUserImgDetailBean;

public class ReportImgBean extends BaseResultBean {
	
	@JsonName(value = "data", subtypes = ReportUserImgDetailBean.class)
	private ReportUserImgDetailBean reportResultBean;
	
	public ReportUserImgDetailBean getReportResultBean(){
		return reportResultBean;
	}

}
