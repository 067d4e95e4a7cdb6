/*
 * One wallpaper item parsed from JSON, with the same praise, tread and collection logic as
 * ContributeDetailBean but with like_count as its praise count. applyPicStyle turns the pic string
 * into a thumbnail URL and a preview URL. setPraised and setTread recompute counts through
 * BasePraiseBean helpers and leave at most one reaction flag set.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BasePraiseBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewPictureDetailBean extends BasePraiseBean {

	@JsonName(value = "sid")
	private long sid;

	@JsonName(value = "uid")
	private long uid;

	@JsonName(value = "create_time")
	private String create_time;

	@JsonName(value = "cid")
	private String cid;

    @JsonName(value = "pic")
    private String pic;

    @JsonName(value = "like_status")
	private boolean isPraised;

	@JsonName(value = "collection_status")
	private boolean isCollected;

	@JsonName(value = "tread_status")
	private boolean isHated;

	@JsonName(value = "label")
	private String label;

	@JsonName(value = "collection_count")
	private int collection_count;

	@JsonName(value = "tread_count")
	private int hateCount;

    /**
     * like_count backs praisedCount here, whereas ContributeDetailBean fills the same field from
     * total_thumbs.
     */
    @JsonName(value = "like_count")
    private int praisedCount;

    @JsonName(value = "download_count")
    private int download_count;

	@JsonName(value = "cateName")
	private String cateName;

    @JsonName(value = "username")
    private String username;

    @JsonName(value = "user_avatar")
    private String user_avatar;

    @JsonName(value = "rater", subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;

	/**
	 * Both fields can be parsed from JSON but are replaced by applyPicStyle; only the preview URL
	 * has a getter.
	 */
	@JsonName(value = "wallpaperThumbUrl")
	private String wallpaperThumbUrl;

	@JsonName(value = "wallpaperPreviewUrl")
	private String wallpaperPreviewUrl;

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraisedStatus(boolean currentStatus) {
        this.isPraised = currentStatus;
    }

    public boolean isHated() {
        return isHated;
    }

    public void setHated(boolean isHated) {
        this.isHated = isHated;
    }

	public boolean isCollected() {
		return this.isCollected;
	}

	public int getHateCount() {
		return hateCount;
	}

	public void setHateCount(int hateCount) {
		this.hateCount = hateCount;
	}

	/**
	 * Both URLs start from pic: the thumbnail takes the avatar thumbnail style and the preview
	 * takes the card preview style. For example, pic p.jpg with suffixes !a and !p gives p.jpg!a
	 * and p.jpg!p. A null argument throws NullPointerException.
	 */
	public void applyPicStyle(PicStyleBean picStyleBean) {
		String thumbSuffix = picStyleBean.getAvatarThumbnailStyle();
		String previewSuffix = picStyleBean.getCardPreviewStyle();

		this.setWallpaperThumbUrl(this.getPic() + thumbSuffix);
		this.setWallpaperPreviewUrl(this.getPic() + previewSuffix);
	}

    public String getCateName() {
        return cateName;
    }

    public String getPic() {
        return pic;
    }

	public void setWallpaperThumbUrl(String value) {
		this.wallpaperThumbUrl = value;
	}

	public String getWallpaperPreviewUrl() {
		return wallpaperPreviewUrl;
	}

	public void setWallpaperPreviewUrl(String value) {
		this.wallpaperPreviewUrl = value;
	}

    public String getUsername() {
        return username;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public String getLabel() {
        return label;
    }

	public int getPraisedCount() {
		return praisedCount;
	}

	public void setPraisedCount(int praisedCount) {
		this.praisedCount = praisedCount;
	}

    /**
     * Counts every call, so two calls add two even though the flag is already set after the first.
     */
    public void markCollected() {
        this.collection_count += 1;
        this.isCollected = true;
    }

    /**
     * Floors the count at zero before clearing the flag.
     */
    public void markUncollected() {
        if (this.collection_count == 0) {
            this.collection_count = 0;
        } else {
            this.collection_count -= 1;
        }
        this.isCollected = false;
    }

	/**
	 * The count helpers read the flags before they are overwritten; reordering these lines would
	 * compute the counts from the new state. The item ends praised as currentPraised says and
	 * never treaded.
	 */
	@Override
	public void setPraised(boolean currentPraised) {
		setPraisedCount(toggleCount(isPraised, praisedCount));
		setHateCount(clearTreadCount(isHated, hateCount, currentPraised));
		setPraisedStatus(currentPraised);
		setHated(false);
	}

	/**
	 * Same order as setPraised with the roles swapped: the praise flag is cleared and the tread
	 * flag takes currentTreaded.
	 */
	@Override
	public void setTread(boolean currentTreaded) {
		setPraisedCount(clearCount(isPraised, praisedCount, currentTreaded));
		setHateCount(toggleTreadCount(isHated, hateCount));
		setPraisedStatus(false);
		setHated(currentTreaded);
	}
}
