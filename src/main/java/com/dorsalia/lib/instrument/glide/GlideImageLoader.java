/*
 * Static helpers that build Glide requests through GlideApp and deliver the result into an
 * ImageView or a Glide Target. Many url methods first throw a NullPointerException when
 * StringUtils2.isEmpty reports the url empty. They then return silently when isContextValid
 * rejects the context. Those guarded methods, except loadGifUrl and loadWithSize, wrap urls
 * starting with "http" in WallpaperGlideUrl before loading and pass other strings through
 * unchanged. The variants differ only in the options they add: transformations, placeholder and
 * error drawables, decode format, cache strategy, a fixed size, or listeners that hide a
 * ProgressBar or report a GIF's total frame delay. loadAuto chooses between loadGifUrl, loadUrl
 * and a drawable-name lookup.
 */
package com.dorsalia.lib.instrument.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorsalia.lib.instrument.R;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 图片加载工具类
 */
public class GlideImageLoader {


    private static boolean isHttpUrl(String url) {
        return url.startsWith("http");
    }

    /**
     * Returns false for a null context and for an Activity that is finishing or destroyed, because
     * Glide refuses to start a load for a destroyed Activity. Any other Context, such as an
     * Application, counts as valid.
     */
    public static boolean isContextValid(Context context) {
        boolean isAlive = true;
        if (context == null) {
            return false;
        } else {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                isAlive = (!act.isFinishing()) && (!act.isDestroyed());
            }
        }
        return isAlive;
    }

    /**
     * Loads a drawable resource as a GIF, caching only the source data on disk. It sets the loop
     * count from loop and reports the summed frame delays through callback.onProgress. There is no
     * context check here.
     */
    public static void loadGif(Context context, int gifId, ImageView imageView, LoadCallback callback, int loop) {
        GlideRequests glideRequests = GlideApp.with(context);
        glideRequests.asGif()
                .load(gifId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .addListener(new RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        if (callback != null)callback.onStart();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        //设置循环次数
                        resource.setLoopCount(loop);
                        // The GifDecoder is reached through the private field chain
                        // GifDrawable.state, then GifState.frameLoader, then
                        // GifFrameLoader.gifDecoder. If any of these fields is missing or renamed,
                        // the exception is caught below and onProgress is simply not called.
                        try {
                            Field f = com.bumptech.glide.load.resource.gif.GifDrawable.class.getDeclaredField("state");
                            f.setAccessible(true);
                            Class<?> gifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoader = gifState.getDeclaredField("frameLoader");
                            frameLoader.setAccessible(true);
                            Class<?> gifFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoder = gifFrameLoader.getDeclaredField("gifDecoder");
                            gifDecoder.setAccessible(true);
                            GifDecoder decoder = (GifDecoder) gifDecoder.get(frameLoader.get(f.get(resource)));

                            //回调gif时长
                            long duration = 0;
                            // Adds the delay of each frame. For example, three frames of 100, 100
                            // and 50 give 250, in the decoder's delay unit, which is milliseconds
                            // for Glide's GifDecoder.
                            for (int i = 0; i < resource.getFrameCount(); i++) {
                                duration += (long) decoder.getDelay(i);
                            }
                            if (callback != null)callback.onProgress(duration);
                            Logger.logInfo("test_gif","onResourceReady");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves delivery to Glide, so the GIF is still set on the
                        // ImageView after the callback.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Goes through loadRounded with radius 0, so this overload gets the same empty-url and context
     * checks and the CircleCrop transform.
     */
    public static void load(Context context, String url, ImageView imageView) {
        loadRounded(context, url, imageView, 0);
    }

    /** A drawable resource: as loadResource. */
    public static void load(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int radius) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        GlideRequests glideRequests = GlideApp.with(context);
        GlideRequest<Drawable> glideRequest = glideRequests.loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url);
        // The CircleCrop is built with the radius and the white colour resolved from the context
        // through ContextCompat.
        glideRequest.transform(new CircleCrop(context, radius, ContextCompat.getColor(context, android.R.color.white)))
                .into(imageView);
    }

    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        // Only the context is checked; the resource id is passed to Glide as given.
        if (!isContextValid(context)) return;
        GlideApp.with(context).load(resourceId).into(imageView);
    }


    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        GlideRequests glideRequests = GlideApp.with(context);
        GlideRequest<Drawable> glideRequest = glideRequests.loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url);
        glideRequest.into(imageView);
    }

    /**
     * This method only ever hides progressBar; the caller is expected to have shown it. Both
     * listener callbacks return false, so Glide still sets the image or handles the failure
     * itself.
     */
    public static void loadWithProgress(Context context, String url, ImageView imageView,
                                        ProgressBar progressBar) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        GlideApp
                .with(context)
                .loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                      boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                      boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadWithSignature(Context context, String url, ImageView imageView) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // skipMemoryCache(true) plus a signature built from TimeUtils.currentTime() gives each
        // call a key that changes with the time. A cached entry stored under an earlier key is
        // therefore not reused, while DiskCacheStrategy.ALL still writes the new result to disk.
        GlideApp.with(context).loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url).skipMemoryCache(
                true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(TimeUtils.currentTime())))
                .into(imageView);
    }

    public static void loadWithTransforms(Context context, String url, ImageView imageView, int radiusDp) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // CenterCrop runs before the corner rounding, so the corners are cut on the already
        // cropped bitmap. radiusDp is converted to pixels inside RoundedCornersTransformation. The
        // same loading_img drawable serves as both placeholder and error image.
        GlideApp.with(context).loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url).transforms(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(context, radiusDp))
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(imageView);
    }

    /**
     * There are no context or resource checks. animate only decides whether dontAnimate() is added
     * before the transformation.
     */
    public static void loadResourceWithTransform(Context context, @DrawableRes int resourceId, boolean animate,
                                                 com.bumptech.glide.load.Transformation<Bitmap> transformation, ImageView imageView) {
        GlideRequests glide = GlideApp.with(context);
        if (animate) {
            RequestBuilder<Drawable> drawableRequestBuilder = glide.load(resourceId).transform(transformation);
            drawableRequestBuilder.into(imageView);
        } else {
            RequestBuilder<Drawable> drawableRequestBuilder = glide.load(resourceId)
                    .dontAnimate()
                    .transform(transformation);
            drawableRequestBuilder.into(imageView);
        }
    }

    public static void loadWithTransition(Context context, String url, boolean noAnimate, ImageView imageView) {
        // Both branches use a plain string model, so http urls are not wrapped in
        // WallpaperGlideUrl here. The branches differ only by the dontAnimate() call. There are no empty-url
        // or context checks.
        if (noAnimate) {
            GlideApp.with(context)
                    .load(url)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .withTransition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            GlideApp.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .withTransition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * This is the string-model counterpart of loadResourceWithTransform. It has no empty-url or
     * context check, and an http url is loaded as a plain string rather than a WallpaperGlideUrl.
     */
    public static void loadWithTransform(Context context, String url, boolean animate,
                                         com.bumptech.glide.load.Transformation<Bitmap> transformation, ImageView imageView) {
        GlideRequests glide = GlideApp.with(context);
        if (!animate) {
            RequestBuilder<Drawable> drawableRequestBuilder = glide.load(url)
                    .dontAnimate()
                    .transform(transformation);
            drawableRequestBuilder.into(imageView);
        } else {
            RequestBuilder<Drawable> drawableRequestBuilder = glide.load(url).transform(transformation);
            drawableRequestBuilder.into(imageView);
        }
    }

    public static void loadGifUrl(Context context, String url, ImageView imageView) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // An http url is not wrapped here; it is loaded as a plain string. The memory cache stays
        // enabled, DATA keeps only the downloaded source on disk, and frames are decoded as
        // ARGB_8888.
        GlideApp.with(context)
                .asGif()
                .load(url)
                .fitCenter()
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    public static void loadWithSize(Context context, String url, ImageView imageView, int width, int height) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // override decodes at exactly width by height pixels instead of the view's measured size.
        // The url is not wrapped in WallpaperGlideUrl.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .override(width, height)
                .dontAnimate()
                .dontTransform()
                .into(imageView);
    }

    public static void loadUriAsBitmap(Context context, Uri uri, DecodeFormat format, @DrawableRes int placeHolderId,
                                       ImageView imageView) {
        // There are no null or context checks. The Uri is decoded as a Bitmap in the caller's
        // format and centre-cropped, with placeHolderId shown while loading.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .format(format)
                .placeholder(placeHolderId)
                .centerCrop()
                .into(imageView);
    }

    public static void loadBitmapIntoTarget(Context context, String url, DecodeFormat format,
                                            Target<Bitmap> target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // Bitmap delivery to a caller-supplied Target, with the decode format chosen by the
        // caller. loading_img is shown both while loading and on failure.
        GlideApp.with(context)
                .asBitmap()
                .load(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(format)
                .error(R.drawable.loading_img)
                .placeholder(R.drawable.loading_img)
                .into(target);
    }

    public static void loadBitmapWithStrategy(Context context, String url, DiskCacheStrategy strategy, Target<Bitmap> target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // The disk strategy comes from the caller, and the memory cache is always skipped. RGB_565
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000×1000 bitmap takes about
        // 2 MB rather than 4 MB.
        GlideApp.with(context)
                .asBitmap()
                .load(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .diskCacheStrategy(strategy)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .error(R.drawable.loading_img)
                .into(target);
    }

    public static void loadBitmapTarget(Context context, String url, com.bumptech.glide.request.target.CustomTarget<Bitmap> target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // Like loadBitmapWithStrategy, but with DATA caching, the memory cache left on, and only
        // an error drawable with no placeholder.
        GlideApp.with(context)
                .asBitmap()
                .load(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.loading_img)
                .into(target);
    }

    public static void loadWithTransformations(Context context, String url, ImageView imageView,
                                               com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        // There are no empty-url or context checks, and the string is passed unwrapped.
        // centerCrop() is set before the caller's transformations.
        GlideApp.with(context).load(url).centerCrop().transforms(transformations).into(imageView);
    }

    /** With the placeholder shown while loading and the error picture on failure. */
    public static void loadWithTransformations(Context context, String url, @DrawableRes int placeholderId, @DrawableRes int errorId,
                                               ImageView imageView, com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        GlideApp.with(context).load(url).placeholder(placeholderId).error(errorId).transforms(transformations).into(imageView);
    }

    public static void loadBitmap(Context context, String url, ImageView imageView) {
        // An unchecked, unwrapped string load decoded as a centre-cropped Bitmap.
        GlideApp.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    public static void loadBitmapWithSize(Context context, String url, @DrawableRes int placeHolder,
                                          @DrawableRes int errorHolder, ImageView target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // The caller supplies the placeholder and error drawables. The bitmap is decoded as
        // RGB_565 with no animation.
        GlideApp.with(context)
                .asBitmap()
                .load(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeHolder)
                .dontAnimate()
                .error(errorHolder)
                .into(target);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // Delegates with loading_img as both placeholder and error image. loadBitmapWithSize
        // repeats the same url and context checks, so they run twice on this path.
        loadBitmapWithSize(context, url, R.drawable.loading_img, R.drawable.loading_img, target);
    }

    public static void loadWithTransformsAndSize(Context context, String url, @DrawableRes int placeHolderId,
                                                 @DrawableRes int errorHolderId, ImageView target,
                                                 com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // The caller's transformations are applied in the order given, with the caller's
        // placeholder and error drawables.
        GlideApp.with(context)
                .loadObject(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .transforms(transformations)
                .placeholder(placeHolderId)
                .error(errorHolderId)
                .into(target);
    }

    /**
     * 根据url自动选择加载
     * gif ：gif
     * 普通图片: url
     */

    public static void loadAuto(Context context, String fileUrl, ImageView target) {
        // fileUrl must be non-null because startsWith is called on it directly. "https" urls also
        // take this branch.
        if (fileUrl.startsWith("http")) {
            if (fileUrl.contains(".gif")) {
                loadGifUrl(context, fileUrl, target);
            }else {
                loadUrl(context, fileUrl, target);
            }
        }else {
            // A non-http value is treated as the name of a drawable in the app's own package.
            // getIdentifier returns 0 when no drawable has that name.
            int resID = context.getResources().getIdentifier(fileUrl, "drawable", context.getPackageName());
            target.setImageResource(resID);
        }
    }

    /**
     * Downloads the image into Glide's disk cache and hands the cached file to the target.
     */
    public static void downloadFile(Context context, String url, Target<File> target) {
        if (StringUtils2.isEmpty(url)) {
            throw new NullPointerException("image url is null");
        }
        if (!isContextValid(context)) return;
        // downloadOnly() makes the request yield a File, which is why the target is a
        // Target<File>.
        GlideApp.with(context)
                .downloadOnly()
                .load(isHttpUrl(url) ? new WallpaperGlideUrl(url) : url)
                .into(target);
    }

}
