package com.dorsalia.lib.instrument.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

public class OkHttpGlideModule extends com.bumptech.glide.l.a {

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c glide, @NonNull Registry registry) {
        // 向Registry中注册自己自定义的modelLoaderFactory
        registry.d(com.bumptech.glide.load.k.g.class, InputStream.class, new OkHttpUrlLoader());
    }

    @Override
    public void b(@NonNull Context context, @NonNull com.bumptech.glide.d builder) {
        // Disk cache comes from ImageDiskCacheFactory.
        builder.d(new ImageDiskCacheFactory());
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, but has no alpha channel.
        builder.c(new com.bumptech.glide.request.e().l(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean c() {
        return false;
    }

}
