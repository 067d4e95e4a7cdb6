/*
 * Holds a topic's detail: ids, title, collected, praised and hated flags with the praise and hate
 * counts, the sx, ssx and psx strings and the list of floors. initFloors passes those three
 * strings to each floor so it can build its picture list. praise, cancelPraise, hate and
 * cancelHate update flags and counts together in one call, and each one clears the opposite flag:
 * a praise clears any hate, and a hate clears any praise.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class PostDetailBean extends BaseResultBean {

    @JsonName(value = "tid")
    private long tid;
    @JsonName(value = "cid")
    private String cid;
    @JsonName(value = "uid")
    private String mainUid;
    @JsonName(value = "title")
    private String title;
    @JsonName(value = "collection_status")
    private boolean isCollected;
    @JsonName(value = "like_status")
    private boolean isPraised;
    @JsonName(value = "tread_status")
    private boolean isHated;
    @JsonName(value = "liked_count")
    private int praisedCount;
    @JsonName(value = "tread_count")
    private int hateCount;
    @JsonName(value = "sx")
    private String sx;
    @JsonName(value = "ssx")
    private String ssx;
    @JsonName(value = "psx")
    private String psx;
    @JsonName(value = "suffix")
    private String suffix;
    @JsonName(value = "pinned")
    private boolean pinned;
    @JsonName(value = "posts", subtypes = PostFloorBean.class)
    private List<PostFloorBean> list;
    @JsonName(value = "postcount")
    private long postcount;
    @JsonName(value = "nextStart")
    private String nextStart;

    /**
     * sx, ssx and psx fall back to empty strings, so initFloors never passes null into
     * PostFloorBean.initPost.
     */
    public String getSx() {
        return sx == null ? "" : sx;
    }

    public String getSsx() {
        return ssx == null ? "" : ssx;
    }

    public String getPsx() {
        return psx == null ? "" : psx;
    }

    public String getMainUid() {
        return mainUid == null ? "" : mainUid;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public boolean isHated() {
        return isHated;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public int getHateCount() {
        return hateCount;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Returns a fresh empty list when no posts were set; anything added to that list is not kept
     * by the bean.
     */
    public List<PostFloorBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Uses getList, so a bean without posts yields an empty list and no floor is touched. Each
     * floor is changed in place and the same list comes back, so when posts exist the result is
     * the bean's own list.
     */
    public static List<PostFloorBean> initFloors(PostDetailBean bean) {
        List<PostFloorBean> result = bean.getList();
        Logger.logDebug("test_post_list", "data size:[" + result.size() + "]");
        for (PostFloorBean postFloorBean : result) {
            PostFloorBean.initPost(postFloorBean, bean.getSx(), bean.getSsx(), bean.getPsx());
        }
        return result;
    }

    public long getPostcount() {
        return postcount;
    }


    public long getTid() {
        return tid;
    }

    /**
     * Integer.valueOf throws NumberFormatException when cid is null or not a decimal integer: "12"
     * gives 12, but "12a" throws.
     */
    public int getCidInt() {
        return Integer.valueOf(cid);
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public void setHated(boolean hated) {
        isHated = hated;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public void praise() {
        updatePraise(true);
    }

    public void cancelPraise() {
        updatePraise(false);
    }

    public void hate() {
        updateHate(true);
    }

    public void cancelHate() {
        updateHate(false);
    }

    /**
     * The count helpers read the old flags, so the flags are written only after both counts.
     * Example: praised false, hated true, counts 5 and 3; praise() gives counts 6 and 2, praised
     * true, hated false. cancelPraise() from praised true with counts 6 and 2 gives 5 and 2 and
     * leaves the hate count alone.
     */
    private void updatePraise(boolean praised) {
        setPraisedCount(togglePraiseCount(isPraised(), getPraisedCount()));
        setHateCount(decrementHateCount(isHated(), getHateCount(), praised));
        setPraised(praised);
        setHated(false);
    }

    /**
     * The hate count moves on the old hate flag, and the praise count drops only when the post was
     * praised and hated is true. Example: praised true, hated false, counts 6 and 2; hate() gives
     * 5 and 3, praised false, hated true.
     */
    private void updateHate(boolean hated) {
        setPraisedCount(decrementPraiseCount(isPraised(), getPraisedCount(), hated));
        setHateCount(toggleHateCount(isHated(), getHateCount()));
        setPraised(false);
        setHated(hated);
    }

    public void collect() {
        this.isCollected = true;
    }

    public void uncollect() {
        this.isCollected = false;
    }

    /**
     * Works on the copy passed in, so no field changes here; 6 gives 5 when praised and 7 when
     * not.
     */
    private int togglePraiseCount(boolean isPraised, int praisedCount) {

        if (isPraised) {
            return (--praisedCount);
        }
        return (++praisedCount);
    }

    /**
     * Lowers the praise count only when a current praise gives way to a hate; every other case
     * returns it unchanged.
     */
    private int decrementPraiseCount(boolean isPraised, int praisedCount, boolean hated) {

        if (isPraised && hated) {
            return (--praisedCount);
        }
        return praisedCount;
    }

    /**
     * Protected, like decrementHateCount, so a subclass can change how the hate count moves.
     */
    protected int toggleHateCount(boolean isHated, int hateCount) {
        if (isHated) {
            return (--hateCount);
        }
        return (++hateCount);
    }

    /**
     * Lowers the hate count only when a current hate gives way to a praise, e.g. hated with count
     * 3 and praised true gives 2.
     */
    protected int decrementHateCount(boolean isHated, int hateCount, boolean praised) {
        if (isHated && praised) {
            return (--hateCount);
        }
        return hateCount;
    }
}
