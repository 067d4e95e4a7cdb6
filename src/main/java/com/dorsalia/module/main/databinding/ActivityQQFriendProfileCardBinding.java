/*
 * Holds final references to views of the activity_q_q_friend_profile_card layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * factory without a component argument fetches DataBindingUtil's default component and forwards to
 * the deprecated overload that takes one. That overload hands this layout id to ViewDataBinding's
 * bind or inflateInternal and casts the result back to this type. Subclasses supply the views
 * through the protected constructor, which stores them once.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class ActivityQQFriendProfileCardBinding extends ViewDataBinding {
  /**
   * Each public view field is final and set only in the constructor, so callers can read it any
   * time after construction, and it always points at the same view.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarCenter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivEditTemplate;

  @NonNull
  public final FrameLayout ivEditTemplateContainer;

  @NonNull
  public final ImageView ivGuider;

  @NonNull
  public final ImageView ivHeaderImg;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivMarkClose;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivQzone;

  @NonNull
  public final ImageView ivSeeDemo;

  @NonNull
  public final ImageView ivTheme;

  @NonNull
  public final LinearLayout llHeaderImg;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LottieAnimationView templateLottieView;

  @NonNull
  public final TextView tvRemoveMark;

  /**
   * Callers must pass views in exactly this parameter order. Many neighbouring parameters share
   * the ImageView type, so two swapped arguments would still compile yet tie a field to the wrong
   * view.
   */
  protected ActivityQQFriendProfileCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View barrier, ImageView ivAvatar, ImageView ivAvatarCenter,
      ImageView ivBack, ImageView ivBg, ImageView ivConfirm, ImageView ivEditTemplate,
      FrameLayout ivEditTemplateContainer, ImageView ivGuider, ImageView ivHeaderImg,
      ImageView ivMark, ImageView ivMarkClose, ImageView ivPraise, ImageView ivQzone,
      ImageView ivSeeDemo, ImageView ivTheme, LinearLayout llHeaderImg,
      LottieAnimationView lottieView, RecyclerView recyclerView, RCRelativeLayout rlContainer,
      NestedScrollView scrollView, LottieAnimationView templateLottieView, TextView tvRemoveMark) {
    // The base constructor must run first; it receives the binding component, the root view and
    // the count of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarCenter = ivAvatarCenter;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivConfirm = ivConfirm;
    this.ivEditTemplate = ivEditTemplate;
    this.ivEditTemplateContainer = ivEditTemplateContainer;
    this.ivGuider = ivGuider;
    this.ivHeaderImg = ivHeaderImg;
    this.ivMark = ivMark;
    this.ivMarkClose = ivMarkClose;
    this.ivPraise = ivPraise;
    this.ivQzone = ivQzone;
    this.ivSeeDemo = ivSeeDemo;
    this.ivTheme = ivTheme;
    this.llHeaderImg = llHeaderImg;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.templateLottieView = templateLottieView;
    this.tvRemoveMark = tvRemoveMark;
  }

  /**
   * Use this for a view already inflated from this layout, for example an activity's content view;
   * it forwards with the default component.
   */
  public static ActivityQQFriendProfileCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Here root only supplies layout parameters unless attachToRoot is true, in which case
   * LayoutInflater also adds the inflated tree to root.
   */
  @NonNull
  public static ActivityQQFriendProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view came from this layout; ViewDataBinding.bind is given the layout id
   * so it can look up the matching binding.
   */
  @Deprecated
  public static ActivityQQFriendProfileCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityQQFriendProfileCardBinding)bind(component, view, R.layout.activity_q_q_friend_profile_card);
  }

  @Deprecated
  @NonNull
  public static ActivityQQFriendProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns its binding; root and attachToRoot
    // keep their LayoutInflater meaning.
    return (ActivityQQFriendProfileCardBinding)inflateInternal(inflater, R.layout.activity_q_q_friend_profile_card, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the inflated root has no layout parameters from a container and is not
   * attached; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityQQFriendProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQQFriendProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached tree, the same result as the one-argument inflate
    // but with an explicit component.
    return (ActivityQQFriendProfileCardBinding)inflateInternal(inflater, R.layout.activity_q_q_friend_profile_card, null, false, component);
  }
}
