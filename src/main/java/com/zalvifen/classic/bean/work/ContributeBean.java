package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

public class ContributeBean extends BaseResultBean {
	
	@JsonField(name = "data", type = ContributeListBean.class)
	private ContributeListBean contributeListBean;

	/**
	 * Always 20068, fixed at construction and never changed.
	 */
	private final int successCode;
	
	public ContributeBean(){
		successCode = 20068;
	}
	
}
