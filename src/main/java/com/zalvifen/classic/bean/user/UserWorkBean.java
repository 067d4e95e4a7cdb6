package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Author works response: author info from "userInfo", plus a count and per-type entries from
 * "listMap". Only authorInfo has a getter.
 */
public class UserWorkBean extends BaseResultBean {

    @JsonField(name = "userInfo", type = AuthorInfoDetailBean.class)
    private AuthorInfoDetailBean authorInfo;

    @JsonField(name = "count")
    private int count;

    @JsonField(name = "listMap", type = UserWorkTypeBean.class)
    private List<UserWorkTypeBean> workTypeList;

    public AuthorInfoDetailBean getAuthorInfo() {
        return authorInfo;
    }
}
