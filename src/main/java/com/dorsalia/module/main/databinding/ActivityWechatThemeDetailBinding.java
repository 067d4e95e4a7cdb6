package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

/**
 * Binding for activity_wechat_theme_detail: title bar, preview list, theme info, the chat background
 * option, the download progress and the apply button.
 */
public abstract class ActivityWechatThemeDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView applyThemeIv;

  @NonNull
  public final CheckBox downloadChatBgCheckBox;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RecyclerView previewViewPager;

  @NonNull
  public final ImageView themeAuthorAvatar;

  @NonNull
  public final TextView themeAuthorTv;

  @NonNull
  public final TextView themeDescTv;

  @NonNull
  public final TextView themeSizeTv;

  @NonNull
  public final TextView themeTitleTv;

  @NonNull
  public final TitleView titleView;

  protected ActivityWechatThemeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView applyThemeIv, CheckBox downloadChatBgCheckBox, ProgressBar downloadProgressBar, RecyclerView previewViewPager, ImageView themeAuthorAvatar, TextView themeAuthorTv, TextView themeDescTv, TextView themeSizeTv, TextView themeTitleTv, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyThemeIv = applyThemeIv;
    this.downloadChatBgCheckBox = downloadChatBgCheckBox;
    this.downloadProgressBar = downloadProgressBar;
    this.previewViewPager = previewViewPager;
    this.themeAuthorAvatar = themeAuthorAvatar;
    this.themeAuthorTv = themeAuthorTv;
    this.themeDescTv = themeDescTv;
    this.themeSizeTv = themeSizeTv;
    this.themeTitleTv = themeTitleTv;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityWechatThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatThemeDetailBinding>inflateInternal(inflater, R.layout.activity_wechat_theme_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWechatThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatThemeDetailBinding>inflateInternal(inflater, R.layout.activity_wechat_theme_detail, null, false, component);
  }

  public static ActivityWechatThemeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWechatThemeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWechatThemeDetailBinding)bind(component, view, R.layout.activity_wechat_theme_detail);
  }
}
