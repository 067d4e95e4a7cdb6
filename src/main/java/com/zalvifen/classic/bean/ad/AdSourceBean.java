package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class AdSourceBean extends Bean {

	@JsonField(name = "source_name")
	private String source_name;
	/**
	 * Weight used by AdSceneBean when summing and picking sources by random value.
	 */
	@JsonField(name = "chance")
	private int chance;
	@JsonField(name = "cn_zh")
	private String cn_zh;

	public String getSourceName() {
		return source_name;
	}

	public int getChance() {
		return chance;
	}

}
