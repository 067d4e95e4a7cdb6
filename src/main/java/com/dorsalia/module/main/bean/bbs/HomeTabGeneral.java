/*
 * Forum home page data: the same ban info, boards, limits and unread count as CategoryListBean,
 * plus the header notice types, the user block and a home-level create flag with its reason.
 * Unlike CategoryListBean it extends Bean, not BaseResultBean. List and object getters return
 * fields as parsed, so they may be null when the key is absent.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.admin.BanInfoBean;

import java.util.List;

/**
 * 论坛首页
 *
 */
public class HomeTabGeneral extends Bean {
    @JsonName(value = "banInfo", subtypes = BanInfoBean.class)
    private BanInfoBean banInfo;
    @JsonName(value = "category", subtypes = CategoryBean.class)
    private List<CategoryBean> category;
    /**
     * Filled from the key headerType, not bbsHomeHeadInfoTypes; the annotation value, not the
     * field name, decides which key is read.
     */
    @JsonName(value = "headerType", subtypes = BBSHomeHeadInfoType.class)
    private List<BBSHomeHeadInfoType> bbsHomeHeadInfoTypes;

    /**
     * Home-level counterpart of each CategoryBean's create flag and reason.
     */
    @JsonName("total_disable_create_reason")
    private String total_disable_create_reason;
    @JsonName("total_enable_create")
    private boolean total_enable_create;

    @JsonName("titleLimit")
    private int titleLimit;
    /**
     * 未读通知
     */
    @JsonName("unread")
    private int unread;
    @JsonName(value = "user", subtypes = BBSUserGeneral.class)
    private BBSUserGeneral user;
    @JsonName("wordLimit")
    private int wordLimit;

    public List<BBSHomeHeadInfoType> getBbsHomeHeadInfoTypes() {
        return bbsHomeHeadInfoTypes;
    }

    public void setBbsHomeHeadInfoTypes(List<BBSHomeHeadInfoType> bbsHomeHeadInfoTypes) {
        this.bbsHomeHeadInfoTypes = bbsHomeHeadInfoTypes;
    }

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

    public BBSUserGeneral getUser() {
        return user;
    }

    public int getWordLimit() {
        return wordLimit;
    }

    public String getTotal_disable_create_reason() {
        return total_disable_create_reason;
    }

    public boolean isTotal_enable_create() {
        return total_enable_create;
    }

    public void setTotal_disable_create_reason(String total_disable_create_reason) {
        this.total_disable_create_reason = total_disable_create_reason;
    }

    /**
     * These setters overwrite the parsed home-level create flag and reason.
     */
    public void setTotal_enable_create(boolean total_enable_create) {
        this.total_enable_create = total_enable_create;
    }
}
