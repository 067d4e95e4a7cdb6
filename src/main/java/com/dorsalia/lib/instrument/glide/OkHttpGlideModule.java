/*
 * Application Glide module applied when Glide starts. It adds a loader that fetches GlideUrl
 * models as input streams, puts the disk cache on ImageDiskCacheFactory and makes RGB_565 the
 * default decode format. Manifest module parsing is off, so Glide skips modules declared in the
 * manifest.
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

public class OkHttpGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
        // 向Registry中注册自己自定义的modelLoaderFactory
        registry.append(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader());
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        builder.setDiskCache(new ImageDiskCacheFactory());
        // RGB_565 uses 2 bytes per pixel, against 4 for ARGB_8888.
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
