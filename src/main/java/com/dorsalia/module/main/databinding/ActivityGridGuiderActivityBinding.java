/*
 * Exposes the RecyclerView and TitleView of the activity_grid_guider_activity layout as public
 * final fields and offers the static bind and inflate factories for that layout. Each convenience
 * overload supplies DataBindingUtil's default component and forwards to a deprecated overload that
 * calls the ViewDataBinding helpers with the layout id and casts the result to this type. The
 * protected constructor receives views that a subclass has already located.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivityGridGuiderActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  /**
   * The RecyclerView comes before the TitleView in this parameter order, so a subclass must pass
   * them in that order.
   */
  protected ActivityGridGuiderActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public static ActivityGridGuiderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGridGuiderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGridGuiderActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityGridGuiderActivityBinding)bind(component, view, R.layout.activity_grid_guider_activity);
  }

  @Deprecated
  @NonNull
  public static ActivityGridGuiderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root at most
    // supplies layout parameters.
    return (ActivityGridGuiderActivityBinding)inflateInternal(inflater, R.layout.activity_grid_guider_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGridGuiderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridGuiderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGridGuiderActivityBinding)inflateInternal(inflater, R.layout.activity_grid_guider_activity, null, false, component);
  }
}
