/*
 * A rater's level code and title, with two lookups that turn the code into a drawable resource id
 * for two different screens.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class RaterDetailBean extends Bean {
	
	@JsonName(value = "code")
	private int code;
	
	@JsonName(value = "title")
	private String title;

    // drawable ids indexed by the rater level code
    private Integer[] worksLevelIcons = new Integer[] {0, R.drawable.works_personal_center_icon_rater_level_1, R.drawable.works_personal_center_icon_rater_level_2, R.drawable.works_personal_center_icon_rater_level_3};
    /**
     * Indexed the same way as worksLevelIcons, but holding the personal center drawables.
     */
    private Integer[] personalLevelIcons = new Integer[] {0, R.drawable.personal_center_icon_rater_level_01, R.drawable.personal_center_icon_rater_level_02, R.drawable.personal_center_icon_rater_level_03};

	public int getCode() {
		return code;
	}

    /**
     * The code is used directly as the array index, so only 0 to 3 are valid. Code 2 gives the
     * level-2 drawable, code 0 gives 0 rather than a drawable id, and any other code throws
     * ArrayIndexOutOfBoundsException. getPersonalLevelIcon follows the same rule.
     */
    public Integer getWorksLevelIcon() {
        int level = getCode();
        return worksLevelIcons[level];
    }

    public Integer getPersonalLevelIcon() {
        int level = getCode();
        return personalLevelIcons[level];
    }

}
