/*
 * Declares the view holder for the wallpaper preview screen. It holds one image view and one
 * bindable single-image value whose setter a subclass supplies, plus inflate and bind factories
 * for contribute_couple_wallpaper_preview_fragment.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;

public abstract class ContributeCoupleWallpaperPreviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Null until setSingleImage runs; getSingleImage returns it as stored.
   */
  @Bindable
  protected ContributeSingleImageBean mSingleImage;

  protected ContributeCoupleWallpaperPreviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, ImageView image) {
    // _localFieldCount is passed up unchanged; the subclass passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setSingleImage(@Nullable ContributeSingleImageBean SingleImage);

  @Nullable
  public ContributeSingleImageBean getSingleImage() {
    return mSingleImage;
  }

  @NonNull
  public static ContributeCoupleWallpaperPreviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component, then
    // delegate to the deprecated forms that take one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCoupleWallpaperPreviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleWallpaperPreviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleWallpaperPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_wallpaper_preview_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleWallpaperPreviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent (null root, attachToRoot false), so the caller adds the view
    // itself.
    return ViewDataBinding.<ContributeCoupleWallpaperPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_wallpaper_preview_fragment, null, false, component);
  }

  public static ContributeCoupleWallpaperPreviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleWallpaperPreviewFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of this layout and narrows the library's result to this type.
    return (ContributeCoupleWallpaperPreviewFragmentBinding)bind(component, view, R.layout.contribute_couple_wallpaper_preview_fragment);
  }
}
