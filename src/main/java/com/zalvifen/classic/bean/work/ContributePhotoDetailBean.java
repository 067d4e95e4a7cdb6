/*
 * One contributed photo as parsed from JSON, with its ids kept as strings, owner fields, status
 * flags, counts, category name and image URLs. Only the category name, pic, label and sid have
 * getters. The flags, counts and URLs are set through the JSON mapping and are not read by this
 * class.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributePhotoDetailBean extends Bean {
	
	/**
	 * sid and uid are strings here, while ContributeDetailBean and NewPictureDetailBean parse the
	 * same keys as long.
	 */
	@JsonName(value = "sid")
	private String sid;
	
	@JsonName(value = "uid")
	private String uid;

	@JsonName(value = "cid")
	private String cid;
	
	@JsonName(value = "label")
	private String label;

	@JsonName(value = "pic")
	private String pic;

	@JsonName(value = "create_time")
	private String create_time;

	@JsonName(value = "username")
	private String username;

	@JsonName(value = "user_avatar")
	private String user_avatar;

	@JsonName(value = "avatar")
	private String avatar;

	@JsonName(value = "like_status")
	private boolean like_status;

	@JsonName(value = "collection_status")
	private boolean collection_status;

	@JsonName(value = "tread_status")
	private boolean tread_status;

	@JsonName(value = "like_count")
	private int like_count;

	@JsonName(value = "collection_count")
	private int collection_count;

	@JsonName(value = "tread_count")
	private int tread_count;
	
	@JsonName(value = "card")
	private String card;

	@JsonName(value = "cateName")
	private String cateName;
	
	/**
	 * Unlike the other detail beans, these URL fields are only parsed from JSON; no method here
	 * derives them from a picStyle.
	 */
	@JsonName(value = "imgThumbUrl")
	private String imgThumbUrl;

	@JsonName(value = "imgPreviewUrl")
	private String imgPreviewUrl;

	@JsonName(value = "imgPreviewSuffix")
	private String imgPreviewSuffix;
	
	@JsonName(value = "rater", subtypes = RaterDetailBean.class)
	private RaterDetailBean rater;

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
