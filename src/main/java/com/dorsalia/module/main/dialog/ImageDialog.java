/*
 * A one-picture dialog that shows a drawable resource, an image loaded from a URL through Glide,
 * or a Bitmap, checked in that order when the view is bound. Callers configure it through the
 * chained setters before the base dialog calls bindView, which reads whichever source is set. For
 * resources and loaded images, the view is resized against the screen width and shifted left using
 * a 720-wide reference. Tapping the picture calls the optional callback and then dismisses the
 * dialog.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.ScreenUtils;

public class ImageDialog extends BaseDialog {
  private int         resId               = 0;
  private String      imgUrl              = null;
  private Bitmap      bitmap;
  private OnClickCallback listener;
  private int         marginBottom        = 0;
  /**
   * Read once when the object is built, so a later rotation or resize does not change the width
   * used for sizing.
   */
  private int         screenWidth         = getScreenWidth();
  private DiskCacheStrategy cacheStrategy;

  public ImageDialog(Activity activity) {
    super(activity);
  }

  public static ImageDialog create(Activity activity) {
    return new ImageDialog(activity);
  }

  @Override
  public void bindView(ViewHolder holder, BaseDialog dialog) {
    ImageView view = holder.getView(R.id.iv_img);
    // Exactly one of resId or imgUrl may be set; setting both fails the bind with an exception
    // instead of showing either image.
    if (resId != 0 && !StringUtils2.isEmpty(imgUrl)) {
      throw new RuntimeException("resId and imgUrl There can only be one");
    }
    if (resId != 0) {
      // Only outWidth and outHeight are used here, as the image's own size that drives the
      // resizing and the left margin.
      BitmapFactory.Options options = BitmapUtils.getOptionsFromResource(getContext(), resId);
      int width = options.outWidth;
      int height = options.outHeight;
      // The image is centred against a 720-wide reference: a 600-wide image gives (720 - 600) / 2
      // = 60 before scaling to the real screen width, and anything wider than 720 gives a negative
      // value, e.g. 800 gives -40.
      int marginLeft = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, (720 - width) / 2);

      int screenHeight = AndroidUtils.getScreenSize(getContext()).height;
      int marginTop = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, height);
      Logger.logInfo("test_screen", "width:" + screenWidth + "  height:" + screenHeight + "  marginTop:" + marginTop);
      // The margins are written onto the params object that resizeView returns, so they apply to
      // that layout object.
      ViewGroup.MarginLayoutParams params = ScreenUtils.resizeView(view, screenWidth, width, height);
      params.leftMargin = marginLeft;
      params.bottomMargin = marginBottom;
      view.setImageResource(resId);
    } else if (!StringUtils2.isEmpty(imgUrl)) {
      // Loading is asynchronous; sizing happens later in ImageTarget. Without an explicit
      // strategy, Glide caches both source and transformed data (ALL).
      GlideImageLoader.loadBitmapWithStrategy(getContext(), imgUrl, cacheStrategy==null?DiskCacheStrategy.ALL:cacheStrategy, new ImageTarget(view));
    } else {
      // Reached only when neither resId nor imgUrl is set; with no bitmap either, the view keeps
      // whatever the layout defines.
      if (bitmap != null) {
        view.setImageBitmap(bitmap);
      }
    }
    // The callback runs before dismiss, so it still sees the dialog as open.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick();
        }
        dismiss();
      }
    });
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_img;
  }

  public ImageDialog setResId(int resId) {
    this.resId = resId;
    return this;
  }

  public ImageDialog setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
    return this;
  }

  public ImageDialog setListener(OnClickCallback listener) {
    this.listener = listener;
    return this;
  }

  public interface OnClickCallback {
    void onClick();
  }

  /**
   * Receives the Glide result and applies the same width-based sizing and left margin as the
   * resource path, using the loaded bitmap's pixel size; bottomMargin is set only on the resource
   * path.
   */
  private class ImageTarget extends CustomTarget<Bitmap> {

    private ImageView imageView;

    public ImageTarget(ImageView imageView) {
      this.imageView = imageView;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
      imageView.setImageBitmap(resource);
      int height = resource.getHeight();
      int width = resource.getWidth();
      int marginLeft = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, (720 - width) / 2);
      ViewGroup.MarginLayoutParams params =
          ScreenUtils.resizeView(imageView, screenWidth, width, height);
      params.leftMargin = marginLeft;
    }
  }
}
