/*
 * One weighted ad source inside a scene: its name and the integer chance that AdSceneBean adds
 * into its ranges.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class AdSourceBean extends Bean {

	@JsonName(value = "source_name")
	private String source_name;
	@JsonName(value = "chance")
	private int chance;
	@JsonName(value = "cn_zh")
	private String cn_zh;

	public String getSourceName() {
		return source_name;
	}

	public int getChance() {
		return chance;
	}

}
