package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

/**
 * Binding for activity_wechat_theme_list: title bar, category tabs and the pager they drive.
 */
public abstract class ActivityWechatThemeListBinding extends ViewDataBinding {
  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityWechatThemeListBinding(Object _bindingComponent, View _root, int _localFieldCount, SlidingTabLayout tabLayout, TitleView titleView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityWechatThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatThemeListBinding>inflateInternal(inflater, R.layout.activity_wechat_theme_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWechatThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatThemeListBinding>inflateInternal(inflater, R.layout.activity_wechat_theme_list, null, false, component);
  }

  public static ActivityWechatThemeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWechatThemeListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWechatThemeListBinding)bind(component, view, R.layout.activity_wechat_theme_list);
  }
}
