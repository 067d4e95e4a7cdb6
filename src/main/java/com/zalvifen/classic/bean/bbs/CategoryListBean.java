package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.admin.BanInfoBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * class：CategoryListBean
 * describe：门类列表bean对象
 */
public class CategoryListBean extends BaseResultBean {

    /**
     * Shares category, banInfo, unread and limit keys with HomeTabGeneral but extends
     * BaseResultBean instead of Bean.
     */
    @JsonField(name = "category", type = CategoryBean.class)
    private List<CategoryBean> category;

    @JsonField(name = "banInfo", type = BanInfoBean.class)
    private BanInfoBean banInfo;

    @JsonField(name = "unread")
    private int unread;

    @JsonField(name = "titleLimit")
    private int titleLimit;

    @JsonField(name = "wordLimit")
    private int wordLimit;

}
