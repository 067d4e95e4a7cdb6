/*
 * Draws a PictureMixAlbum as a block of image cells with ids img1 to img9, under a header that
 * holds a title, a remark and a split line. isForViewType accepts an item only when it is a
 * PictureMixAlbum whose image count equals this delegate's count; at a count of 9 the album type
 * further decides which of the two layouts takes it. convert uses isTypeOne to choose the avatar
 * or the wallpaper sub-view in each cell, loads each picture, and makes each tap open
 * PictureDetailActivity through the static pendingPictures list. In Home_Recommend mode, convert
 * also restyles the header and turns the content text into a link that opens
 * PictureContainerActivity. The Context given to the constructor must be an Activity.
 */
package com.zalvifen.classic.adapter.custom;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.PictureContainerActivity;
import com.zalvifen.classic.activity.PictureDetailActivity;
import com.dorsalia.module.main.adapter.ItemViewDelegate;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.picture.PictureMix;
import com.zalvifen.classic.bean.picture.PictureMixAlbum;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.view.BasicLayout;
import com.zalvifen.classic.view.FadeInImageView;
import com.zalvifen.classic.view.ProportionLayout;

import java.util.List;

/**
 * 描述:  {组合图片代理类小部件}
 */

public class PictureMixItemDelegate implements ItemViewDelegate<Object> {

    /**
     * Home_Recommend restyles the header and adds the link to PictureContainerActivity;
     * Pic_Selected only sets the title and remark texts.
     */
    public static enum LayoutShowType {
        Home_Recommend, Pic_Selected
    }

    private Activity activity;

    /**
     * Besides being returned as the item layout, it is compared in isForViewType to tell apart the
     * two layouts for 9 images.
     */
    private int layoutResId = 0;

    private LayoutShowType showType;

    /**
     * Recomputed from showType at each convert instead of being set in the constructor.
     */
    private boolean isPicSelected;

    /**
     * The exact image count this delegate accepts.
     */
    private int pictureCount;

    public PictureMixItemDelegate(Context context, LayoutShowType layoutShowType, int pictureMixLayoutResId, int
            pictureCount) {
        this.activity = (Activity) context;
        this.showType = layoutShowType;
        this.layoutResId = pictureMixLayoutResId;
        this.pictureCount = pictureCount;
    }

