/*
 * Glide model loader that is also its own factory. It turns every GlideUrl into LoadData keyed by
 * that url and backed by a new OkHttpStreamFetcher.
 */
package com.dorsalia.lib.instrument.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * OkHttp url loader
 */
class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream>, ModelLoaderFactory<GlideUrl, InputStream> {
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull com.bumptech.glide.load.Options options) {
        // Width, height and options are ignored, and the GlideUrl model itself serves as the cache
        // key.
        final OkHttpStreamFetcher fetcher = new OkHttpStreamFetcher(model);
        return new LoadData<>(model, fetcher);
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // The factory hands out this same stateless instance.
        return this;
    }

    @Override
    public void teardown() {
        // the loader holds nothing to release
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is claimed by this loader.
        return true;
    }
}
