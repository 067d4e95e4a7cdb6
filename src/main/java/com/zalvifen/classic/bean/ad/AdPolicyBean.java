package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Ad policy with scene list; product_name and path have no getters here.
 */
public class AdPolicyBean extends Bean {

	@JsonField(name = "product_name")
	private String product_name;

	@JsonField(name = "run")
	private boolean run;
	@JsonField(name = "fish_time")
	private int fish_time;
	@JsonField(name = "expire_time")
	private int expire_time;
	@JsonField(name = "path")
	private String path;
	/**
	 * Filled from the scene key; getSourceList returns this list itself, so changes through it
	 * change the bean.
	 */
	@JsonField(name = "scene", type = AdSceneBean.class)
	private List<AdSceneBean> sourceList;


	public boolean isRun() {
		return run;
	}

	public int getFishTime() {
		return fish_time;
	}

	public int getExpireTime() {
		return expire_time;
	}

	public List<AdSceneBean> getSourceList() {
		return sourceList;
	}
}
