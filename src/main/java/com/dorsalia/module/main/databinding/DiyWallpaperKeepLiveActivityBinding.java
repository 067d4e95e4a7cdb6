/*
 * Declares the binding for the diy_wallpaper_keep_live_activity layout. It exposes the two
 * tappable image buttons and holds a bindable BackgroundKeepLiveActivity handler. The static
 * inflate and bind factories pass the layout id to ViewDataBinding. The overloads without a
 * component argument fill in DataBindingUtil's default component and delegate to the deprecated
 * overloads. The constructor takes five views but keeps only ivFirstButton and ivSecondButton.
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

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity;

public abstract class DiyWallpaperKeepLiveActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFirstButton;

  @NonNull
  public final ImageView ivSecondButton;

  /**
   * The subclass writes this through setHandler, and its click callbacks read it when a tap
   * happens.
   */
  @Bindable
  protected BackgroundKeepLiveActivity handler;

  /**
   * The subclass must pass views in this order. tvButton, ivBottom and titleView are accepted but
   * not stored as fields.
   */
  protected DiyWallpaperKeepLiveActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFirstButton, ImageView ivSecondButton, TextView tvButton,
      ImageView ivBottom, TitleView titleView) {
    super( _bindingComponent, _root, _localFieldCount);
    this.ivFirstButton = ivFirstButton;
    this.ivSecondButton = ivSecondButton;
  }

  /**
   * Implementations decide whether setting the handler triggers a rebind.
   */
  public abstract void setHandler(@Nullable BackgroundKeepLiveActivity handler);

  @Nullable
  public BackgroundKeepLiveActivity getHandler() {
    return handler;
  }

  @NonNull
  public static DiyWallpaperKeepLiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated root view is added to parent or only takes its
    // layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiyWallpaperKeepLiveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiyWallpaperKeepLiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.diy_wallpaper_keep_live_activity and returns its binding, cast to this
    // type.
    return ViewDataBinding.<DiyWallpaperKeepLiveActivityBinding>inflateInternal(inflater, R.layout.diy_wallpaper_keep_live_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static DiyWallpaperKeepLiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return ViewDataBinding.<DiyWallpaperKeepLiveActivityBinding>inflateInternal(inflater, R.layout.diy_wallpaper_keep_live_activity, null, false, component);
  }

  public static DiyWallpaperKeepLiveActivityBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiyWallpaperKeepLiveActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class the mapper builds for the given view.
    return (DiyWallpaperKeepLiveActivityBinding)bind(component, view, R.layout.diy_wallpaper_keep_live_activity);
  }
}
