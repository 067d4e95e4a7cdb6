/*
 * One avatar category as parsed from JSON, with id, ti, col and its images; its fields are
 * read-only, and the images' URL fields are set by AvatarSortBean.fillPictureUrls.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AvatarSortDetailBean extends Bean {
    @JsonName(value = "id")
    private int id;
    @JsonName(value = "ti")
    private String ti;
    @JsonName(value = "col")
    private int col;
    @JsonName(value = "imgs",subtypes = PictureDetailBean.class)
    private List<PictureDetailBean> imgs;

    public int getId() {
        return id;
    }

    public String getTi() {
        return ti;
    }

    public int getCol() {
        return col;
    }

    public List<PictureDetailBean> getImgs() {
        return imgs;
    }
}
