package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class AuthorInfoDetailBean extends Bean {
	
	@JsonField(name = "uid")
	private int uid;

	@JsonField(name = "username")
	private String username;

	@JsonField(name = "user_avatar")
	private String user_avatar;

	@JsonField(name = "connection")
	private String connection;

    @JsonField(name = "rater",type = RaterDetailBean.class)
    private RaterDetailBean rater;

	/**
	 * Never returns null; a missing name reads as an empty string.
	 */
	public String getUsername() { return username!=null?username:""; }

    public String getUserAvatar() {
        return user_avatar!=null?user_avatar:"";
    }

    /**
     * May return null; there is no empty fallback here.
     */
    public RaterDetailBean getRater() {
        return rater;
    }
}
