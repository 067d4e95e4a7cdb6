package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.main.R;

/**
 * Binding for activity_theme_preview_detail: a back button, the page counter and the pager of preview
 * images.
 */
public abstract class ActivityThemePreviewDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imBack;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final ViewPager2 viewPager2;

  protected ActivityThemePreviewDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imBack, TextView tvPage, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imBack = imBack;
    this.tvPage = tvPage;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static ActivityThemePreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThemePreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityThemePreviewDetailBinding>inflateInternal(inflater, R.layout.activity_theme_preview_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityThemePreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThemePreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityThemePreviewDetailBinding>inflateInternal(inflater, R.layout.activity_theme_preview_detail, null, false, component);
  }

  public static ActivityThemePreviewDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityThemePreviewDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityThemePreviewDetailBinding)bind(component, view, R.layout.activity_theme_preview_detail);
  }
}
