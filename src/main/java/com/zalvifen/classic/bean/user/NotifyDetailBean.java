package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Notification and permission flags; each ContributeStatus getter may return null.
 */
public class NotifyDetailBean extends Bean {
    private final int initialValue = 0;

    @JsonField(name = "selectedTopicStatus")
    private boolean selectedTopicStatus;

    @JsonField(name = "userUnreadPost")
    private int userUnreadPost;

    @JsonField(name = "ugcWorkPushStatus")
    private boolean ugcWorkPushStatus;

    @JsonField(name = "ugc", type = ExamineStatus.class)
    private ExamineStatus examineStatus;

    @JsonField(name = "wallpaperContribute", type = ContributeStatus.class)
    private ContributeStatus wallPaperContributeStatus;

    /**
     * Key "profileContribute" feeds the avatar status, and "qqsetContribute" below feeds the set
     * status.
     */
    @JsonField(name = "profileContribute", type = ContributeStatus.class)
    private ContributeStatus avatarContributeStatus;

    @JsonField(name = "qqsetContribute", type = ContributeStatus.class)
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
        // True only for a positive count; 0 and negative values mean no unread posts.
        return userUnreadPost > initialValue;
    }
}
