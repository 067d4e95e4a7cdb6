package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * Binding for dialog_hw_wechat_hint. It exposes no view fields.
 */
public abstract class DialogHwWechatHintBinding extends ViewDataBinding {
  protected DialogHwWechatHintBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogHwWechatHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHwWechatHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHwWechatHintBinding>inflateInternal(inflater, R.layout.dialog_hw_wechat_hint, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHwWechatHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHwWechatHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogHwWechatHintBinding>inflateInternal(inflater, R.layout.dialog_hw_wechat_hint, null, false, component);
  }

  public static DialogHwWechatHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHwWechatHintBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogHwWechatHintBinding)bind(component, view, R.layout.dialog_hw_wechat_hint);
  }
}
