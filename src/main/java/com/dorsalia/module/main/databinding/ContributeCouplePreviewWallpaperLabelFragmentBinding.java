/*
 * Binding for the contribute_couple_preview_wallpaper_label_fragment layout, keyed to a nullable
 * user bean. Of the views handed to the constructor, flowLayout and avatarView are kept as public
 * fields. The inflate overloads default the binding component when none is given and inflate this
 * layout id, either detached or under a given parent, while bind wraps a view that is already
 * inflated. The user value is written only through the abstract setUser, so the subclass decides
 * what reaches the views.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.view.FlowLayout;

public abstract class ContributeCouplePreviewWallpaperLabelFragmentBinding extends ViewDataBinding {
  /**
   * Returned as is by getUser; only setUser in the subclass assigns it.
   */
  @Bindable
  protected NewElfUserInfoDetailBean user;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final FlowLayout flowLayout;

  /**
   * Parameter order must match the order in which the subclass casts its view slots. Swapping two
   * parameters of the same type would still compile but would bind the wrong view.
   */
  protected ContributeCouplePreviewWallpaperLabelFragmentBinding(Object _bindingComponent,
      View _root, int _localFieldCount, FlowLayout flowLayout, ImageView avatarView,
      ImageView ivBtnLike, ImageView ivComment, ImageView ivHateStatus, ImageView ivPraiseStatus,
      LinearLayout llCollectContent, LinearLayout llCommentContent, LinearLayout llHateContent,
      LinearLayout llPicStatus, LinearLayout llPraiseContent, TextView tvCollectCount,
      TextView tvCommentCount, TextView tvHateCount, TextView tvPraiseCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.avatarView = avatarView;
  }

  public abstract void setUser(@Nullable NewElfUserInfoDetailBean user);

  @Nullable
  public NewElfUserInfoDetailBean getUser() {
    return user;
  }

  @NonNull
  public static ContributeCouplePreviewWallpaperLabelFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCouplePreviewWallpaperLabelFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewWallpaperLabelFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so the returned tree is not attached to any parent.
    return ViewDataBinding.<ContributeCouplePreviewWallpaperLabelFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_wallpaper_label_fragment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewWallpaperLabelFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The tree is added to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<ContributeCouplePreviewWallpaperLabelFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_wallpaper_label_fragment, root, attachToRoot, component);
  }

  public static ContributeCouplePreviewWallpaperLabelFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCouplePreviewWallpaperLabelFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContributeCouplePreviewWallpaperLabelFragmentBinding)bind(component, view, R.layout.contribute_couple_preview_wallpaper_label_fragment);
  }
}
