/*
 * One recommended album with its images and paging numbers. applyUrlPrefixes must be called with
 * the pp, tp and prefix arrays before the images' URL fields or imgCount are read; until then
 * imgCount stays 0. The album's type picks one entry from each array, so every image in an album
 * shares the same prefix and suffixes.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class PictureMixAlbum extends Bean {

    @JsonName(value = "id")
    private int id;
    @JsonName(value = "title")
    private String title;
    @JsonName(value = "remark")
    private String remark;
    @JsonName(value = "type")
    private int type;
    @JsonName(value = "mp")
    private int maxPage;
    @JsonName(value = "cp")
    private int currentPage;

    @JsonName(value = "imgs",subtypes = PictureMix.class)
    private List<PictureMix> imgs;

    private final int typeOne = 1;
    private final int typeZero = 0;

    /**
     * Not read from JSON; it is set only by applyUrlPrefixes or setImgCount.
     */
    private int imgCount;


    // the arrays are indexed by the album type
    public void applyUrlPrefixes(String[] ppArr,String[] tpArr,String[] prefixArr){
        // Each array is read at index type, so each must have more than type entries, or an
        // ArrayIndexOutOfBoundsException is thrown. Example: type 1, prefixArr[1] "p/", ppArr[1]
        // "_l" and image name "x" give the base "p/x" and the preview "p/x_l".
        List<PictureMix> list = getImgs();
        // A null or empty list returns early and leaves imgCount unchanged.
        if (list==null||list.isEmpty())return;
        setImgCount(list.size());
        for (PictureMix pictureMix : list) {
            String in = pictureMix.getImageName();
            String previewPropertyUrlPrefix = prefixArr[type];
            String previewProperty = ppArr[type];
            String thumbProperty = tpArr[type];
            pictureMix.setBaseUrl(previewPropertyUrlPrefix + in);
            pictureMix.setPreviewProperty(previewPropertyUrlPrefix+in+previewProperty);
            pictureMix.setThumbProperty(previewPropertyUrlPrefix+in+thumbProperty);
            pictureMix.setIn(pictureMix.getImageName());
        }

    }


    public int getImgCount() {
        return imgCount;
    }

    public int getType() {
        return type;
    }

    public List<PictureMix> getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public boolean isTypeOne() {
        return typeOne == type;
    }

    public boolean isTypeZero() {
        return 0==type;
    }
}
