/*
 * Static shortcuts that get Glide's request manager for a context, fragment or activity and cast
 * it to GlideRequests. The cast holds only when Glide is set up to create GlideRequests managers;
 * otherwise each call throws ClassCastException.
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class GlideApp {
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests)com.bumptech.glide.Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests)com.bumptech.glide.Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests)com.bumptech.glide.Glide.with(activity);
    }

}
