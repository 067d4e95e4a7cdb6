package com.dorsalia.module.main.view.banner.listener;

/**
 * Receives a click on a banner page; position indexes the list given to Banner.setImages.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
