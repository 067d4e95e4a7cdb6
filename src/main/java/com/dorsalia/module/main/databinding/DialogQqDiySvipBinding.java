package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * Binding for dialog_qq_diy_svip: the SVIP notice, a preview button and the confirm button.
 */
public abstract class DialogQqDiySvipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView msg;

  @NonNull
  public final RelativeLayout rlConfirm;

  @NonNull
  public final TextView tvConfirm;

  protected DialogQqDiySvipBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPreview, TextView msg, RelativeLayout rlConfirm, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPreview = ivPreview;
    this.msg = msg;
    this.rlConfirm = rlConfirm;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogQqDiySvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiySvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiySvipBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_svip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQqDiySvipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQqDiySvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQqDiySvipBinding>inflateInternal(inflater, R.layout.dialog_qq_diy_svip, null, false, component);
  }

  public static DialogQqDiySvipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQqDiySvipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogQqDiySvipBinding)bind(component, view, R.layout.dialog_qq_diy_svip);
  }
}
