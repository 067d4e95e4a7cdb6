/*
 * RequestOptions subclass that redeclares the builder methods with WallpaperRequestOptions as the
 * return type, so chained calls keep this type. Each override calls the RequestOptions method and
 * casts its result. The cast holds because those methods return this object or a clone of it, and
 * a clone keeps the runtime class. lock returns this directly after locking.
 */
package com.dorsalia.lib.instrument.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class WallpaperRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    @CheckResult
    public WallpaperRequestOptions clone() {
        return (WallpaperRequestOptions)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (WallpaperRequestOptions)super.apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions centerCrop() {
        return (WallpaperRequestOptions)super.centerCrop();
    }

    @Override
    @NonNull
    public WallpaperRequestOptions autoClone() {
        return (WallpaperRequestOptions)super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (WallpaperRequestOptions)super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // Chooses which of the source data and the transformed resource are written to disk.
        return (WallpaperRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions dontAnimate() {
        return (WallpaperRequestOptions)super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions dontTransform() {
        return (WallpaperRequestOptions)super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (WallpaperRequestOptions)super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions error(@DrawableRes int resourceId) {
        // Drawable resource shown when the load fails.
        return (WallpaperRequestOptions)super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions fitCenter() {
        return (WallpaperRequestOptions)super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // Preferred pixel format; Glide may still decode with alpha when the image needs it.
        return (WallpaperRequestOptions)super.format(decodeFormat);
    }

    @Override
    @NonNull
    public WallpaperRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions optionalCenterCrop() {
        return (WallpaperRequestOptions)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions optionalCenterInside() {
        return (WallpaperRequestOptions)super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions optionalCircleCrop() {
        return (WallpaperRequestOptions)super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions override(int width, int height) {
        return (WallpaperRequestOptions)super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while the load runs.
        return (WallpaperRequestOptions)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions placeholder(@Nullable Drawable drawable) {
        return (WallpaperRequestOptions)super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions priority(@NonNull Priority priority) {
        // Ordering hint among pending loads.
        return (WallpaperRequestOptions)super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> WallpaperRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // The value's type is tied to the option's type parameter.
        return (WallpaperRequestOptions)super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (WallpaperRequestOptions)super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions sizeMultiplier(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float sizeMultiplier) {
        return (WallpaperRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (WallpaperRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (WallpaperRequestOptions)super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions useAnimationPool(boolean isTransformationRequired) {
        // The flag is passed straight through; when it is true, Glide runs the load on its
        // animation executor pool.
        return (WallpaperRequestOptions)super.useAnimationPool(isTransformationRequired);
    }
}
