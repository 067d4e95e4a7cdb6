/*
 * Topic detail response: topic flags and counters, the floors under posts, a paging start, and the
 * sx, ssx and psx strings that initPostGeneral hands to each floor's PostFloorBean.initPost.
 * toPraise, cancelPraise, toHate and cancelHate update the like and tread counts and flags locally
 * from the current flags, and after any of them at most one flag is true. Collect state is a
 * separate flag with no counter. Most string getters return an empty string for null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情数据
 *
 */

public class PostDetailBean extends BaseResultBean {
    @JsonName("cid")
    private String cid;
    /**
     * 踩的数量
     */
    @JsonName("tread_count")
    private int hateCount;
    @JsonName("collection_status")
    private boolean isCollected;
    /**
     * 是否已点踩
     */
    @JsonName("tread_status")
    private boolean isHated;
    /**
     * 是否点赞
     */
    @JsonName("like_status")
    private boolean isPraised;
    @JsonName(value = "posts", subtypes = PostFloorBean.class)
    private List<PostFloorBean> list;
    /**
     * 主贴的作者id
     */
    @JsonName("uid")
    private String mainUid;
    @JsonName("nextStart")
    private String nextStart;
    /**
     * 是否置顶
     */
    @JsonName("pinned")
    private boolean pinned;
    /**
     * 评论总数量
     */
    @JsonName("postcount")
    private long postcount;
    /**
     * 赞的数量
     */
    @JsonName("liked_count")
    private int praisedCount;
    @JsonName("psx")
    private String psx;
    @JsonName("ssx")
    private String ssx;
    @JsonName("suffix")
    private String suffix;
    @JsonName("sx")
    private String sx;
    @JsonName("tid")
    private long tid;
    @JsonName("title")
    private String title;

    /**
     * Counts are computed from the old flags before the flags are overwritten; setting the flags
     * first would make the count helpers see the new state. Example, toHate while liked with liked
     * 5 and tread 2: liked becomes 4, tread becomes 3, the like flag is false and the tread flag
     * is true.
     */
    private void clickHate(boolean isClick) {
        setPraisedCount(getClickHateNewPraiseCount(this.isPraised, this.praisedCount, isClick));
        setHateCount(getClickHateNewHateCount(this.isHated, this.hateCount));
        setPraised(false);
        setHated(isClick);
    }

    /**
     * Example, toPraise while treaded with liked 5 and tread 3: liked becomes 6, tread becomes 2,
     * the like flag is true and the tread flag is false. cancelPraise expects isPraised to be
     * true: liked goes from 6 to 5, and tread is untouched because isClick is false.
     */
    private void clickPraise(boolean isClick) {
        setPraisedCount(getClickPraiseNewPraiseCount(this.isPraised, this.praisedCount));
        setHateCount(getClickPraiseNewHateCount(this.isHated, this.hateCount, isClick));
        setPraised(isClick);
        setHated(false);
    }

    /**
     * Runs initPost on each floor in place and returns the same list. When posts was absent,
     * getList gives a fresh empty list, so nothing is stored. sx, ssx and psx pass through
     * getters, so they are never null.
     */
    public static List<PostFloorBean> initPostGeneral(PostDetailBean postDetailBean) {
        List<PostFloorBean> list = postDetailBean.getList();
        Logger.logDebug("test_post_list", "data size:[" + list.size() + "]");
        for (PostFloorBean postFloorBean : list) {
            PostFloorBean.initPost(postFloorBean, postDetailBean.getSx(), postDetailBean.getSsx(), postDetailBean.getPsx());
        }
        return list;
    }
    public void cancelCollect() {
        this.isCollected = false;
    }

    public void cancelHate() {
        clickHate(false);
    }

    public void cancelPraise() {
        clickPraise(false);
    }

    /**
     * cid is kept as a string and parsed on each call; Integer.valueOf throws
     * NumberFormatException when it is null or not numeric.
     */
    public int getCid() {
        return Integer.valueOf(this.cid);
    }

    public int getHateCount() {
        return this.hateCount;
    }

    /**
     * Returns a new empty list when posts was absent; items added to that list are not kept on the
     * bean.
     */
    public List<PostFloorBean> getList() {
        return this.list == null ? new ArrayList() : this.list;
    }

    public String getMainUid() {
        return this.mainUid == null ? "" : this.mainUid;
    }

    public String getNextStart() {
        return this.nextStart == null ? "" : this.nextStart;
    }

    public long getPostcount() {
        return this.postcount;
    }

    public int getPraisedCount() {
        return this.praisedCount;
    }

    public String getPsx() {
        return this.psx == null ? "" : this.psx;
    }

    public String getSsx() {
        return this.ssx == null ? "" : this.ssx;
    }

    public String getSuffix() {
        return this.suffix == null ? "" : this.suffix;
    }

    public String getSx() {
        return this.sx == null ? "" : this.sx;
    }

    public long getTid() {
        return this.tid;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public boolean isCollected() {
        return this.isCollected;
    }

    public boolean isHated() {
        return this.isHated;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isPraised() {
        return this.isPraised;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public void setHated(boolean hated) {
        this.isHated = hated;
    }

    public void setPraised(boolean praised) {
        this.isPraised = praised;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void toCollect() {
        this.isCollected = true;
    }

    public void toHate() {
        clickHate(true);
    }

    public void toPraise() {
        clickPraise(true);
    }

    /**
     * A hate removes a like only when the topic was liked and the click is a hate, so cancelHate
     * leaves the like count unchanged.
     */
    private int getClickHateNewPraiseCount(boolean isPraise, int praiseCount, boolean isHate) {
        if (isPraise && isHate) {
            return praiseCount - 1;
        }
        return praiseCount;
    }

    /**
     * Toggles on the old flag alone: a like already given yields count minus one, otherwise plus
     * one.
     */
    private int getClickPraiseNewPraiseCount(boolean isPraise, int praiseCount) {
        if (isPraise) {
            return praiseCount - 1;
        }
        return praiseCount + 1;
    }

    protected int getClickHateNewHateCount(boolean isHate, int hateCount) {
        if (isHate) {
            return hateCount - 1;
        }
        return hateCount + 1;
    }

    /**
     * Lowers the tread count only when the topic was treaded and the click is a like, because a
     * like replaces a tread.
     */
    protected int getClickPraiseNewHateCount(boolean isHate, int hateCount, boolean isPraise) {
        if (!isHate || !isPraise) {
            return hateCount;
        }
        return hateCount - 1;
    }
}
