/*
 * A wallpaper page whose data pictures get their URL fields from fillPictureUrls, using the
 * inherited bu, pp and tp in the same way as AvatarAlbumBean.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WallPaperListBean extends BasePictureResultBean {
    @JsonName(value = "data",subtypes = PictureDetailBean.class)
    private List<PictureDetailBean> data;

    public List<PictureDetailBean> getData() {
        return data;
    }

    public static final void fillPictureUrls(WallPaperListBean wallPaperListBean) {
        // The argument must be non-null; a null data list makes the method do nothing.
        List<PictureDetailBean> list = wallPaperListBean.getData();
        if (list==null)return;
        for (PictureDetailBean sortDetailBean : list) {
            String in = sortDetailBean.getIn();
            String baseUrl = wallPaperListBean.getBu() + in;
            sortDetailBean.setBaseUrl(baseUrl);
            sortDetailBean.setPreviewProperty(baseUrl + wallPaperListBean.getPp());
            sortDetailBean.setThumbProperty(baseUrl + wallPaperListBean.getTp());
        }
    }
}
