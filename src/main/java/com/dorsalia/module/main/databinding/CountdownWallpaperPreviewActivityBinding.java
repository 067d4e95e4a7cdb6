/*
 * Declares the typed view fields and the bindable listener for the countdown wallpaper preview
 * screen, with static entry points that inflate or bind its layout. Every inflate and bind
 * overload ends in the library's inflateInternal or bind with the
 * countdown_wallpaper_preview_activity layout. Overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPreviewActivity;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperPreviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final DragerViewLayout dragerView;

  @NonNull
  public final ImageView ivCountdownBg;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final TitleView titleView;

  @Bindable
  protected CountDownWallpaperPreviewActivity listener;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * subclass can track.
   */
  protected CountdownWallpaperPreviewActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DragerViewLayout dragerView, FrameLayout flTemplateContent,
      ImageView ivCountdownBg, LinearLayout bodyLayout, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragerView = dragerView;
    this.ivCountdownBg = ivCountdownBg;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
  }

  @Nullable
  public CountDownWallpaperPreviewActivity getListener() {
    return listener;
  }

  public abstract void setListener(@Nullable CountDownWallpaperPreviewActivity listener);

  @NonNull
  public static CountdownWallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CountdownWallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false the caller adds it.
    return ViewDataBinding.<CountdownWallpaperPreviewActivityBinding>inflateInternal(inflater, R.layout.countdown_wallpaper_preview_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CountdownWallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CountdownWallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to place the root view in a
    // hierarchy itself.
    return ViewDataBinding.<CountdownWallpaperPreviewActivityBinding>inflateInternal(inflater, R.layout.countdown_wallpaper_preview_activity, null, false, component);
  }

  public static CountdownWallpaperPreviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CountdownWallpaperPreviewActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from the
    // countdown_wallpaper_preview_activity layout.
    return (CountdownWallpaperPreviewActivityBinding)bind(component, view, R.layout.countdown_wallpaper_preview_activity);
  }
}
