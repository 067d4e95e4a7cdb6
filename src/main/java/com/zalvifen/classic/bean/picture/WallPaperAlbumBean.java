/*
 * A wallpaper album page whose data list holds id, ti and col entries, along with the inherited
 * bu, tp and pp fields.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WallPaperAlbumBean extends BasePictureResultBean {

    @JsonName(value="data",subtypes = WallPaperAlbumDetailBean.class)
    List<WallPaperAlbumDetailBean> data;

    public List<WallPaperAlbumDetailBean> getData() {
        return data;
    }
}
