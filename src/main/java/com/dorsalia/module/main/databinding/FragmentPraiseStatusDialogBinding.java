/*
 * Holds typed references to the six images of the fragment_praise_status_dialog layout, grouped in
 * three pairs: full, hide and show, each with a matching tag image. The static inflate and bind
 * factories all resolve to that one layout resource. They return the concrete subclass the data
 * binding library maps to it. The layout has no bound variables here, so the class only gives
 * callers direct access to the views.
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

public abstract class FragmentPraiseStatusDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivFullTag;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivHideTag;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ImageView ivShowTag;

  /**
   * Parameters arrive in field order (full, hide, show), not in the order the views appear in the
   * layout; the concrete subclass does that reordering.
   */
  protected FragmentPraiseStatusDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFull, ImageView ivFullTag, ImageView ivHide,
      ImageView ivHideTag, ImageView ivShow, ImageView ivShowTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFull = ivFull;
    this.ivFullTag = ivFullTag;
    this.ivHide = ivHide;
    this.ivHideTag = ivHideTag;
    this.ivShow = ivShow;
    this.ivShowTag = ivShowTag;
  }

  /**
   * Delegates with the default component and returns a detached tree, since the component overload
   * passes a null parent and attachToRoot false.
   */
  @NonNull
  public static FragmentPraiseStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root; otherwise root
   * only supplies layout params.
   */
  @NonNull
  public static FragmentPraiseStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPraiseStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPraiseStatusDialogBinding>inflateInternal(inflater, R.layout.fragment_praise_status_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPraiseStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPraiseStatusDialogBinding>inflateInternal(inflater, R.layout.fragment_praise_status_dialog, null, false, component);
  }

  /**
   * Wraps a view that is already the root of fragment_praise_status_dialog instead of inflating a
   * new one.
   */
  public static FragmentPraiseStatusDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPraiseStatusDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPraiseStatusDialogBinding)bind(component, view, R.layout.fragment_praise_status_dialog);
  }
}
