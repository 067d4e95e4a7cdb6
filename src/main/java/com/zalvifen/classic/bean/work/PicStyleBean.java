package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Holds style suffixes appended to image URLs by applyPicStyle. The JSON keys are hyphenated, so
 * field names cannot match them directly.
 */
public class PicStyleBean extends Bean {
	
	@JsonField(name = "avatar-thumbnail-style")
	private String avatarthumbnailstyle;
	
	@JsonField(name = "card-thumbnail-style")
	private String cardthumbnailstyle;

	@JsonField(name = "card-preview-style")
	private String cardpreviewstyle;
	
	public String getAvatarThumbnailStyle() {
		return avatarthumbnailstyle;
	}
	
	public String getCardThumbnailStyle() {
		return cardthumbnailstyle;
	}

	public String getCardPreviewStyle() {
		return cardpreviewstyle;
	}
	
}
