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

/**
 * One full-screen effect row: its name and the button that plays its video.
 */
public abstract class DialogFullScreenEffectItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView text;

  protected DialogFullScreenEffectItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlay, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlay = ivPlay;
    this.text = text;
  }

  @NonNull
  public static DialogFullScreenEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFullScreenEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFullScreenEffectItemBinding>inflateInternal(inflater, R.layout.dialog_full_screen_effect_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFullScreenEffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFullScreenEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFullScreenEffectItemBinding>inflateInternal(inflater, R.layout.dialog_full_screen_effect_item, null, false, component);
  }

  public static DialogFullScreenEffectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFullScreenEffectItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFullScreenEffectItemBinding)bind(component, view, R.layout.dialog_full_screen_effect_item);
  }
}
