package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class NewPictureWorkListBean extends BaseResultBean {
	
	@JsonField(name = "list", type = NewPictureDetailBean.class)
	private List<NewPictureDetailBean> list;

	@JsonField(name = "length")
	private int length;

	@JsonField(name = "nextStart")
	private int nextStart;

	@JsonField(name = "picStyle", type = PicStyleBean.class)
	private PicStyleBean picStyle;

    /**
     * Never returns null. A missing list yields a fresh empty list that is not stored, so adding
     * to it does not change this bean.
     */
    public List<NewPictureDetailBean> getList() {
        if(list == null){
            return new ArrayList<NewPictureDetailBean>();
        }
        return list;
    }

	public int getLength() {
		return length;
	}
	
    public PicStyleBean getPicStyle() {
        return this.picStyle;
    }
}
