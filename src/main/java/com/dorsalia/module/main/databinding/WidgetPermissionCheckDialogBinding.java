/*
 * Gives typed access to the permission-check dialog layout and exposes its two image buttons as
 * fields. Each static entry point either inflates that layout or binds an existing view to it, and
 * casts the result to this type. The overloads without a component pass DataBindingUtil's default
 * component. All of them end in the ViewDataBinding helpers with the same layout id.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class WidgetPermissionCheckDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCheckLocation;

  @NonNull
  public final ImageView btnCheckNotify;

  /**
   * _localFieldCount is forwarded to ViewDataBinding unchanged; the Impl subclass passes 0 because
   * it observes no fields.
   */
  protected WidgetPermissionCheckDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnCheckLocation, ImageView btnCheckNotify,
      View lineSplit, TextView tvTitle, TextView tvWidgetPreviewCheckPermissionLocationText,
      TextView tvWidgetPreviewCheckPermissionNotifyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckLocation = btnCheckLocation;
    this.btnCheckNotify = btnCheckNotify;
  }

  /**
   * The view must be the root of a widget_permission_check_dialog layout, because the layout id
   * passed on decides which binding is built for it.
   */
  public static WidgetPermissionCheckDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetPermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetPermissionCheckDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WidgetPermissionCheckDialogBinding)bind(component, view, R.layout.widget_permission_check_dialog);
  }

  @Deprecated
  @NonNull
  public static WidgetPermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WidgetPermissionCheckDialogBinding)inflateInternal(inflater, R.layout.widget_permission_check_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetPermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied and
    // the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetPermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (WidgetPermissionCheckDialogBinding)inflateInternal(inflater, R.layout.widget_permission_check_dialog, null, false, component);
  }
}
