package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

/**
 * A dialog that is one picture (a drawable or a URL) with an optional close button under it.
 * Tapping the picture calls onImageClick, the close button calls onClose; both dismiss. A tap on
 * the scrim closes it only after setCancelOutside(true).
 */
public abstract class BaseImageDialog extends BaseDialog {

    private int imageRes;
    private String imageUrl;
    private int closeImageRes;
    private int imageMarginDp;
    private int cornerRadiusDp;
    private OnCloseListener closeListener;

    public BaseImageDialog(Activity activity) {
        super(activity);
        setDismissOnBackgroundClick(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_guide_image;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        ImageView image = holder.getView(R.id.iv_guide_img);
        ImageView close = holder.getView(R.id.iv_guide_close);
        int margin = AndroidUtils.dpToPx(getContext(), imageMarginDp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        int radius = AndroidUtils.dpToPx(getContext(), cornerRadiusDp);
        if (imageRes != 0) {
            if (radius > 0) {
                GlideImageLoader.loadResourceWithTransform(getContext(), imageRes, false, new RoundedCorners(radius), image);
            } else {
                image.setImageResource(imageRes);
            }
        } else if (!StringUtils2.isEmpty(imageUrl)) {
            if (radius > 0) {
                GlideImageLoader.loadWithTransforms(getContext(), imageUrl, image, cornerRadiusDp);
            } else {
                GlideImageLoader.load(getContext(), imageUrl, image);
            }
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
                dismiss();
            }
        });
        if (closeImageRes != 0) {
            close.setVisibility(View.VISIBLE);
            close.setImageResource(closeImageRes);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                    dismiss();
                }
            });
        }
    }

    /**
     * Called when the picture is tapped, before the dialog goes away.
     */
    protected abstract void onImageClick();

    /**
     * Called when the close button is tapped, before the dialog goes away.
     */
    protected void onClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public BaseImageDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public BaseImageDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The close button's picture; without one the dialog has no close button.
     */
    public BaseImageDialog setCloseImageRes(int closeImageRes) {
        this.closeImageRes = closeImageRes;
        return this;
    }

    /**
     * Left and right margin of the picture, in dp.
     */
    public BaseImageDialog setImageMargin(int marginDp) {
        this.imageMarginDp = marginDp;
        return this;
    }

    /**
     * Corner radius of the picture, in dp.
     */
    public BaseImageDialog setCornerRadius(int radiusDp) {
        this.cornerRadiusDp = radiusDp;
        return this;
    }

    public BaseImageDialog setCancelOutside(boolean cancelOutside) {
        setDismissOnBackgroundClick(cancelOutside);
        return this;
    }

    public BaseImageDialog setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
