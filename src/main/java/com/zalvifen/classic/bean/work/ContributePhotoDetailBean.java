package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * One contributed photo, where sid, uid and cid arrive as strings. Only cateName, pic, label and
 * sid have getters, and the remaining fields have no accessors.
 */
public class ContributePhotoDetailBean extends Bean {
	
	@JsonField(name = "sid")
	private String sid;
	
	@JsonField(name = "uid")
	private String uid;

	@JsonField(name = "cid")
	private String cid;
	
	@JsonField(name = "label")
	private String label;

	@JsonField(name = "pic")
	private String pic;

	@JsonField(name = "create_time")
	private String create_time;

	@JsonField(name = "username")
	private String username;

	@JsonField(name = "user_avatar")
	private String user_avatar;

	@JsonField(name = "avatar")
	private String avatar;

	@JsonField(name = "like_status")
	private boolean like_status;

	@JsonField(name = "collection_status")
	private boolean collection_status;

	@JsonField(name = "tread_status")
	private boolean tread_status;

	@JsonField(name = "like_count")
	private boolean like_count;

	@JsonField(name = "collection_count")
	private int collection_count;

	@JsonField(name = "tread_count")
	private int tread_count;
	
	@JsonField(name = "card")
	private String card;

	@JsonField(name = "cateName")
	private String cateName;
	
	@JsonField(name = "imgThumbUrl")
	private String imgThumbUrl;

	@JsonField(name = "imgPreviewUrl")
	private String imgPreviewUrl;

	@JsonField(name = "imgPreviewSuffix")
	private String imgPreviewSuffix;
	
	@JsonField(name = "rater", type = RaterDetailBean.class)
	private RaterDetailBean rater;

	/**
	 * The getters return fields unchanged, so any may be null.
	 */
	public String getCateName() {
		return cateName;
	}
	
	public String getPic(){
		return pic;
	}

	public String getLabel(){
		return label;
	}
	
	public String getSid(){
		return sid;
	}

}
