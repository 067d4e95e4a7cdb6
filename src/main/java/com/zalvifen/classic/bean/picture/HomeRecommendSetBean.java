/*
 * A contribution list with an added title, where a missing title reads as an empty string.
 */
package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.bean.work.ContributeListBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class HomeRecommendSetBean extends ContributeListBean {
    @JsonName(value = "title")
    private String title;

    public String getTitle() {
        return title==null?"":title;
    }
}
