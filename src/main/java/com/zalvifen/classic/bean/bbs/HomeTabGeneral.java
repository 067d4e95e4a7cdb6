package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.admin.BanInfoBean;
import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * class：HomeTabGeneral
 * describe：首页tab详细信息bean
 */
public class HomeTabGeneral extends Bean{

    @JsonField(name = "category",type = CategoryBean.class)
    private List<CategoryBean> category;

    /**
     * Filled from the headerType key; the getter returns the list itself.
     */
    @JsonField(name = "headerType", type = BBSHomeHeadInfoType.class)
    private List<BBSHomeHeadInfoType> bbsHomeHeadInfoTypes;

    @JsonField(name = "user",type = BBSUserGeneral.class)
    private BBSUserGeneral user;

    @JsonField(name = "banInfo", type = BanInfoBean.class)
    private BanInfoBean banInfo;

    @JsonField(name = "unread")
    private int unread;

    @JsonField(name = "titleLimit")
    private int titleLimit;

    @JsonField(name = "wordLimit")
    private int wordLimit;

    /**
     * Returns the stored list without a null fallback, unlike the list getters in post beans.
     */
    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<BBSHomeHeadInfoType> getBbsHomeHeadInfoTypes() {
        return bbsHomeHeadInfoTypes;
    }
}
