/*
 * Typed handle on the new_widget_edit layout that exposes its app bar, toolbar, drawer layout,
 * content frame, and import and export rows as public final fields. The subclass fills these from
 * its bindings array through the protected constructor. The static inflate and bind overloads
 * forward R.layout.new_widget_edit to ViewDataBinding and use DataBindingUtil's default component
 * when none is given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dorsalia.module.main.R;

@SuppressWarnings("unused")
public abstract class NewWidgetEditBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * This is not the layout root: the subclass keeps the root RelativeLayout privately, so drawer
   * calls go through this field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout exportContainer;

  @NonNull
  public final LinearLayout importContainer;

  @NonNull
  public final Toolbar toolBar;

  /**
   * exportContainer comes before importContainer here, matching the subclass passing slot 7 and
   * then slot 6; swapping the two parameters would silently cross the rows.
   */
  protected NewWidgetEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, FrameLayout container, DrawerLayout drawerLayout,
      LinearLayout exportContainer, LinearLayout importContainer, FragmentContainerView settingsContainer,
      Toolbar toolBar) {
    // The base state is set before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.exportContainer = exportContainer;
    this.importContainer = importContainer;
    this.toolBar = toolBar;
  }

  @NonNull
  public static NewWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewWidgetEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return ViewDataBinding.<NewWidgetEditBinding>inflateInternal(inflater, R.layout.new_widget_edit, null, false, component);
  }

  @Deprecated
  @NonNull
  public static NewWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root; the binding still wraps the layout's
    // own RelativeLayout root.
    return ViewDataBinding.<NewWidgetEditBinding>inflateInternal(inflater, R.layout.new_widget_edit, root, attachToRoot, component);
  }

  public static NewWidgetEditBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewWidgetEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for new_widget_edit on this view and casts it to this type.
    return (NewWidgetEditBinding)bind(component, view, R.layout.new_widget_edit);
  }
}
