package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.instrument.log.Logger;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

public class AdSceneBean extends Bean {

	@JsonField(name = "name")
	private String name;
	@JsonField(name = "cn_zh")
	private String cn_zh;
	@JsonField(name = "type")
	private String type;
	@JsonField(name = "chance")
	private int chance;
	@JsonField(name = "limit")
	private int limit;
	@JsonField(name = "cd")
	private int cd;
	@JsonField(name = "show_time")
	private int show_time;
	@JsonField(name = "ads", type = AdSourceBean.class)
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
	 * Requires sourceBeanList to be non-null; chances 30, 50 and 20 sum to 100.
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
		int i = 0;
		int j = 0;
		for (AdSourceBean adSourceBean : sourceBeanList) {
			int per = adSourceBean.getChance();
			i = j + per;
			Logger.log("test_policy", "random:[" + random + "] sourceChance:[" + per + "] min:[" + j + "] max:[" + i + "]");
			// Half-open ranges: with chances 30, 50, 20, random 30 picks the second; a zero-chance
			// source is never picked.
			if (random >= j && random < i) {
				return adSourceBean;
			}
			j = i;
		}
		// Reached when random is negative or not below the chance sum.
		return null;
	}

}
