package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Exposes only a setter; nothing in this class reads the list back.
 */
public class ReportPicDataBean extends Bean {
	
	@JsonField(name ="list", type = ReportPicInfoBean.class)
	private List<ReportPicInfoBean> list;
	
	
	public void setList(List<ReportPicInfoBean> list) {
		this.list = list;
	}
	
}
