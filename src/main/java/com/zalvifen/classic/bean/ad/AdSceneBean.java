/*
 * Describes one ad scene with its limit, cooldown, chance, show time and a weighted list of ad
 * sources. getSourceChanceSum totals the source weights, and pickSourceByRandom maps a number onto
 * one source by those weights. With non-negative chances, any number in [0, sum) falls in exactly
 * one source's range.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AdSceneBean extends Bean {

	@JsonName(value = "name")
	private String name;
	@JsonName(value = "cn_zh")
	private String cn_zh;
	@JsonName(value = "type")
	private String type;
	@JsonName(value = "chance")
	private int chance;
	@JsonName(value = "limit")
	private int limit;
	@JsonName(value = "cd")
	private int cd;
	@JsonName(value = "show_time")
	private int show_time;
	@JsonName(value = "ads", subtypes = AdSourceBean.class)
	List<AdSourceBean> sourceBeanList;

	public String getSceneName() {
		return name;
	}

	public int getLimit() {
		return limit;
	}

	public int getCd() {
		return cd;
	}

	public int getChance() {
		return chance;
	}

	public int getShowTime() {
		return show_time;
	}

	/**
	 * Requires the ads list to be present; an empty list gives 0.
	 */
	public int getSourceChanceSum() {
		int sum = 0;
		for (AdSourceBean adSourceBean : sourceBeanList) {
			sum += adSourceBean.getChance();
		}
		return sum;
	}

	// Each source covers the range [min, min + chance); returns the one containing the random value.
	public AdSourceBean pickSourceByRandom(int random) {
		// j marks where the current source's range starts and i where it ends; after a miss j
		// moves to i, so the ranges sit end to end. Example: with chances 30 and 70, random 45
		// misses [0,30) and lands in [30,100), picking the second source, while 100 or -1 matches
		// none and returns null.
		int i = 0;
		int j = 0;
		for (AdSourceBean adSourceBean : sourceBeanList) {
			int per = adSourceBean.getChance();
			i = j + per;
			Logger.logDebug("test_policy", "random:[" + random + "] sourceChance:[" + per + "] min:[" + j + "] max:[" + i + "]");
			if (random >= j && random < i) {
				return adSourceBean;
			}
			j = i;
		}
		return null;
	}

}
