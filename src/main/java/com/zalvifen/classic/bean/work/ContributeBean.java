/*
 * Result envelope whose "data" object is parsed into a ContributeListBean; the constructor fixes
 * successCode at 20068 for every instance.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributeBean extends BaseResultBean {
	
	@JsonName(value = "data", subtypes = ContributeListBean.class)
	private ContributeListBean contributeListBean;

	private final int successCode;
	
	public ContributeBean(){
		successCode = 20068;
	}
	
}
