/*
 * Data-binding adapters that load an image URL into an ImageView through GlideImageLoader and skip
 * empty URLs.
 */
package com.dorsalia.module.main.utils;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;

public class ImageBindingAdapters {

  @BindingAdapter({"show"})
  public static void loadImage(ImageView view, String url) {
    // When StringUtils2 reports the URL empty, nothing is loaded and the view keeps whatever it
    // already shows.
    if (!StringUtils2.isEmpty(url)) {
      GlideImageLoader.load(view.getContext(), url, view);
    }
  }

  @BindingAdapter({"showCircle"})
  public static void loadCircleImage(ImageView view, String url) {
    if (!StringUtils2.isEmpty(url)) {
      // Makes the same loader call as loadImage.
      GlideImageLoader.load(view.getContext(), url, view);
    }
  }
}
