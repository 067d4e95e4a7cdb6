/*
 * Typed entry point for the dialog_theme_image_item layout, whose cover is a plain ImageView.
 * Every bind and inflate overload passes that layout id to ViewDataBinding and casts the result.
 * Overloads without a component fill in DataBindingUtil's default, and the deprecated ones accept
 * the caller's own.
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

public abstract class DialogThemeImageItemBinding extends ViewDataBinding {
  /**
   * Receives the located views from the subclass, which passes a local field count of zero because
   * this layout observes no fields.
   */
  protected DialogThemeImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cover, ImageView ivChooseStatus, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogThemeImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogThemeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogThemeImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view supplies an existing tree, and the layout id picks which binding class is built
    // over it.
    return (DialogThemeImageItemBinding)bind(component, view, R.layout.dialog_theme_image_item);
  }

  @Deprecated
  @NonNull
  public static DialogThemeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogThemeImageItemBinding)inflateInternal(inflater, R.layout.dialog_theme_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogThemeImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogThemeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new view stands alone and the caller must add
    // it to a container.
    return (DialogThemeImageItemBinding)inflateInternal(inflater, R.layout.dialog_theme_image_item, null, false, component);
  }
}
