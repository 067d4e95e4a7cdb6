package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Its entries hold only id, ti and col, so no image URLs are built for them.
 */
public class WallPaperAlbumBean extends BasePictureResultBean {

    @JsonField(name="data",type = WallPaperAlbumDetailBean.class)
    List<WallPaperAlbumDetailBean> data;

    public List<WallPaperAlbumDetailBean> getData() {
        return data;
    }
}
