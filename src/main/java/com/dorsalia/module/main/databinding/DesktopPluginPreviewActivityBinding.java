package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.DesktopPluginPreviewActivity;
import com.dorsalia.module.main.view.countdownTemplate.DesktopPluginTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

/**
 * Typed access to the views of desktop_plugin_preview_activity and its listener variable: the
 * activity itself, which gets the clicks on tvSetWallpaper.
 */
public abstract class DesktopPluginPreviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final DragerViewLayout dragLayout;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final DesktopPluginTemplate template;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvSetWallpaper;

  @Bindable
  protected DesktopPluginPreviewActivity listener;

  protected DesktopPluginPreviewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DragerViewLayout dragLayout, FrameLayout previewContainer, ImageView ivBg, ImageView ivTopBg, DesktopPluginTemplate template, TitleView titleBar, TextView tvSetWallpaper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragLayout = dragLayout;
    this.previewContainer = previewContainer;
    this.ivBg = ivBg;
    this.ivTopBg = ivTopBg;
    this.template = template;
    this.titleBar = titleBar;
    this.tvSetWallpaper = tvSetWallpaper;
  }

  @Nullable
  public DesktopPluginPreviewActivity getListener() {
    return listener;
  }

  public abstract void setListener(@Nullable DesktopPluginPreviewActivity listener);

  @NonNull
  public static DesktopPluginPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopPluginPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DesktopPluginPreviewActivityBinding>inflateInternal(inflater, R.layout.desktop_plugin_preview_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DesktopPluginPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopPluginPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DesktopPluginPreviewActivityBinding>inflateInternal(inflater, R.layout.desktop_plugin_preview_activity, null, false, component);
  }

  public static DesktopPluginPreviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DesktopPluginPreviewActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DesktopPluginPreviewActivityBinding)bind(component, view, R.layout.desktop_plugin_preview_activity);
  }
}
