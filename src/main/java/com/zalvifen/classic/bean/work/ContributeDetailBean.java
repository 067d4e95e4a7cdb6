/*
 * Holds one contributed card as parsed from JSON: its owner, its counts, and the viewer's like,
 * tread and collection flags. After parsing, applyPicStyle appends the style suffixes from a
 * PicStyleBean to the card and avatar strings to form thumbnail and preview URLs. setPraised and
 * setTread recompute both counts from the current flags through BasePraiseBean helpers and then
 * overwrite the flags, so after either call at most one reaction flag is set. markCollected and
 * markUncollected keep collection_count in step with the collected flag.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BasePraiseBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributeDetailBean extends BasePraiseBean {

	@JsonName(value = "sid")
	private long sid;

	@JsonName(value = "uid")
	private long uid;

	@JsonName(value = "create_time")
	private String create_time;

	@JsonName(value = "name")
	private String name;

	@JsonName(value = "card")
	private String card;

	@JsonName(value = "avatar")
	private String avatar;

	@JsonName(value = "thumbs_up")
	private long thumbs_up;

	@JsonName(value = "username")
	private String username;

	@JsonName(value = "user_avatar")
	private String user_avatar;

	/**
	 * The like, collection and tread status keys land in isPraised, isCollected and isHated. These
	 * are the flags that setPraised, setTread and the collection methods read and rewrite.
	 */
	@JsonName(value = "like_status")
	private boolean isPraised;

	@JsonName(value = "collection_status")
	private boolean isCollected;

	@JsonName(value = "tread_status")
	private boolean isHated;

	@JsonName(value = "memo")
	private String memo;

	@JsonName(value = "collection_count")
	private int collection_count;

	/**
	 * total_thumbs, not thumbs_up, backs praisedCount, the count that setPraised and setTread
	 * adjust. thumbs_up is parsed into its own field and has no accessor.
	 */
	@JsonName(value = "total_thumbs")
	private int praisedCount;

	@JsonName(value = "tread_count")
	private int hateCount;

	/**
	 * These four fields can arrive in JSON, but applyPicStyle overwrites all of them, so once it
	 * has run the values derived from the style win.
	 */
	@JsonName(value = "cardPreviewSuffix")
	private String cardPreviewSuffix;

	@JsonName(value = "avatarThumbUrl")
	private String avatarThumbUrl;

	@JsonName(value = "cardThumbUrl")
	private String cardThumbUrl;

	@JsonName(value = "cardPreviewUrl")
	private String cardPreviewUrl;

	@JsonName(value = "rater", subtypes = RaterDetailBean.class)
	private RaterDetailBean rater;

	@JsonName(value = "total_view")
	private int total_view;

	@JsonName(value = "total_download")
	private int total_download;

	@JsonName(value = "today_view")
	private int today_view;

	@JsonName(value = "today_download")
	private int today_download;

	@JsonName(value = "today_thumbs")
	private int today_thumbs;

	public long getSid() {
		return sid;
	}

	public long getUid() {
		return uid;
	}

    public String getMemo() {
        return memo;
    }

	public String getName() {
		return name;
	}

	public String getCard() {
		return card;
	}

    public String getAvatar() {
        return avatar;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

	public void setPraisedCount(int value) {
        praisedCount = value;
    }

	public String getUsername() {
		return username;
	}

	public String getUserAvatar() {
		return user_avatar;
	}

    public String getAvatarThumbUrl() {
        return avatarThumbUrl;
    }

	public void setAvatarThumbUrl(String avatarThumbUrl) {
		this.avatarThumbUrl = avatarThumbUrl;
	}

    public String getCardThumbUrl() {
        return cardThumbUrl;
    }

	public void setCardThumbUrl(String cardThumbUrl) {
		this.cardThumbUrl = cardThumbUrl;
	}

    public String getCardPreviewUrl() {
        return cardPreviewUrl;
    }

	public void setCardPreviewUrl(String value) {
        cardPreviewUrl = value;
    }

	public void setCardPreviewSuffix(String value) {
		cardPreviewSuffix = value;
	}

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraisedStatus(boolean isPraised) {
        this.isPraised = isPraised;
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

	public String getCardPreviewSuffix() {
		return cardPreviewSuffix;
	}

	/**
	 * Plain concatenation with no separator: card c.jpg with card thumbnail style !s gives
	 * cardThumbUrl c.jpg!s, and with preview style !p gives cardPreviewUrl c.jpg!p. A null
	 * argument throws NullPointerException on the first getter. A null card or suffix is joined as
	 * the text null by Java string rules.
	 */
	public void applyPicStyle(PicStyleBean picStyleBean) {
		String thumbSuffix = picStyleBean.getCardThumbnailStyle();
		String avatarSuffix = picStyleBean.getAvatarThumbnailStyle();
		String previewSuffix = picStyleBean.getCardPreviewStyle();

		this.setCardThumbUrl(this.getCard() + thumbSuffix);
		this.setAvatarThumbUrl(this.getAvatar() + avatarSuffix);
		this.setCardPreviewUrl(this.getCard() + previewSuffix);
		this.setCardPreviewSuffix(previewSuffix);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public RaterDetailBean getRater() {
		return rater;
	}

	public void setRater(RaterDetailBean rater) {
		this.rater = rater;
	}

	public void setUserAvatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	/**
	 * Adds one and sets the flag without checking the current state, so calling it twice counts
	 * twice.
	 */
	public void markCollected() {
		this.collection_count += 1;
		this.isCollected = true;
	}

	/**
	 * Lowers the count by one but never below zero (1 becomes 0, 0 stays 0), then clears the flag.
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
     * Both counts are computed from the old isPraised and isHated values, so the two status
     * setters must stay after them; moving them earlier would feed the new state to the helpers.
     * Afterwards the item is praised as currentPraised says and is never treaded.
     */
    @Override
    public void setPraised(boolean currentPraised) {
        setPraisedCount(toggleCount(isPraised, praisedCount));
        setHateCount(clearTreadCount(isHated, hateCount, currentPraised));
        setPraisedStatus(currentPraised);
        setHated(false);
    }

    /**
     * Same order as setPraised with the roles swapped: counts come from the old flags, then the
     * praise flag is cleared and the tread flag takes currentTreaded.
     */
    @Override
    public void setTread(boolean currentTreaded) {
        setPraisedCount(clearCount(isPraised, praisedCount, currentTreaded));
        setHateCount(toggleTreadCount(isHated, hateCount));
        setPraisedStatus(false);
        setHated(currentTreaded);
    }
}
