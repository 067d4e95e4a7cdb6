/*
 * Maps a rater's numeric level code to drawable resources for two screens and exposes the rater's
 * title.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.R;

public class RaterDetailBean extends Bean {
    @JsonName("code")
    private int code;
    @JsonName("title")
    private String title;
    /**
     * Index 0 holds 0, not a drawable, so code 0 yields 0, while codes 1 to 3 pick the matching
     * level icon. Any code outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] levelArray = new Integer[]{
            0,
            R.drawable.works_personal_center_icon_rater_level_1,
            R.drawable.works_personal_center_icon_rater_level_2,
            R.drawable.works_personal_center_icon_rater_level_3,
    };
    private Integer[] userCenterLevelArray =  new Integer[]{
            0,
            R.drawable.personal_center_icon_rater_level_01,
            R.drawable.personal_center_icon_rater_level_02,
            R.drawable.personal_center_icon_rater_level_03,
    };

    public int getCode() {
        return code;
    }

    public Integer getLevelIcon() {
        int code = getCode();
        return levelArray[code];
    }

    /**
     * A null title becomes "".
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Uses the same indexing by code as getLevelIcon, but on userCenterLevelArray.
     */
    public Integer getUserCenterLevelIcon() {
        int code = getCode();
        return userCenterLevelArray[code];
    }
}
