package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

public class ContributeTypeGeneral extends Bean {

	/**
	 * Despite the field name, this holds categories from the categoryList key. The getter may
	 * return null.
	 */
	@JsonField(name = "categoryList", type = ContributeClassificationBean.class)
	private List<ContributeClassificationBean> contributeListBean;
	
	public List<ContributeClassificationBean> getCategoryList() {
		return contributeListBean;
	}
	
}
