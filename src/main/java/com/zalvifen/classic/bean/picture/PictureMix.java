package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One picture of a mixed album (PictureMixAlbum). The album builds its URLs from the image name.
 */
public class PictureMix extends PictureDetailBean {
    @JsonName(value = "name")
    private String imageName;

    public String getImageName() {
        return imageName;
    }

    /**
     * The address the album lists show: the thumbnail that PictureMixAlbum.applyUrlPrefixes builds.
     */
    public String getUrl() {
        return getThumbProperty();
    }
}
