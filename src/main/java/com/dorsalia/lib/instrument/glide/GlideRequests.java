/*
 * Request manager returned by GlideApp.with(context). Every typed builder it hands out is a
 * GlideRequest, and any default request options stored in it are WallpaperRequestOptions.
 * GlideImageLoader reaches every load through this class.
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager that hands out GlideRequest builders, so the results of asBitmap(),
 * asDrawable(), asGif() and the load methods can be cast.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle requestTracker, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    /**
     * Glide's asBitmap, asDrawable and asGif build their builders through as(), which is what lets
     * the casts in the methods below succeed.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        // It casts the result of the superclass asGif().
        return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    /**
     * Separately named from load(Uri); it returns a Drawable request for the given Uri.
     */
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * Separately named so callers can pass a model whose type is chosen at runtime, such as a
     * WallpaperGlideUrl or a String.
     */
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadObject(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }


    // Wraps foreign options so the stored options are always a WallpaperRequestOptions
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof WallpaperRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A fresh WallpaperRequestOptions is created and the given options are applied onto
            // it, so the object the caller passed is not the one stored.
            WallpaperRequestOptions wrappedOptions = new WallpaperRequestOptions();
            wrappedOptions.apply(requestOptions);
            super.setRequestOptions(wrappedOptions);
        }
    }
}
