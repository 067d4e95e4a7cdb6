/*
 * Holds a result whose listMap JSON array is read into CollectionHeadInfoType entries, each
 * carrying a type code and a title.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class CollectionHeadInfoBean extends BaseResultBean {
    @JsonName(value = "listMap", subtypes = CollectionHeadInfoType.class)
    private List<CollectionHeadInfoType> listMap;
}
