/*
 * Holds a list of pic and label pairs under the "list" key. It is filled through setList and has
 * no getter here.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ReportPicDataBean extends Bean {
	
	@JsonName(value ="list", subtypes = ReportPicInfoBean.class)
	private List<ReportPicInfoBean> list;
	
	
	public void setList(List<ReportPicInfoBean> list) {
		this.list = list;
	}
	
}
