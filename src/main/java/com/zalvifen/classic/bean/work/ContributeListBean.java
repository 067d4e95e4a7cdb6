package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * A page of works with their picture style. getList may return null, unlike list beans that have
 * an empty fallback.
 */
public class ContributeListBean extends Bean {
	
	@JsonField(name = "list", type = ContributeDetailBean.class)
	private List<ContributeDetailBean> list;

	@JsonField(name = "list_length")
	private int list_length;

	@JsonField(name = "maxLength")
	private int maxLength;

	@JsonField(name = "picStyle", type = PicStyleBean.class)
	private PicStyleBean picStyle;

    public int getMaxLength() {
        return maxLength;
    }
	
	public PicStyleBean getPicStyle() {
		return picStyle;
	}
	
	public List<ContributeDetailBean> getList() {
		return list;
	}
}
