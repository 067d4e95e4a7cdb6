/*
 * Declares the view holder for the countdown template choosing screen. It holds six view
 * references (title bar, content layout, two background images, a cover-flow pager and its
 * indicator) and no bindable values, plus inflate and bind factories tied to
 * countdown_template_choosen_activity.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.CoverFlowViewPager;
import com.dorsalia.module.main.view.circleindicator.CircleIndicator;

public abstract class CountdownTemplateChoosenActivityBinding extends ViewDataBinding {
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final CoverFlowViewPager previewPager;

  /**
   * Subclasses pass the views in this exact order: previewPager, indicator, ivBg, ivTopBg,
   * contentLayout, titleBar.
   */
  protected CountdownTemplateChoosenActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoverFlowViewPager previewPager, CircleIndicator indicator,
      ImageView ivBg, ImageView ivTopBg, RelativeLayout contentLayout, TitleView titleBar) {
    // The constructor only stores the views; with no variables, this type has no setters or dirty
    // bits.
    super(_bindingComponent, _root, _localFieldCount);
    this.previewPager = previewPager;
    this.indicator = indicator;
    this.ivBg = ivBg;
    this.ivTopBg = ivTopBg;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static CountdownTemplateChoosenActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The short form inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CountdownTemplateChoosenActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the parent's layout parameters apply while the
    // caller still adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CountdownTemplateChoosenActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The deprecated forms take the component as a plain Object and hand it straight to
    // inflateInternal.
    return ViewDataBinding.<CountdownTemplateChoosenActivityBinding>inflateInternal(inflater, R.layout.countdown_template_choosen_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static CountdownTemplateChoosenActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<CountdownTemplateChoosenActivityBinding>inflateInternal(inflater, R.layout.countdown_template_choosen_activity, root, attachToRoot, component);
  }

  public static CountdownTemplateChoosenActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CountdownTemplateChoosenActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast narrows the library's result to
    // this type.
    return (CountdownTemplateChoosenActivityBinding)bind(component, view, R.layout.countdown_template_choosen_activity);
  }
}
