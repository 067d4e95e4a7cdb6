/*
 * Binding type for activity_save_widget_success that exposes only ivAddWidgetGuide and provides
 * bind and inflate factories. The factories without a component fetch DataBindingUtil's default
 * component and forward to deprecated overloads, which pass this layout id to ViewDataBinding's
 * bind or inflateInternal and cast the result to this type.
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

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivitySaveWidgetSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddWidgetGuide;

  /**
   * Subclasses must pass the three views in this order: guide image, tip image, then title view.
   */
  protected ActivitySaveWidgetSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAddWidgetGuide, ImageView saveSuccessTipIv,
      TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddWidgetGuide = ivAddWidgetGuide;
  }

  /**
   * For a view already inflated from this layout; it delegates with the default component.
   */
  public static ActivitySaveWidgetSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySaveWidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySaveWidgetSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind receives this layout id; the cast relies on the view having come from
    // it.
    return (ActivitySaveWidgetSuccessBinding)bind(component, view, R.layout.activity_save_widget_success);
  }

  @Deprecated
  @NonNull
  public static ActivitySaveWidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySaveWidgetSuccessBinding)inflateInternal(inflater, R.layout.activity_save_widget_success, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to the screen.
   */
  @NonNull
  public static ActivitySaveWidgetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySaveWidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivitySaveWidgetSuccessBinding)inflateInternal(inflater, R.layout.activity_save_widget_success, null, false, component);
  }
}
