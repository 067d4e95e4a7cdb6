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
import com.dorsalia.module.main.activity.DesktopPluginLocMoveActivity;
import com.dorsalia.module.main.view.countdownTemplate.DesktopPluginTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

/**
 * Typed access to the views of desktop_plugin_loc_move_activity and its listener variable: the
 * activity itself, which gets the clicks on tvNextStep.
 */
public abstract class DesktopPluginLocMoveActivityBinding extends ViewDataBinding {
  @NonNull
  public final DragerViewLayout dragLayout;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final DesktopPluginTemplate template;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvNextStep;

  @Bindable
  protected DesktopPluginLocMoveActivity listener;

  protected DesktopPluginLocMoveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DragerViewLayout dragLayout, ImageView ivBg, ImageView ivTopBg, DesktopPluginTemplate template, TitleView titleBar, TextView tvNextStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragLayout = dragLayout;
    this.ivBg = ivBg;
    this.ivTopBg = ivTopBg;
    this.template = template;
    this.titleBar = titleBar;
    this.tvNextStep = tvNextStep;
  }

  @Nullable
  public DesktopPluginLocMoveActivity getListener() {
    return listener;
  }

  public abstract void setListener(@Nullable DesktopPluginLocMoveActivity listener);

  @NonNull
  public static DesktopPluginLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopPluginLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DesktopPluginLocMoveActivityBinding>inflateInternal(inflater, R.layout.desktop_plugin_loc_move_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DesktopPluginLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopPluginLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DesktopPluginLocMoveActivityBinding>inflateInternal(inflater, R.layout.desktop_plugin_loc_move_activity, null, false, component);
  }

  public static DesktopPluginLocMoveActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DesktopPluginLocMoveActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DesktopPluginLocMoveActivityBinding)bind(component, view, R.layout.desktop_plugin_loc_move_activity);
  }
}
