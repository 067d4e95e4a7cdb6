/*
 * Declares the icon and text views and the bindable click listener of the time input body layout.
 * It also provides static inflate and bind entry points that tie it to the
 * countdown_wallpaper_time_input_body layout. The pendant screen includes this layout once and
 * passes its activity to setListener. Overloads without a component argument fall back to
 * DataBindingUtil's default component.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class CountdownWallpaperTimeInputBodyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  /**
   * Named mListener here, unlike the text body's listener; getListener returns it, and setListener
   * is left to a subclass.
   */
  @Bindable
  protected View.OnClickListener mListener;

  protected CountdownWallpaperTimeInputBodyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @NonNull
  public static CountdownWallpaperTimeInputBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CountdownWallpaperTimeInputBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the body is added to root at once; with false the caller adds it
    // later.
    return ViewDataBinding.<CountdownWallpaperTimeInputBodyBinding>inflateInternal(inflater, R.layout.countdown_wallpaper_time_input_body, root, attachToRoot, component);
  }

  @NonNull
  public static CountdownWallpaperTimeInputBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CountdownWallpaperTimeInputBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the body to a
    // container.
    return ViewDataBinding.<CountdownWallpaperTimeInputBodyBinding>inflateInternal(inflater, R.layout.countdown_wallpaper_time_input_body, null, false, component);
  }

  public static CountdownWallpaperTimeInputBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CountdownWallpaperTimeInputBodyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view has to come from the
    // countdown_wallpaper_time_input_body layout.
    return (CountdownWallpaperTimeInputBodyBinding)bind(component, view, R.layout.countdown_wallpaper_time_input_body);
  }
}
