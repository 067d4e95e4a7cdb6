package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Author works response holding author info, a count, the works under the "list" key and a picture
 * style. It has no accessors.
 */
public class AuthorWorkBean extends BaseResultBean {
	
	@JsonField(name = "authorInfo",type = AuthorInfoDetailBean.class)
	private AuthorInfoDetailBean authorInfo;

    @JsonField(name = "count")
    private int count;
	
	@JsonField(name = "list", type = ContributeDetailBean.class)
	private List<ContributeDetailBean> works;
	
	@JsonField(name = "picStyle", type = PicStyleBean.class)
	private PicStyleBean picStyle;

}
