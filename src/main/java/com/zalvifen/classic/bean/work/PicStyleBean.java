/*
 * Three suffix strings under hyphenated JSON keys, which the detail beans' applyPicStyle methods
 * append to card, avatar or pic strings. Each getter returns null when its key was missing.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PicStyleBean extends Bean {
	
	@JsonName(value = "avatar-thumbnail-style")
	private String avatarthumbnailstyle;
	
	@JsonName(value = "card-thumbnail-style")
	private String cardthumbnailstyle;

	@JsonName(value = "card-preview-style")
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
