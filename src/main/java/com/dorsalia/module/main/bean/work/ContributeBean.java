/*
 * Wraps a BaseResultBean response whose data key holds a ContributeListBean, and adds a check on
 * the result code.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class ContributeBean extends BaseResultBean {
    /**
     * isNoPermission is true only when getCode() equals this value.
     */
    private final int NO_PERMISSION_CODE = 20068;

    @JsonName(value = "data", subtypes = ContributeListBean.class)
    private ContributeListBean contributeListBean;

    public ContributeListBean getData() {
        return contributeListBean;
    }

    public boolean isNoPermission() {
        return getCode() == NO_PERMISSION_CODE;
    }
}
