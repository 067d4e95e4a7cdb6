/*
 * Carries one ad policy: a run switch, two integer times, a product name, a path and a list of
 * scenes, each field tagged with its @JsonName key. Only the switch, the two times and the scene
 * list have getters.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AdPolicyBean extends Bean {

	@JsonName(value = "product_name")
	private String product_name;

	@JsonName(value = "run")
	private boolean run;
	@JsonName(value = "fish_time")
	private int fish_time;
	@JsonName(value = "expire_time")
	private int expire_time;
	@JsonName(value = "path")
	private String path;
	@JsonName(value = "scene", subtypes = AdSceneBean.class)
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
