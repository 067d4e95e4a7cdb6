/*
 * Declares the binding for the fragment_avatar_status_dialog layout. It exposes six image views
 * (hide, follow and center, each with a tag image) and declares no bindable variables. The static
 * inflate and bind factories pass the layout id to ViewDataBinding. The overloads without a
 * component argument use DataBindingUtil's default component and delegate to the deprecated
 * overloads.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class FragmentAvatarStatusDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivCenterTag;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivFollowTag;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivHideTag;

  /**
   * Unlike the other bindings here, every view passed in is stored in a public field, in parameter
   * order.
   */
  protected FragmentAvatarStatusDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCenter, ImageView ivCenterTag, ImageView ivFollow,
      ImageView ivFollowTag, ImageView ivHide, ImageView ivHideTag) {
    super( _bindingComponent, _root, _localFieldCount);
    this.ivCenter = ivCenter;
    this.ivCenterTag = ivCenterTag;
    this.ivFollow = ivFollow;
    this.ivFollowTag = ivFollowTag;
    this.ivHide = ivHide;
    this.ivHideTag = ivHideTag;
  }

  @NonNull
  public static FragmentAvatarStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates into parent; attachToParent decides whether the root view is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAvatarStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAvatarStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.fragment_avatar_status_dialog and returns its binding, cast to this type.
    return ViewDataBinding.<FragmentAvatarStatusDialogBinding>inflateInternal(inflater, R.layout.fragment_avatar_status_dialog, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAvatarStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Gives no parent and no attachment, so the caller must place the returned root view.
    return ViewDataBinding.<FragmentAvatarStatusDialogBinding>inflateInternal(inflater, R.layout.fragment_avatar_status_dialog, null, false, component);
  }

  public static FragmentAvatarStatusDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAvatarStatusDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the binding mapper which binding class to create for the view.
    return (FragmentAvatarStatusDialogBinding)bind(component, view, R.layout.fragment_avatar_status_dialog);
  }
}
