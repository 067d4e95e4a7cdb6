/*
 * Result listing a user's works: author details read from the userInfo key, a count, and the
 * listMap array of work types as UserWorkTypeBean entries. getAuthorInfo returns null when
 * userInfo is absent.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class UserWorkBean extends BaseResultBean {

    @JsonName(value = "userInfo", subtypes = AuthorInfoDetailBean.class)
    private AuthorInfoDetailBean authorInfo;

    @JsonName(value = "count")
    private int count;

    @JsonName(value = "listMap", subtypes = UserWorkTypeBean.class)
    private List<UserWorkTypeBean> workTypeList;

    public AuthorInfoDetailBean getAuthorInfo() {
        return authorInfo;
    }
}
