/*
 * Glide module that gives the builder a new CacheFactory and an ARGB_8888 decode preference, and
 * passes the registry an OkHttpUrlLoaderFactory for the d model class and InputStream data.
 */
package com.zalvifen.classic.instrument.glide;

import android.content.Context;

import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.d.a {

    @Override
    public void a(Context context, j builder) {
        builder.a(new CacheFactory());
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, i registry) {
        registry.a(com.bumptech.glide.load.b.d.class, InputStream.class, new OkHttpUrlLoaderFactory());
    }
}
