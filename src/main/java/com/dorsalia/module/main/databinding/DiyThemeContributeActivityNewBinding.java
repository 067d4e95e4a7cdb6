/*
 * Declares the typed view of diy_theme_contribute_activity_new. Public final fields expose the
 * title, description and tag editors, the cover and preview images, the settings switch and a row
 * of labels. Three bindable variables hold the click handler, the wallpaper config and the user
 * details. The setters are abstract for a subclass to implement, and each getter returns the
 * stored field. The static bind and inflate overloads pass this layout id to ViewDataBinding and
 * cast the result to this type, filling in DataBindingUtil's default component when none is given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.view.round.RCRelativeLayout;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

public abstract class DiyThemeContributeActivityNewBinding extends ViewDataBinding {
  @NonNull
  public final EditText descEditText;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final EditText tagEditText;

  @NonNull
  public final ImageView chooseStatusImage;

  @NonNull
  public final RCImageView coverImage;

  @NonNull
  public final RCImageView previewImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final SwitchCompat settingSwitch;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView previewLabel;

  @NonNull
  public final TextView coverLabel;

  @NonNull
  public final TextView fontLabel;

  @NonNull
  public final TextView saveLabel;

  @NonNull
  public final TextView submitLabel;

  @Bindable
  protected DIYDynamicWallpaperContributeWithFontActivity listener;

  @Bindable
  protected CustomWallpaperConfig theme;

  /**
   * User details variable. Like the other two, it starts null, and getUser returns null until
   * setUser is called.
   */
  @Bindable
  protected NewElfUserInfoDetailBean user;

  /**
   * Stores the views that the subclass locates when mapping the layout into the public fields.
   * Views such as the editors are then read and written directly through those fields.
   */
  protected DiyThemeContributeActivityNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText descEditText, EditText titleEditText, EditText tagEditText,
      ImageView chooseStatusImage, RCImageView coverImage, RCImageView previewImage,
      View dividerView, View dividerView2, RCRelativeLayout fontSelectLayout,
      SwitchCompat settingSwitch, TextView titleLabel, TextView descLabel, TextView tagLabel,
      TextView countLabel, TextView hintLabel, TextView previewLabel, TextView coverLabel,
      TextView fontLabel, TextView saveLabel, TextView submitLabel, RelativeLayout previewWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descEditText = descEditText;
    this.titleEditText = titleEditText;
    this.tagEditText = tagEditText;
    this.chooseStatusImage = chooseStatusImage;
    this.coverImage = coverImage;
    this.previewImage = previewImage;
    this.dividerView = dividerView;
    this.settingSwitch = settingSwitch;
    this.titleLabel = titleLabel;
    this.descLabel = descLabel;
    this.tagLabel = tagLabel;
    this.countLabel = countLabel;
    this.hintLabel = hintLabel;
    this.previewLabel = previewLabel;
    this.coverLabel = coverLabel;
    this.fontLabel = fontLabel;
    this.saveLabel = saveLabel;
    this.submitLabel = submitLabel;
  }

  /**
   * Meant for a view already inflated from this layout, and fills in the default component.
   */
  public static DiyThemeContributeActivityNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiyThemeContributeActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Each setter accepts null. How and when the new value reaches the views is left to the
   * subclass.
   */
  public abstract void setListener(@Nullable DIYDynamicWallpaperContributeWithFontActivity listener);

  @Nullable
  public DIYDynamicWallpaperContributeWithFontActivity getListener() {
    return listener;
  }

  public abstract void setTheme(@Nullable CustomWallpaperConfig theme);

  @Nullable
  public CustomWallpaperConfig getTheme() {
    // Returns the last config set, or null before any call to setTheme.
    return theme;
  }

  public abstract void setUser(@Nullable NewElfUserInfoDetailBean user);

  @Nullable
  public NewElfUserInfoDetailBean getUser() {
    return user;
  }

  @Deprecated
  public static DiyThemeContributeActivityNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding over an existing view tree rather than inflating a new one.
    return (DiyThemeContributeActivityNewBinding)bind(component, view, R.layout.diy_theme_contribute_activity_new);
  }

  @Deprecated
  @NonNull
  public static DiyThemeContributeActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, adding it is left to
    // the caller.
    return (DiyThemeContributeActivityNewBinding)inflateInternal(inflater, R.layout.diy_theme_contribute_activity_new, root, attachToRoot, component);
  }

  @NonNull
  public static DiyThemeContributeActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiyThemeContributeActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top element's layout attributes are not applied until the view is placed
    // in a container.
    return (DiyThemeContributeActivityNewBinding)inflateInternal(inflater, R.layout.diy_theme_contribute_activity_new, null, false, component);
  }
}
