/*
 * Gives typed access to the dialog_template_image_item layout. Every static bind and inflate
 * overload ends in ViewDataBinding's bind or inflateInternal with that layout id, then casts the
 * result to this type. The short overloads pass DataBindingUtil's default component, so a caller
 * needs the deprecated forms only to supply a component of its own.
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
import com.dorsalia.module.main.view.round.RCImageView;

public abstract class DialogTemplateImageItemBinding extends ViewDataBinding {
  /**
   * The subclass calls this once it has located the layout's views. The local field count it
   * passes is the number of observable fields the binding listens to, and it is zero for this
   * layout.
   */
  protected DialogTemplateImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RCImageView cover, ImageView ivChooseStatus, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogTemplateImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTemplateImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTemplateImageItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogTemplateImageItemBinding)bind(component, view, R.layout.dialog_template_image_item);
  }

  @Deprecated
  @NonNull
  public static DialogTemplateImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root but adds the new view to root only when attachToRoot is true. A non-null
    // root still supplies layout parameters either way.
    return (DialogTemplateImageItemBinding)inflateInternal(inflater, R.layout.dialog_template_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTemplateImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTemplateImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogTemplateImageItemBinding)inflateInternal(inflater, R.layout.dialog_template_image_item, null, false, component);
  }
}
