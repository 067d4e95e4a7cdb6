/*
 * Payload of ContributePhotoBean: the photo list, a length value parsed alongside it rather than
 * counted from the list, and a picStyle with no getter. getList returns null when the list key is
 * missing.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ContributePhotoListBean extends Bean {
	
	@JsonName(value = "list", subtypes = ContributePhotoDetailBean.class)
	private List<ContributePhotoDetailBean> list;
	
	@JsonName(value = "length")
	private int length;
	
	@JsonName(value = "picStyle", subtypes = PicStyleBean.class)
	private PicStyleBean picStyle;

	public int getLength() {
		return length;
	}
	
	public List<ContributePhotoDetailBean> getList() {
		return list;
	}
	
}
