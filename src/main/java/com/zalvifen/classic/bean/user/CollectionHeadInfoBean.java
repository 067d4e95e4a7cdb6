package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Response whose "listMap" array is read into CollectionHeadInfoType entries.
 */
public class CollectionHeadInfoBean extends BaseResultBean {
    @JsonField(name = "listMap", type = CollectionHeadInfoType.class)
    private List<CollectionHeadInfoType> listMap;
}
