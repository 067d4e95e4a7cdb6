/*
 * Binding type for activity_select_svg_icon that exposes the title view and provides bind and
 * inflate factories. Overloads without a component use DataBindingUtil's default component and
 * forward to deprecated versions, which pass this layout id to ViewDataBinding's bind or
 * inflateInternal and cast the result to this type.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivitySelectSvgIconBinding extends ViewDataBinding {
  @NonNull
  public final TitleView titleView;

  /**
   * Subclasses pass the fragment container first and the title view second; swapping them changes
   * the argument types and fails to compile.
   */
  protected ActivitySelectSvgIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  /**
   * Binds a view already inflated from this layout using the default component.
   */
  public static ActivitySelectSvgIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectSvgIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectSvgIconBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout id to ViewDataBinding.bind; the cast assumes the view was inflated from
    // it.
    return (ActivitySelectSvgIconBinding)bind(component, view, R.layout.activity_select_svg_icon);
  }

  @Deprecated
  @NonNull
  public static ActivitySelectSvgIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySelectSvgIconBinding)inflateInternal(inflater, R.layout.activity_select_svg_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectSvgIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload that inflates with a null parent and attachToRoot false, so the
    // caller adds getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectSvgIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivitySelectSvgIconBinding)inflateInternal(inflater, R.layout.activity_select_svg_icon, null, false, component);
  }
}
