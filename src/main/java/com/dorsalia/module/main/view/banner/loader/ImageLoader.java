package com.dorsalia.module.main.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner item in the page's ImageView. Subclasses know the item type.
 */
public abstract class ImageLoader {

    /**
     * The view of one page; filled later by displayImage.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object item, ImageView imageView);
}
