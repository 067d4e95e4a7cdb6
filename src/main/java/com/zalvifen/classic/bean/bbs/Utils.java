/*
 * Turns a comma-separated string of image URLs into PictureDetailBean objects. Each bean gets
 * thumbnail, preview and base addresses built by appending style suffixes, and null suffix
 * arguments are replaced by the class defaults. getBBSPicName supplies each bean's name from the
 * file part of its URL.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.lib.instrument.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
    private static final String THUMB_SUFFIX = "@!bbs_thumb";
    private static final String PREVIEW_SUFFIX = "@!bbs_preview";
    private static final String SINGLE_THUMB_SUFFIX = "@!bbs_single_thumb";

    public static List<PictureDetailBean> initImgList(String url, String thumbSuffix, String previewSuffix, String singleThumbSuffix) {
        // An empty url still splits into one empty element, so it is handled as a single image.
        List<String> data = Arrays.asList(url.split(","));
        List<PictureDetailBean> dataList = new ArrayList<>();
        if (data != null && data.size() == 1) {
            for (String cardUrl : data) {
                PictureDetailBean detailBean = new PictureDetailBean();
                detailBean.setThumbProperty(cardUrl);
            }
        }
        for (String cardUrl : data) {
            PictureDetailBean detailBean = new PictureDetailBean();
            if (thumbSuffix == null) {
                thumbSuffix = THUMB_SUFFIX;
            }
            if (previewSuffix == null) {
                previewSuffix = PREVIEW_SUFFIX;
            }
            if (singleThumbSuffix == null) {
                singleThumbSuffix = SINGLE_THUMB_SUFFIX;
            }
            // A lone image such as "a" gets the single-thumbnail suffix, while "a,b" gives both
            // entries the list thumbnail suffix.
            if (data.size() == 1) {
                detailBean.setThumbProperty(cardUrl + singleThumbSuffix);
            } else {
                detailBean.setThumbProperty(cardUrl + thumbSuffix);
            }
            detailBean.setPreviewProperty(cardUrl + previewSuffix);
            // The user setting is read once per image: the full-size URL is used when it is set,
            // otherwise the preview-sized one.
            if (UserManager.getInstance().isLoadOriginalImage()) {
                detailBean.setBaseUrl(cardUrl);
            } else {
                detailBean.setBaseUrl(cardUrl + previewSuffix);
            }
            String bbsPicName = getBBSPicName(cardUrl);
            if (!StringUtils2.isEmpty(bbsPicName))
                detailBean.setIn(bbsPicName);

            dataList.add(detailBean);
        }
        return dataList;
    }


    /**
     * 获取图片前部分名字
     */
    public static String getBBSPicName(String url) {
        String back = null;

        // Takes the text after the last slash up to the last dot, so x/y/pic.jpg gives pic. When
        // the only dot comes before the slash, as in x.d/pic, the name runs to the end and gives
        // pic. A URL with no slash returns null.
        int split = url.lastIndexOf("/");
        int lastIndex = url.lastIndexOf(".");
        if (split != -1) {
            back = url.substring((split + 1), lastIndex > split ? lastIndex : url.length());
        }
        return back;
    }
}
