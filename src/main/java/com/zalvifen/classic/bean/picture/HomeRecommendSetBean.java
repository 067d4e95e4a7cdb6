package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.bean.work.ContributeListBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Adds only a title to ContributeListBean. A missing title reads as "".
 */
public class HomeRecommendSetBean extends ContributeListBean {
    @JsonField(name = "title")
    private String title;

    public String getTitle() {
        return title==null?"":title;
    }
}
