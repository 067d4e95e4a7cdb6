/*
 * Result envelope for an author's works: the author profile, a count, the works as
 * ContributeDetailBean entries and the picStyle suffixes that their applyPicStyle takes. No
 * accessors are declared here.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AuthorWorkBean extends BaseResultBean {
	
	@JsonName(value = "authorInfo",subtypes = AuthorInfoDetailBean.class)
	private AuthorInfoDetailBean authorInfo;

    @JsonName(value = "count")
    private int count;
	
	@JsonName(value = "list", subtypes = ContributeDetailBean.class)
	private List<ContributeDetailBean> works;
	
	@JsonName(value = "picStyle", subtypes = PicStyleBean.class)
	private PicStyleBean picStyle;

}
