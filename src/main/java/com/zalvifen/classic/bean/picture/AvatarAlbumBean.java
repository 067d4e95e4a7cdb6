/*
 * An avatar album page whose data list is completed by fillPictureUrls. Each picture's base URL is
 * bu followed by its in value, and its preview and thumb values append pp and tp to that base.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AvatarAlbumBean extends BasePictureResultBean {

    @JsonName(value = "data",subtypes = PictureDetailBean.class)
    List<PictureDetailBean> data;

    public List<PictureDetailBean> getData() {
        return data;
    }

    public static void fillPictureUrls(AvatarAlbumBean albumBean) {
        if (albumBean==null) return;
        List<PictureDetailBean> list = albumBean.getData();
        if (list==null) return;
        for (PictureDetailBean detailBean : list) {
            String in = detailBean.getIn();
            // Example: bu "h/" and in "a" give the base "h/a". A null part is joined as the text
            // null by Java string concatenation.
            String baseUrl = albumBean.getBu() + in;
            detailBean.setBaseUrl(baseUrl);
            detailBean.setPreviewProperty(baseUrl + albumBean.getPp());
            detailBean.setThumbProperty(baseUrl + albumBean.getTp());
        }
    }
}
