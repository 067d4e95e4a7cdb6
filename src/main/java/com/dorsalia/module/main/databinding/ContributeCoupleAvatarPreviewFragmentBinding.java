package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

/**
 * Binding for contribute_couple_avatar_preview_fragment: the avatar picture and the included author
 * row, which receives user and tags.
 */
public abstract class ContributeCoupleAvatarPreviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ContributeCoupleIncludeAvatarPraiseWrapperBinding avatarPraiseWrapper;

  @NonNull
  public final ImageView image;

  @Bindable
  protected ContributeSingleImageBean mSingleImage;

  @Bindable
  protected String mTags;

  @Bindable
  protected NewElfUserInfoDetailBean mUser;

  protected ContributeCoupleAvatarPreviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ContributeCoupleIncludeAvatarPraiseWrapperBinding avatarPraiseWrapper, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarPraiseWrapper = avatarPraiseWrapper;
    setContainedBinding(this.avatarPraiseWrapper);
    this.image = image;
  }

  public abstract void setSingleImage(@Nullable ContributeSingleImageBean singleImage);

  @Nullable
  public ContributeSingleImageBean getSingleImage() {
    return mSingleImage;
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
  public static ContributeCoupleAvatarPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleAvatarPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleAvatarPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_avatar_preview_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ContributeCoupleAvatarPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleAvatarPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleAvatarPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_avatar_preview_fragment, null, false, component);
  }

  public static ContributeCoupleAvatarPreviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleAvatarPreviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContributeCoupleAvatarPreviewFragmentBinding)bind(component, view, R.layout.contribute_couple_avatar_preview_fragment);
  }
}
