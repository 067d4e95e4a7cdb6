/*
 * Board list response: extends BaseResultBean and adds ban info, the boards as CategoryBean
 * elements (subtypes names the element class), title and word limits and an unread notice count.
 * Getters return parsed values unchanged, so banInfo and category may be null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.admin.BanInfoBean;

import java.util.List;

public class CategoryListBean extends BaseResultBean {
    @JsonName(value = "banInfo", subtypes = BanInfoBean.class)
    private BanInfoBean banInfo;
    @JsonName(value = "category", subtypes = CategoryBean.class)
    private List<CategoryBean> category;
    @JsonName("titleLimit")
    private int titleLimit;
    /**
     * 未读通知
     */
    @JsonName("unread")
    private int unread;
    @JsonName("wordLimit")
    private int wordLimit;

    public BanInfoBean getBanInfo() {
        return banInfo;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public int getTitleLimit() {
        return titleLimit;
    }

    public int getUnread() {
        return unread;
    }

    public int getWordLimit() {
        return wordLimit;
    }
}
