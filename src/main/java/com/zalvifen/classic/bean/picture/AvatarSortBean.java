/*
 * A page of avatar categories, each holding its own image list. fillPictureUrls fills every image
 * in every category from the page-level bu, pp and tp, so all categories share one set of
 * prefixes. The argument must be non-null, and categories whose imgs is null are skipped.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AvatarSortBean extends BasePictureResultBean {

    @JsonName(value="data",subtypes = AvatarSortDetailBean.class)
    private List<AvatarSortDetailBean> data;

    public List<AvatarSortDetailBean> getData() {
        return data;
    }

    public static final void fillPictureUrls(AvatarSortBean avatarSortBean) {
        List<AvatarSortDetailBean> list = avatarSortBean.data;
        if (list==null)return;
        for (AvatarSortDetailBean sortDetailBean : list) {
            List<PictureDetailBean> detailBeanList = sortDetailBean.getImgs();
            // Skips the category instead of returning, so later categories still get their URLs.
            if (detailBeanList==null)continue;
            for (PictureDetailBean detailBean : detailBeanList) {
                String in = detailBean.getIn();
                String baseUrl = avatarSortBean.getBu() + in;
                detailBean.setBaseUrl(baseUrl);
                detailBean.setPreviewProperty(baseUrl + avatarSortBean.getPp());
                detailBean.setThumbProperty(baseUrl + avatarSortBean.getTp());
            }
        }
    }
}
