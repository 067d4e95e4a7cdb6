package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * Binding for dialog_qq_diy_save: the confirm button opens the saved card's link.
 */
public abstract class DialogQqDiySaveBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  protected DialogQqDiySaveBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView confirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
  }

  @NonNull
  public static DialogQqDiySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiySaveBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_save, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQqDiySaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiySaveBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_save, null, false, component);
  }

  public static DialogQqDiySaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQqDiySaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogQqDiySaveBinding)bind(component, view, R.layout.dialog_qq_diy_save);
  }
}
