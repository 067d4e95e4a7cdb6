/*
 * Carries an author's works on top of BaseResultBean. It holds the author details, a total count,
 * the PicStyleBean with image style suffixes, and the work list read from the JSON key list.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者详情
 */

public class AuthorWorkBean extends BaseResultBean {

    @JsonName(value = "authorInfo", subtypes = AuthorInfoDetailBean.class)
    private AuthorInfoDetailBean authorInfo;//作者信息，object

    @JsonName(value = "count")
    private int count;//作品总数，int

    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;//图片各种规格

    @JsonName(value = "list", subtypes = ContributeDetailBean.class)
    private List<ContributeDetailBean> works;//作品列表，List

    public AuthorInfoDetailBean getAuthorInfo() {
        return authorInfo;
    }

    public int getCount() {
        return count;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    /**
     * When no list was set, each call returns a new empty ArrayList, so items added to that list
     * are not kept in the bean.
     */
    public List<ContributeDetailBean> getWorks() {
        return works == null ? new ArrayList<>() : works;
    }
}
