/*
 * Glide RequestBuilder subclass that re-declares the builder methods used in this package with
 * GlideRequest as the return type. Chains such as loadObject(…).placeholder(…).transforms(…)
 * therefore keep access to this class's own methods, such as transforms, withTransition and
 * loadFile. Each method forwards to its superclass counterpart. Most cast the superclass result
 * back to GlideRequest, while listener, loadFile, withTransition and the load overloads for Uri,
 * Object and String call super and return this. Instances are created by GlideRequests.as().
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, namely GlideRequests.as, constructs builders.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    /**
     * This cast, like the others in the class, requires the superclass to hand back a
     * GlideRequest; any other type would fail with a ClassCastException.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Returns a copy, so a configured request can serve as a base for several loads without the
     * later changes affecting each other.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // It forwards to the superclass addListener and casts the result, unlike listener, which
        // returns this.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        // Like listener, this returns this instead of the superclass result.
        super.load(uri);
        return this;
    }

    /**
     * A separately named method rather than an override. It forwards to super.load(File) and
     * returns this.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadFile(@Nullable File file) {
        super.load(file);
        return this;
    }

    /**
     * Unlike the Uri, Object and String overloads, this one casts the superclass result instead of
     * returning this.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * GlideImageLoader passes either a WallpaperGlideUrl or a String through this overload.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are in pixels and replace the target's measured size for decoding.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * The type parameter Y ties the value to the option's declared type at compile time.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * The key becomes part of the cache keys; loadWithSignature uses a time-based ObjectKey here.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * The multiplier is limited to 0 to 1. For example, 0.5 with a 400×300 target requests a
     * 200×150 load.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0,to = 1.0) float multiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transforms(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        // Passes the whole varargs array to transform in the order given; a call with no arguments passes
        // an empty array.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Named differently from the superclass transition method. It returns this so chaining stays
     * typed, for example with DrawableTransitionOptions.withCrossFade() in loadWithTransition.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> withTransition(
            @NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }
}
