/*
 * Gathers the data of one home tab: categories, header entries, a user summary, ban info, an
 * unread count and title and word limits. Only the category and header lists have getters, and
 * both return the stored lists themselves, or null if unset.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.admin.BanInfoBean;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * class：HomeTabGeneral
 * describe：首页tab详细信息bean
 */
public class HomeTabGeneral extends Bean{

    @JsonName(value = "category",subtypes = CategoryBean.class)
    private List<CategoryBean> category;

    /**
     * The JSON key headerType maps to this list of header entries, not to a single type value.
     */
    @JsonName(value = "headerType", subtypes = BBSHomeHeadInfoType.class)
    private List<BBSHomeHeadInfoType> bbsHomeHeadInfoTypes;

    @JsonName(value = "user",subtypes = BBSUserGeneral.class)
    private BBSUserGeneral user;

    @JsonName(value = "banInfo", subtypes = BanInfoBean.class)
    private BanInfoBean banInfo;

    @JsonName(value = "unread")
    private int unread;

    @JsonName(value = "titleLimit")
    private int titleLimit;

    @JsonName(value = "wordLimit")
    private int wordLimit;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<BBSHomeHeadInfoType> getBbsHomeHeadInfoTypes() {
        return bbsHomeHeadInfoTypes;
    }
}
