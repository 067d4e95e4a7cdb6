/*
 * Result envelope whose "data" is parsed into a ContributePhotoListBean. isContributeSuccess
 * compares the code from BaseResultBean with the literal 20068, which is also stored in
 * successCode; the two are not linked, so changing one leaves the other as it was.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributePhotoBean extends BaseResultBean {
	
	@JsonName(value = "data", subtypes = ContributePhotoListBean.class)
	private ContributePhotoListBean contributePhotoListBean;

	private final int successCode;
	
	public ContributePhotoBean(){
		successCode = 20068;
	}

    public ContributePhotoListBean getContributePhotoListBean() {
        return contributePhotoListBean;
    }
	
	public boolean isContributeSuccess() {
		return getCode() == 20068;
	}

}
