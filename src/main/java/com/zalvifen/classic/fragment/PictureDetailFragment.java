/*
 * Shows one picture inside PictureDetailActivity, either as a full-screen centred wallpaper or
 * inside a card as an avatar. newInstance packs the picture's preview URL and a preview type into
 * the fragment arguments, and onArgumentsReceived reads them back into fields. onInitView uses the
 * type to choose the layout and the target view, then loads the URL with Glide. Every Glide
 * outcome, success or failure, tells the host activity to hide its loading indicator. Tapping the
 * main image asks the host to toggle its action buttons.
 */
package com.zalvifen.classic.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.PictureDetailActivity;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.content.BaseFragment;

public class PictureDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the attached context is a PictureDetailActivity. The Glide callbacks and
     * onClick call it without a null check, so the fragment depends on being hosted there.
     */
    private PictureDetailActivity activity;

    /**
     * 大图地址
     */
    private String pictureUrl;

    private String previewType;

    /**
     * The two keys written here must match the keys read in onArgumentsReceived, or the fields
     * stay null.
     */
    public static PictureDetailFragment newInstance(PictureDetailBean pictureBean, String previewType) {
        PictureDetailFragment pictureDetailFragment = new PictureDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("picture_preview_url", pictureBean.getPreviewProperty());
        bundle.putString("picture_preview_type", previewType);
        pictureDetailFragment.setArguments(bundle);

        return pictureDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PictureDetailActivity) {
            this.activity = (PictureDetailActivity) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_detail_fragment;
    }

    @Override
    public void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // Reads from getArguments() rather than the bundle parameter, so the values come from
        // whatever newInstance stored.
        this.pictureUrl = getArguments().getString("picture_preview_url");
        this.previewType = getArguments().getString("picture_preview_type");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        final ImageView img = (ImageView) findView(R.id.img);
        img.setOnClickListener(this);
        final ImageView avatarView = (ImageView) findView(R.id.img_avatar);
        final CardView cardView = (CardView) findView(R.id.card);

        // The constant is compared first so that a null previewType goes to the card branch
        // instead of throwing.
        if ("picture_preview_wallpaper".equals(previewType)) {
            cardView.setVisibility(View.GONE);
            //调整imageview的大小使其完全显示
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(layoutParams);

            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. hideLoading2 runs on
            // success and also when the error drawable is shown.
            Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(pictureUrl))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            img.setImageBitmap(resource);
                            activity.hideLoading2();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            img.setImageDrawable(errorDrawable);
                            activity.hideLoading2();
                        }
                    });
        } else {
            // In the card branch the bitmap goes into the avatar view inside the card. img keeps
            // its layout from the XML and still has its click listener.
            cardView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(pictureUrl))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            avatarView.setImageBitmap(resource);
                            activity.hideLoading2();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            avatarView.setImageDrawable(errorDrawable);
                            activity.hideLoading2();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only img registers this listener in this class, so this check matches the clicks
        // delivered here.
        if (id == R.id.img) {
            activity.toggleActionButtons();
        }
    }
}
