/*
 * Declares the typed view of diy_theme_contribute_activity. Public final fields expose the title
 * and description editors, the cover and preview images, the labels, the submit button and the
 * preview container. Two bindable variables carry the click handler and the wallpaper config. The
 * setters are abstract, so the subclass decides how a new value is marked and pushed to the views,
 * while the getters here return the stored field. Every static bind and inflate overload hands
 * this layout id to ViewDataBinding and casts the result to this type.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeActivity;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

public abstract class DiyThemeContributeActivityBinding extends ViewDataBinding {
  @NonNull
  public final EditText descEditText;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final ImageView chooseStatusImage;

  @NonNull
  public final RCImageView coverImage;

  @NonNull
  public final RCImageView previewImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout previewLayout;

  @Bindable
  protected DIYDynamicWallpaperContributeActivity listener;

  /**
   * Wallpaper config whose cover URL the subclass loads into the cover image.
   */
  @Bindable
  protected CustomWallpaperConfig theme;

  /**
   * Copies the views into the public fields. The subclass supplies them from the array it fills
   * when mapping the layout.
   */
  protected DiyThemeContributeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText descEditText, EditText titleEditText, ImageView chooseStatusImage,
      RCImageView coverImage, RCImageView previewImage, View dividerView, View dividerView2,
      TextView descLabel, Button submitButton, TextView titleLabel, LinearLayout wrapperMain,
      RelativeLayout previewLayout, RelativeLayout previewWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descEditText = descEditText;
    this.titleEditText = titleEditText;
    this.chooseStatusImage = chooseStatusImage;
    this.coverImage = coverImage;
    this.previewImage = previewImage;
    this.dividerView = dividerView;
    this.descLabel = descLabel;
    this.submitButton = submitButton;
    this.titleLabel = titleLabel;
    this.previewLayout = previewLayout;
  }

  public static DiyThemeContributeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiyThemeContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null is allowed. The new value reaches the views only on the next binding pass, not at the
   * moment of the call.
   */
  public abstract void setListener(@Nullable DIYDynamicWallpaperContributeActivity listener);

  @Nullable
  public DIYDynamicWallpaperContributeActivity getListener() {
    return listener;
  }

  public abstract void setTheme(@Nullable CustomWallpaperConfig theme);

  @Nullable
  public CustomWallpaperConfig getTheme() {
    return theme;
  }

  @Deprecated
  public static DiyThemeContributeActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DiyThemeContributeActivityBinding)bind(component, view, R.layout.diy_theme_contribute_activity);
  }

  @Deprecated
  @NonNull
  public static DiyThemeContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the new view to root only when attachToRoot is true; otherwise the caller attaches it.
    return (DiyThemeContributeActivityBinding)inflateInternal(inflater, R.layout.diy_theme_contribute_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DiyThemeContributeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiyThemeContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DiyThemeContributeActivityBinding)inflateInternal(inflater, R.layout.diy_theme_contribute_activity, null, false, component);
  }
}
