/*
 * Shows one banner item by casting the given object to IndexAdDetailBean and choosing how to fill
 * the ImageView from its link and suffix. A missing link or suffix falls back to the bean's
 * default resource. A link ending in "gif" goes to the Glide GIF loader, and any other link is
 * loaded as a Bitmap and set as the view's background.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean;
import com.dorsalia.module.main.view.banner.loader.ImageLoader;

/**
 * Banner Image 加载器
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, Object o, final ImageView imageView) {
        // Any other item type throws ClassCastException here.
        IndexAdDetailBean bean = (IndexAdDetailBean) o;
        String picUrl = bean.getPic_link();
        String picFormat = bean.getPic_suffix();

        if (StringUtils2.isEmpty(picUrl) || StringUtils2.isEmpty(picFormat)) {
            imageView.setBackgroundResource(bean.getDefaultPicResources());
        } else if (picUrl.endsWith("gif")){
            GlideImageLoader.loadGifUrl(context, picUrl, imageView);
        } else {
            GlideImageLoader.loadBitmapTarget(context, picUrl, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is set as the background, like the fallback resource, not as the
                    // image content.
                    imageView.setBackground(new BitmapDrawable(context.getResources(), resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });
        }
    }
}
