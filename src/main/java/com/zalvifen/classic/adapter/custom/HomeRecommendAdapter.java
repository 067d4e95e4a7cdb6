/*
 * Builds the home recommendation list as a multi-type adapter on ItemClickHelper. It registers one
 * header delegate and picture-mix delegates for albums of exactly 3, 4, 5, 6, 7 and 8 images, plus
 * two for 9 images. Each PictureMixItemDelegate accepts an album in isForViewType only when the
 * album's image count equals the count given here. An album whose count has no delegate in this
 * list is therefore matched by none of the picture delegates.
 */
package com.zalvifen.classic.adapter.custom;

import android.content.Context;

import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.ItemClickHelper;

import java.util.List;

/**
 * 描述:  {首页推荐}
 */

public class HomeRecommendAdapter extends ItemClickHelper<Object> {

    public HomeRecommendAdapter(Context context, List<Object> datas, HomeRecommendHeaderDelegate.HeaderCallback headerCallback) {
        super(context, datas);
        // The header delegate gets headerCallback; which items it accepts is decided inside
        // HomeRecommendHeaderDelegate.
        addItemViewDelegate(new HomeRecommendHeaderDelegate(context, headerCallback));
        // Each picture delegate pairs a layout with the image count it accepts. For example,
        // item_picturefix_3 is used only for albums of exactly 3 images.
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_3, 3));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_4, 4));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_5, 5));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_6, 6));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_7, 7));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_8, 8));
        // The count-9 delegates split the albums by type in isForViewType: the avatar layout
        // takes avatar albums and the wallpaper layout takes wallpaper albums.
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_9_avatar, 9));
        addItemViewDelegate(new PictureMixItemDelegate(context, PictureMixItemDelegate.LayoutShowType.Home_Recommend, R
                .layout.item_picturefix_9_wallpaper, 9));
    }
}
