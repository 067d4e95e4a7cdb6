/*
 * Wraps the categoryList array of categories. The field name differs from the JSON key, but
 * getCategoryList returns that parsed list, or null when the key is absent.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ContributeTypeGeneral extends Bean {

	@JsonName(value = "categoryList", subtypes = ContributeClassificationBean.class)
	private List<ContributeClassificationBean> contributeListBean;
	
	public List<ContributeClassificationBean> getCategoryList() {
		return contributeListBean;
	}
	
}
