/*
 * Builds PictureDetailBean lists for forum posts from a comma-joined string of image URLs, adding
 * size suffixes to form thumbnail, preview and base URLs. getBBSPicName supplies each image's bare
 * file name. Base URLs depend on UserManager's original-image mode at the time of the call, so
 * lists built earlier keep their old base URLs.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.bean.picture.PictureDetailBean;
import com.dorsalia.module.main.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
    private static final String SX = "@!bbs_thumb";
    private static final String PSX = "@!bbs_preview";
    private static final String SSX = "@!bbs_single_thumb";

    /**
     * 获取图片原名
     *
     * @param url url
     * @return String
     */
    public static String getBBSPicName(String url) {
        // Takes the text between the last '/' and the last '.', e.g. "a/b/pic.jpg" gives "pic".
        // With no '/' it returns null. If there is no '.' after the last '/', the whole last segment is returned.
        int separator = url.lastIndexOf("/");
        // url must not be null, since calling lastIndexOf on null throws a NullPointerException.
        int dot = url.lastIndexOf(".");

        if ((separator != -1)) {
            return url.substring((separator + 1), dot > separator ? dot : url.length());
        }
        return null;
    }

    /**
     * Splits thumbs on commas and makes one bean per piece. A single image gets thumb + ssx; when
     * there are several, each gets thumb + sx, so "a,b" gives a+sx and b+sx. Any null suffix is
     * replaced by its default constant. String.split drops trailing empty pieces, so "a," counts
     * as one image and uses ssx.
     */
    public static List<PictureDetailBean> initImgList(String thumbs,String sx,String psx, String ssx){
        String[] urls = thumbs.split(",");
        List<String> imgList = Arrays.asList(urls);

        List<PictureDetailBean> pictureList = new ArrayList<>();
        if (imgList != null && imgList.size() == 1) {
            String thumb = imgList.get(0);
            PictureDetailBean pictureBean = new PictureDetailBean();
            pictureBean.setThumb_property(thumb);
        }
        for (String thumb : imgList) {
            PictureDetailBean pictureBean = new PictureDetailBean();
            if(sx == null){
                sx = SX;
            }
            if(psx == null){
                psx = PSX;
            }
            if(ssx == null){
                ssx = SSX;
            }
            if(imgList.size() == 1){
                pictureBean.setThumb_property(thumb + ssx);
            }else{
                pictureBean.setThumb_property(thumb + sx);
            }

            pictureBean.setPreview_property(thumb + psx);
            // In original-image mode base_url is the bare URL; otherwise it carries the preview
            // suffix, matching the preview URL.
            if(UserManager.getInstance().isOriginalImageMode()){
                pictureBean.setBase_url(thumb);
            }else{
                pictureBean.setBase_url(thumb + psx);
            }


            // Only a non-empty name is stored with setIn; a URL without '/' gives no name.
            String bbsPicName = getBBSPicName(thumb);
            if (!StringUtils2.isEmpty(bbsPicName)) {
                pictureBean.setIn(bbsPicName);
            }
            pictureList.add(pictureBean);
        }
        return pictureList;
    }
}
