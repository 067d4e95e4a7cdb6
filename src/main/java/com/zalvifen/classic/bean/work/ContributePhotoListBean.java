package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

public class ContributePhotoListBean extends Bean {
	
	@JsonField(name = "list", type = ContributePhotoDetailBean.class)
	private List<ContributePhotoDetailBean> list;
	
	@JsonField(name = "length")
	private int length;
	
	@JsonField(name = "picStyle", type = PicStyleBean.class)
	private PicStyleBean picStyle;

	public int getLength() {
		return length;
	}
	
	/**
	 * May return null, so check before iterating. length comes from the JSON and need not match
	 * the list size.
	 */
	public List<ContributePhotoDetailBean> getList() {
		return list;
	}
	
}
