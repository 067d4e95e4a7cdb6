/*
 * Holds typed references to the activity_grid_widget layout's frame container, toolbar and toolbar
 * ConstraintLayout, and provides the static bind and inflate factories keyed to that layout id.
 * Overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, which call the ViewDataBinding helpers and cast the result to this type. A
 * subclass finds the views and passes them through the protected constructor.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.main.R;

public abstract class ActivityGridWidgetBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout toolBarLayout;

  /**
   * Parameters follow the order frame layout, settings container, toolbar, toolbar layout, which a
   * subclass must match when passing the located views.
   */
  protected ActivityGridWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, FragmentContainerView settingsContainer, Toolbar toolBar,
      ConstraintLayout toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.toolBar = toolBar;
    this.toolBarLayout = toolBarLayout;
  }

  public static ActivityGridWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGridWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGridWidgetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGridWidgetBinding)bind(component, view, R.layout.activity_grid_widget);
  }

  @Deprecated
  @NonNull
  public static ActivityGridWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGridWidgetBinding)inflateInternal(inflater, R.layout.activity_grid_widget, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGridWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false, reached through
    // the deprecated component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGridWidgetBinding)inflateInternal(inflater, R.layout.activity_grid_widget, null, false, component);
  }
}
