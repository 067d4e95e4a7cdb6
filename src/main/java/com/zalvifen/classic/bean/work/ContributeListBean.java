/*
 * Payload inside ContributeBean: the parsed ContributeDetailBean list, its list_length, a
 * maxLength and the picStyle meant for each item's applyPicStyle.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ContributeListBean extends Bean {
	
	@JsonName(value = "list", subtypes = ContributeDetailBean.class)
	private List<ContributeDetailBean> list;

	@JsonName(value = "list_length")
	private int list_length;

	@JsonName(value = "maxLength")
	private int maxLength;

	@JsonName(value = "picStyle", subtypes = PicStyleBean.class)
	private PicStyleBean picStyle;

    public int getMaxLength() {
        return maxLength;
    }
	
	public PicStyleBean getPicStyle() {
		return picStyle;
	}
	
	/**
	 * Returns null when the JSON had no list; there is no empty-list fallback here, unlike
	 * NewPictureWorkListBean.
	 */
	public List<ContributeDetailBean> getList() {
		return list;
	}
}
