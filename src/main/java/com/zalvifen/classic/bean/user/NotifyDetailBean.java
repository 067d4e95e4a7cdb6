/*
 * Notification state read from JSON: flags for selected topics and UGC work pushes, an unread post
 * count, the ugc review status, and three ContributeStatus objects for wallpaper, profile and
 * qqset contributions. The object getters return null when their keys are absent.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NotifyDetailBean extends Bean {
    private final int initialValue = 0;

    @JsonName(value = "selectedTopicStatus")
    private boolean selectedTopicStatus;

    @JsonName(value = "userUnreadPost")
    private int userUnreadPost;

    @JsonName(value = "ugcWorkPushStatus")
    private boolean ugcWorkPushStatus;

    @JsonName(value = "ugc", subtypes = ExamineStatus.class)
    private ExamineStatus examineStatus;

    @JsonName(value = "wallpaperContribute", subtypes = ContributeStatus.class)
    private ContributeStatus wallPaperContributeStatus;

    @JsonName(value = "profileContribute", subtypes = ContributeStatus.class)
    private ContributeStatus avatarContributeStatus;

    @JsonName(value = "qqsetContribute", subtypes = ContributeStatus.class)
    private ContributeStatus setContributeStatus;

    public boolean isUgcWorkPushStatus() {
        return ugcWorkPushStatus;
    }

    public ContributeStatus getWallPaperContributeStatus() {
        return wallPaperContributeStatus;
    }

    public ContributeStatus getAvatarContributeStatus() {
        return avatarContributeStatus;
    }

    public ContributeStatus getSetContributeStatus() {
        return setContributeStatus;
    }

    public ExamineStatus getExamineStatus() {
        return examineStatus;
    }

    public boolean hasUnreadPost() {
        // Compares against initialValue, which is 0. A count of 3 gives true, while 0, a negative
        // count or an absent key, which leaves the count at 0, gives false.
        return userUnreadPost > initialValue;
    }
}
