/*
 * Shows one picture from a preview URL in one of three modes, chosen by a type string carried in
 * the fragment arguments: a full-screen bitmap for wallpaper, a zoomable file-backed view for bbs,
 * or a bitmap inside a card for any other value. newInstance packs the URL and type into a Bundle,
 * onCreateFragment reads them back into fields, and initView picks the mode and starts a Glide
 * load. Each load's success and failure callbacks call hideLoading on the host
 * PictureDetailActivity captured in onAttach, and tapping the plain image toggles that activity's
 * toolbar.
 */
package com.dorsalia.module.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PictureDetailActivity;
import com.dorsalia.module.main.bean.picture.PictureDetailBean;
import com.dorsalia.module.main.content.base.BaseFragment;

import java.io.File;

public class PictureDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onCreateFragment and read by initView to choose the display
     * mode.
     */
    private String previewUrl;
    private String previewType;

    /**
     * Only the bean's preview property is stored, not the bean itself, so the arguments Bundle
     * holds everything the fragment needs when the framework recreates it; previewType decides the
     * mode in initView.
     */
    public static PictureDetailFragment newInstance(PictureDetailBean pictureDetail, String previewType) {
        PictureDetailFragment detailFragment = new PictureDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picture_preview_url", pictureDetail.getPreview_property());
        bundle.putString("picture_preview_type", previewType);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // The keys must match those written in newInstance; getArguments() holds them only when
        // the fragment was built through that factory.
        this.previewUrl = getArguments().getString("picture_preview_url");
        this.previewType = getArguments().getString("picture_preview_type");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final ImageView imageView = (ImageView) findViewById(R.id.img);
        final ImageView avatarView = (ImageView) findViewById(R.id.img_avatar);
        final SubsamplingScaleImageView bbsPreview = (SubsamplingScaleImageView) findViewById(R.id.scaleImageView);
        CardView cardLayout = (CardView) findViewById(R.id.card);
        imageView.setOnClickListener(this);

        // The constant sits on the left of equals, so a null previewType falls through to the card
        // branch instead of throwing.
        if ("picture_preview_wallpaper".equals(previewType)) {
            cardLayout.setVisibility(View.GONE);
            // Replaces the layout params from the inflated layout so the image fills its parent
            // and is centred, now that the card is hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            // PREFER_RGB_565 lets Glide decode to 2 bytes per pixel instead of 4 where it can,
            // dropping alpha to halve bitmap memory.
            GlideImageLoader.loadBitmapIntoTarget(this.getContext(), previewUrl, DecodeFormat.PREFER_RGB_565, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> cVar) {
                    imageView.setImageBitmap(bitmap);
                    activity.hideLoading();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    activity.hideLoading();
                }
            });
        } else if ("picture_preview_bbs".equals(previewType)) {
            // The bbs mode hides both the card and the plain image and shows only the subsampling
            // view, which can zoom up to ten times.
            bbsPreview.setVisibility(View.VISIBLE);
            bbsPreview.setMinimumScaleType(3);
            bbsPreview.setMaxScale(10);
            cardLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // The image is fetched as a file rather than a bitmap because the subsampling view
            // loads from a URI and does its own decoding.
            GlideImageLoader.downloadFile(this.getContext(), previewUrl, new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, com.bumptech.glide.request.transition.Transition<? super File> cVar) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the width of even a very large image is read cheaply.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);// 此时返回的bitmap为null

                    // 计算原始长宽
                    options.inJustDecodeBounds = false;
                    int realWidth = options.outWidth;
                    int screenWidth = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenSize(getActivity()).width;

                    // Scale that makes the image exactly screen-wide; the float cast avoids
                    // integer division, which would give 0 here. Example: a 2160-px-wide image on
                    // a 1080-px screen gives 0.5, a 540-px one gives 2.0.
                    float minScale = ((float) screenWidth) / realWidth;
                    bbsPreview.setMinScale(minScale);
                    // Opens at that minimum scale, centred on source point (0,0), with no
                    // rotation.
                    bbsPreview.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(minScale, new PointF(0, 0), 0));
                    activity.hideLoading();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    activity.hideLoading();
                }
            });
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.loadBitmapIntoTarget(this.getContext(), previewUrl, DecodeFormat.PREFER_RGB_565, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> cVar) {
                    avatarView.setImageBitmap(bitmap);
                    activity.hideLoading();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    activity.hideLoading();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_detail_fragment;
    }

    /**
     * Set only when the host context is a PictureDetailActivity; every load callback and the click
     * handler call through it.
     */
    private PictureDetailActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PictureDetailActivity) {
            activity = (PictureDetailActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the plain image view is given this listener in initView; the id check keeps any
        // other view from toggling the toolbar.
        if (v.getId() == R.id.img) {
            activity.toggleToolbar();
        }
    }
}
