package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.glide.GlideRequestsFactory;
import com.dorsalia.lib.instrument.glide.OkHttpGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's one AppGlideModule, written by
 * hand: Glide looks it up by this name. It applies lib's OkHttpGlideModule and makes the request
 * managers GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final OkHttpGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new OkHttpGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GlideRequestsFactory getRequestManagerFactory() {
        return new GlideRequestsFactory();
    }
}
