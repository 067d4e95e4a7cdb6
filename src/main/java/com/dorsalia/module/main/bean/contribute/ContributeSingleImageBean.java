/*
 * Base item for a submitted image: a public image url under JSON key "pic" and an isMale flag. It
 * also provides a data binding adapter that loads an image url into an ImageView.
 */
package com.dorsalia.module.main.bean.contribute;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributeSingleImageBean extends Bean {

    /**
     * 图片url
     */
    @JsonName("pic")
    public String imageUrl;

    @JsonName("isMale")
    public boolean isMale;

    /**
     * Reached from layouts through the "show" binding attribute. An empty url is skipped, so the
     * view keeps whatever it showed before and no image is loaded.
     */
    @BindingAdapter("show")
    public static void showIcon(ImageView imageView, String imgUrl) {
        if (!StringUtils2.isEmpty(imgUrl)) {
            GlideImageLoader.loadUrl(imageView.getContext(), imgUrl, imageView);
        }
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public boolean isMale() {
        return isMale;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMale(boolean male) {
        isMale = male;
    }
}
