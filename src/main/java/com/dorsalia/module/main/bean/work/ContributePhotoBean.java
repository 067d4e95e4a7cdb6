/*
 * Wraps a BaseResultBean response whose data key holds a ContributePhotoListBean, with the same
 * result-code check as ContributeBean.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

/**
 * 影友圈
 */

public class ContributePhotoBean extends BaseResultBean {
    /**
     * isNoPermission is true only when getCode() equals this value.
     */
    private final int NO_PERMISSION_CODE = 20068;

    @JsonName(value = "data", subtypes = ContributePhotoListBean.class)
    private ContributePhotoListBean contributePhotoListBean;

    public ContributePhotoListBean getData() {
        return contributePhotoListBean;
    }

    public boolean isNoPermission() {
        return  getCode() == NO_PERMISSION_CODE;
    }
}
