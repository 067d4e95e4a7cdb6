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

/**
 * Each override narrows the return type so chained calls stay WallpaperRequestOptions. The casts
 * hold only while the superclass returns this or a clone of the same runtime class.
 */
public final class WallpaperRequestOptions extends com.bumptech.glide.request.e implements Cloneable {

    @Override
    @CheckResult
    public WallpaperRequestOptions clone() {
        return (WallpaperRequestOptions)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions a(@NonNull com.bumptech.glide.request.a<?> o) {
        return (WallpaperRequestOptions)super.a(o);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions c() {
        return (WallpaperRequestOptions)super.c();
    }

    @Override
    @NonNull
    public WallpaperRequestOptions b() {
        return (WallpaperRequestOptions)super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions e(@NonNull Class<?> resourceClass) {
        return (WallpaperRequestOptions)super.e(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions f(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (WallpaperRequestOptions)super.f(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions g() {
        return (WallpaperRequestOptions)super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions h() {
        return (WallpaperRequestOptions)super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions i(@NonNull DownsampleStrategy downsampleStrategy) {
        return (WallpaperRequestOptions)super.i(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions j(@DrawableRes int resourceId) {
        return (WallpaperRequestOptions)super.j(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions k() {
        return (WallpaperRequestOptions)super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions l(@NonNull DecodeFormat decodeFormat) {
        return (WallpaperRequestOptions)super.l(decodeFormat);
    }

    @Override
    @NonNull
    public WallpaperRequestOptions O() {
        super.O();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions P() {
        return (WallpaperRequestOptions)super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions Q() {
        return (WallpaperRequestOptions)super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions R() {
        return (WallpaperRequestOptions)super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions U(int width, int height) {
        return (WallpaperRequestOptions)super.U(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions V(@DrawableRes int resourceId) {
        return (WallpaperRequestOptions)super.V(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions W(@Nullable Drawable drawable) {
        return (WallpaperRequestOptions)super.W(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions X(@NonNull Priority priority) {
        return (WallpaperRequestOptions)super.X(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> WallpaperRequestOptions c0(@NonNull com.bumptech.glide.load.e<Y> option, @NonNull Y value) {
        return (WallpaperRequestOptions)super.c0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions d0(@NonNull com.bumptech.glide.load.c key) {
        return (WallpaperRequestOptions)super.d0(key);
    }

    /**
     * sizeMultiplier must lie between 0 and 1, inclusive.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions e0(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float sizeMultiplier) {
        return (WallpaperRequestOptions)super.e0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions f0(boolean skipMemoryCache) {
        return (WallpaperRequestOptions)super.f0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions g0(@NonNull com.bumptech.glide.load.i<Bitmap> transformation) {
        return (WallpaperRequestOptions)super.g0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions l0(boolean isTransformationRequired) {
        return (WallpaperRequestOptions)super.l0(isTransformationRequired);
    }
}
