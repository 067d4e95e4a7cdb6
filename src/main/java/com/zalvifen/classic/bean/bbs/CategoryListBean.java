/*
 * Extends BaseResultBean with a category list, ban info, an unread count and title and word
 * limits, declaring no accessors of its own.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.admin.BanInfoBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * class：CategoryListBean
 * describe：门类列表bean对象
 */
public class CategoryListBean extends BaseResultBean {

    @JsonName(value = "category", subtypes = CategoryBean.class)
    private List<CategoryBean> category;

    @JsonName(value = "banInfo", subtypes = BanInfoBean.class)
    private BanInfoBean banInfo;

    @JsonName(value = "unread")
    private int unread;

    /**
     * Both limits are ints and read 0 when not set.
     */
    @JsonName(value = "titleLimit")
    private int titleLimit;

    @JsonName(value = "wordLimit")
    private int wordLimit;

}
