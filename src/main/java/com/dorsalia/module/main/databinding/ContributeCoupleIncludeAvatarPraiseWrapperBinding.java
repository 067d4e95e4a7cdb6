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
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

/**
 * The author row under a contributed picture: avatar, nick name and the picture's labels.
 */
public abstract class ContributeCoupleIncludeAvatarPraiseWrapperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTags;

  @Bindable
  protected String mTags;

  @Bindable
  protected NewElfUserInfoDetailBean mUser;

  protected ContributeCoupleIncludeAvatarPraiseWrapperBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAvatar, TextView tvNickName, TextView tvTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvNickName = tvNickName;
    this.tvTags = tvTags;
  }

  public abstract void setTags(@Nullable String tags);

  @Nullable
  public String getTags() {
    return mTags;
  }

  public abstract void setUser(@Nullable NewElfUserInfoDetailBean user);

  @Nullable
  public NewElfUserInfoDetailBean getUser() {
    return mUser;
  }

  @NonNull
  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleIncludeAvatarPraiseWrapperBinding>inflateInternal(inflater, R.layout.contribute_couple_include_avatar_praise_wrapper, root, attachToRoot, component);
  }

  @NonNull
  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleIncludeAvatarPraiseWrapperBinding>inflateInternal(inflater, R.layout.contribute_couple_include_avatar_praise_wrapper, null, false, component);
  }

  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleIncludeAvatarPraiseWrapperBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContributeCoupleIncludeAvatarPraiseWrapperBinding)bind(component, view, R.layout.contribute_couple_include_avatar_praise_wrapper);
  }
}
