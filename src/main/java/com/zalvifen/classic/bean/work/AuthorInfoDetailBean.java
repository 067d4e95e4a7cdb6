/*
 * Holds an author's profile as parsed from the JSON keys, with a nested rater record. The name and
 * avatar getters return an empty string when the key was missing, so callers need no null check
 * for those two.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class AuthorInfoDetailBean extends Bean {
	
	@JsonName(value = "uid")
	private int uid;

	@JsonName(value = "username")
	private String username;

	@JsonName(value = "user_avatar")
	private String user_avatar;

	@JsonName(value = "connection")
	private String connection;

    @JsonName(value = "rater",subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;

	public String getUsername() { return username!=null?username:""; }

    public String getUserAvatar() {
        return user_avatar!=null?user_avatar:"";
    }

    /**
     * Unlike the two getters above, this has no fallback and returns null when the JSON had no
     * rater object.
     */
    public RaterDetailBean getRater() {
        return rater;
    }
}