    @Override
    public int getItemViewLayoutId() {
        Logger.logDebug("test_pic_mix_type", "getItemViewLayoutId resId:[" + layoutResId + "]");
        return layoutResId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        Logger.logDebug("test_pic_mix_type", "isForViewType item instanceof PictureMixAlbum:[" + (item instanceof
                PictureMixAlbum) + "]");
        if (item instanceof PictureMixAlbum) {
            PictureMixAlbum pictureMixAlbum = (PictureMixAlbum) item;
            int count = pictureMixAlbum.getImgCount();

            Logger.logDebug("test_pic_mix_type", "pictureCount:[" + (count) + "] mPictureCount:[" + pictureCount + "]");
            // A count-9 delegate takes only the albums of its own layout. Type 0 needs the
            // wallpaper layout and any other type needs the avatar layout.
            int typeLayoutResId = layoutResId;
            if (pictureCount == 9) {

                if (pictureMixAlbum.getType() == 0) {
                    typeLayoutResId = R.layout.item_picturefix_9_wallpaper;
                } else {
                    typeLayoutResId = R.layout.item_picturefix_9_avatar;
                }
            }
            // Example: a 9-image album of type 0 sets typeLayoutResId to the wallpaper layout, so
            // the wallpaper delegate returns true and the avatar delegate returns false. For a
            // count other than 9, typeLayoutResId equals layoutResId and only the count decides.
            return count == pictureCount && typeLayoutResId == layoutResId;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Logger.logDebug("test_pic_mix_type", "convert item instanceof PictureMixAlbum:[" + (item instanceof
                PictureMixAlbum) + "]");
        if (item instanceof PictureMixAlbum) {
            PictureMixAlbum mixAlbum = (PictureMixAlbum) item;

            BasicLayout rootView;
            // When isTypeOne is true, each cell shows the avatar container, hides the wallpaper
            // one and loads into img_avatar. Otherwise the wallpaper container and img_wallpaper
            // are used.
            final boolean isTypeOne = mixAlbum.isTypeOne();
            int typeResId = R.id.proportion_wallpaper;
            int typeArrResId = R.id.proportion_avatar;
            int imgId = R.id.img_wallpaper;

            if (isTypeOne) {
                typeResId = R.id.proportion_avatar;
                typeArrResId = R.id.proportion_wallpaper;
                imgId = R.id.img_avatar;
            }

            List<PictureMix> list = mixAlbum.getImgs();
            if (list != null && !list.isEmpty()) {
                Logger.logDebug("test_pic_mix_type", "listSize:[" + list.size() + "]");
                Logger.logDebug("test_pic_mix_null", "listSize:[" + list.size() + "]");
                int rootViewId = 0;

                // Each picture index maps to a cell id: index 0 goes to img1 and so on up to index
                // 8, which goes to img9.
                for (int i = 0; i < list.size(); i++) {
                    Logger.logDebug("test_pic_mix_null", "rootView is not null : pos :[" + i + "] \n" + mixAlbum
                            .getRemark() + " url :[" + list.get(i).getUrl() + "] \n resId:[" + getItemViewLayoutId() +
                            "]");
                    switch (i) {
                        case 0:
                            Logger.logDebug("test_pic_mix_type", "case 0" + " rootViewId:[" + R.id.img1 + "]");
                            rootViewId = R.id.img1;
                            break;
                        case 1:
                            rootViewId = R.id.img2;
                            break;
                        case 2:
                            rootViewId = R.id.img3;
                            break;
                        case 3:
                            rootViewId = R.id.img4;
                            break;
                        case 4:
                            rootViewId = R.id.img5;
                            break;
                        case 5:
                            rootViewId = R.id.img6;
                            break;
                        case 6:
                            rootViewId = R.id.img7;
                            break;
                        case 7:
                            rootViewId = R.id.img8;
                            break;
                        case 8:
                            rootViewId = R.id.img9;
                            break;
                        default:
                            Logger.logDebug("test_pic_mix_type", "default");
                            break;
                    }
                    // When getView returns null for the cell id, the picture is only logged and no
                    // image is loaded for it.
                    rootView = (BasicLayout) holder.getView(rootViewId);
                    if (rootView != null) {
                        // typeWallpaperView holds whichever container typeResId chose and is made
                        // visible; typeAvatarView holds the other one and is hidden.
                        ProportionLayout typeWallpaperView = (ProportionLayout) rootView.findViewById(typeResId);
                        ProportionLayout typeAvatarView = (ProportionLayout) rootView.findViewById(typeArrResId);
                        typeWallpaperView.setVisibility(View.VISIBLE);
                        typeAvatarView.setVisibility(View.GONE);

                        FadeInImageView imageView = (FadeInImageView) rootView.findViewById(imgId);
                        String url = list.get(i).getUrl();
                        GlideImageLoader.loadUrl(activity, url, imageView);
                        // The listener keeps the index, the whole list and the album, so the
                        // detail screen can open at the tapped picture.
                        imageView.setOnClickListener(new PictureClickListener(i, list, mixAlbum));
                        Logger.logDebug("test_pic_mix_null", "rootView is not null : " + mixAlbum.getRemark());
                    } else {
                        Logger.logDebug("test_pic_mix_type", "rootView is null");
                        Logger.logDebug("test_pic_mix_null", "rootView is null : " + mixAlbum.getRemark());
                    }
                }
            }

            LinearLayout remarkLayout = (LinearLayout) holder.getView(R.id.ll_pic_group_wrapper);
            RelativeLayout topView = (RelativeLayout) holder.getView(R.id.picturemix_top);
            View splitLineView = topView.findViewById(R.id.splite_line);
            // Only the first row hides the split line; every later row shows it, which also resets
            // recycled views.
            if (position == 0) {
                splitLineView.setVisibility(View.GONE);
            } else {
                splitLineView.setVisibility(View.VISIBLE);
            }
            TextView titleView = (TextView) topView.findViewById(R.id.title);
            TextView contentView = (TextView) topView.findViewById(R.id.content);

            String content = mixAlbum.getRemark();
            String title = mixAlbum.getTitle();
            isPicSelected = showType == LayoutShowType.Pic_Selected;

            // An empty remark or title clears the recycled text. On the home screen the
            // content text is overwritten below in any case.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            } else {
                contentView.setText("");
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }


            //首页-推荐
            if (!isPicSelected) {
                // In home mode the content text is replaced by the "more" string with its own size
                // and colour.
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                contentView.setTextColor(ContextCompat.getColor(activity, R.color.home_recommend_more_text_color));
                contentView.setText(activity.getString(R.string.home_recommend_more));

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.black));


                /** 尺寸设置 **/
                int screenWidth = AndroidUtils.getScreenSize(activity).width;
                int screenHeight = AndroidUtils.getScreenSize(activity).height;

                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView
                        .getLayoutParams();
                // The title is inset by scaled design offsets of 37 on the left and 30 from the
                // top.
                int titleMarginLeft = ViewUtils.scaleByWidth(screenWidth, 37);
                int titleMarginTop = ViewUtils.scaleByHeight(screenHeight, 30);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleLayoutParams.leftMargin = titleMarginLeft;
                titleLayoutParams.topMargin = titleMarginTop;

                /** 分隔线 **/
                View splitView = holder.getView(R.id.splite_line);
                splitView.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_recommend_head_split));

                int splitHeight = ViewUtils.scaleByHeight(screenHeight, 2);

                RelativeLayout.LayoutParams spliteLayoutParams = (RelativeLayout.LayoutParams) splitView
                        .getLayoutParams();
                spliteLayoutParams.height = splitHeight;

                /** 更多 **/
                contentView.setPadding(titleMarginTop, titleMarginTop + splitHeight, ViewUtils.scaleByWidth(screenWidth, 50),
                        titleMarginTop);
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView
                        .getLayoutParams();
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // The click captures the final isTypeOne, so the container opens on avatars or
                // wallpapers to match this album.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PictureContainerActivity.class);
                        if (isTypeOne) {
                            intent.putExtra("picture_container_type", "avatar");
                        } else {
                            intent.putExtra("picture_container_type", "wallpaper");
                        }
                        IntentUtils.startActivity(activity, intent);
                    }
                });
            }
        }
    }

    /**
     * Opens the detail screen at the tapped picture and hands over that album's whole picture
     * list.
     */
    private class PictureClickListener implements View.OnClickListener {

        private int position;

        private List<PictureMix> pictures;

        private PictureMixAlbum album;

        public PictureClickListener(int position, List<PictureMix> pictures, PictureMixAlbum album) {
            this.position = position;
            this.pictures = pictures;
            this.album = album;
        }

        @Override
        public void onClick(View v) {
            // The list goes through a static field of PictureDetailActivity instead of the intent,
            // and each tap overwrites it.
            PictureDetailActivity.pendingPictures = pictures;
            Intent intent = new Intent(activity, PictureDetailActivity.class);
            intent.putExtra("picture_position", position);
            // The preview type comes from isTypeZero, a separate check from the isTypeOne used to
            // choose the layouts.
            intent.putExtra("picture_preview_type", album.isTypeZero() ? "picture_preview_wallpaper"
                    : "picture_preview_avatar_inner");
            IntentUtils.startActivity(activity, intent);
        }
    }
}
