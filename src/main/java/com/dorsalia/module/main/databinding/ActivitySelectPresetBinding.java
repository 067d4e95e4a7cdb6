/*
 * Binding type for activity_select_preset, exposing the add-component image, a status-bar spacer
 * view, a SlidingTabLayout and a ViewPager. Its static bind and inflate overloads fill in
 * DataBindingUtil's default component when none is given, then hand this layout id to
 * ViewDataBinding's bind or inflateInternal and cast the result to this type.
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
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

public abstract class ActivitySelectPresetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddComponent;

  /**
   * A plain View, so only generic View properties such as size and visibility are reachable
   * through this field.
   */
  @NonNull
  public final View statusBarFix;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter named viewPager2 is stored in the field viewPager; its type is the
   * androidx.viewpager ViewPager, not ViewPager2.
   */
  protected ActivitySelectPresetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAddComponent, View statusBarFix, SlidingTabLayout tabLayout,
      ViewPager viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddComponent = ivAddComponent;
    this.statusBarFix = statusBarFix;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager2;
  }

  /**
   * For an already inflated view of this layout, bound with the default component.
   */
  public static ActivitySelectPresetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether LayoutInflater adds the new tree to root or only uses root for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectPresetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding.bind find the matching binding; the cast assumes the view
    // came from this layout.
    return (ActivitySelectPresetBinding)bind(component, view, R.layout.activity_select_preset);
  }

  @Deprecated
  @NonNull
  public static ActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySelectPresetBinding)inflateInternal(inflater, R.layout.activity_select_preset, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates without a parent, so the caller must
    // attach getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivitySelectPresetBinding)inflateInternal(inflater, R.layout.activity_select_preset, null, false, component);
  }
}
