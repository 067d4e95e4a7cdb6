/*
 * Exposes four views of its theme-list layout, a ShapeableImageView, a RecyclerView, a
 * MaterialButton and a SubsamplingScaleImageView, as final fields, and offers static factories to
 * inflate the layout or bind an existing view. Each non-deprecated factory fills in
 * DataBindingUtil's default component and forwards to its deprecated twin, which calls the
 * ViewDataBinding library with this layout's resource id. The implementing subclass finds the
 * views and passes them to the constructor.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivityHuaweiThemeListBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView helperCenterIv;

  @NonNull
  public final RecyclerView huaWeiThemeRv;

  @NonNull
  public final MaterialButton jumpThemeApp;

  @NonNull
  public final SubsamplingScaleImageView othersStepIv;

  /**
   * The subclass supplies the views from its bindings array. Only four are kept as fields; the
   * TitleView argument is accepted and not stored.
   */
  protected ActivityHuaweiThemeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView helperCenterIv, RecyclerView huaWeiThemeRv, MaterialButton jumpThemeApp,
      SubsamplingScaleImageView othersStepIv, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helperCenterIv = helperCenterIv;
    this.huaWeiThemeRv = huaWeiThemeRv;
    this.jumpThemeApp = jumpThemeApp;
    this.othersStepIv = othersStepIv;
  }

  /**
   * Inflates with the caller's parent and attach choice, using the default binding component.
   */
  @NonNull
  public static ActivityHuaweiThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate paths end here or in the two-argument deprecated form. inflateInternal inflates
   * the layout into root, attaching only if attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ActivityHuaweiThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHuaweiThemeListBinding>inflateInternal(inflater, R.layout.activity_huawei_theme_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is not attached anywhere and the caller must add the
   * root view itself.
   */
  @NonNull
  public static ActivityHuaweiThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so layout parameters that depend on a parent are not applied.
   */
  @NonNull
  @Deprecated
  public static ActivityHuaweiThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHuaweiThemeListBinding>inflateInternal(inflater, R.layout.activity_huawei_theme_list, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityHuaweiThemeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from this layout; the library resolves the matching
   * binding class from the layout id passed here.
   */
  @Deprecated
  public static ActivityHuaweiThemeListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHuaweiThemeListBinding)bind(component, view, R.layout.activity_huawei_theme_list);
  }
}
