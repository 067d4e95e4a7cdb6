package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * imgs may be null, and AvatarSortBean.fillPictureUrls skips such entries. The other getters
 * return parsed values unchanged.
 */
public class AvatarSortDetailBean extends Bean {
    @JsonField(name = "id")
    private int id;
    @JsonField(name = "ti")
    private String ti;
    @JsonField(name = "col")
    private int col;
    @JsonField(name = "imgs",type = PictureDetailBean.class)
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
