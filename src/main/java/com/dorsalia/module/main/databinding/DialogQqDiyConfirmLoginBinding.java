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
 * Binding for dialog_qq_diy_confirm_login: asks whether the QQ login succeeded.
 */
public abstract class DialogQqDiyConfirmLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView tvCancel;

  protected DialogQqDiyConfirmLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView confirm, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogQqDiyConfirmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiyConfirmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiyConfirmLoginBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_confirm_login, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQqDiyConfirmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiyConfirmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiyConfirmLoginBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_confirm_login, null, false, component);
  }

  public static DialogQqDiyConfirmLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQqDiyConfirmLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogQqDiyConfirmLoginBinding)bind(component, view, R.layout.dialog_qq_diy_confirm_login);
  }
}
