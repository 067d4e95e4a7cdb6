/*
 * Result envelope for a page of wallpapers: the items, a length, a nextStart value with no getter,
 * and the picStyle whose suffixes the items' applyPicStyle takes.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class NewPictureWorkListBean extends BaseResultBean {
	
	@JsonName(value = "list", subtypes = NewPictureDetailBean.class)
	private List<NewPictureDetailBean> list;

	@JsonName(value = "length")
	private int length;

	@JsonName(value = "nextStart")
	private int nextStart;

	@JsonName(value = "picStyle", subtypes = PicStyleBean.class)
	private PicStyleBean picStyle;

    /**
     * When no list was parsed, each call returns a new empty ArrayList that is not stored, so
     * items added to it are lost. A parsed list is returned as the bean's own list, so changes to
     * it reach the bean.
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
