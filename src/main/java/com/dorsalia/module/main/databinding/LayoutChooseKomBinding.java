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
 * Binding for layout_choose_kom: confirm, and more for the full KOM list.
 */
public abstract class LayoutChooseKomBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView moreButton;

  protected LayoutChooseKomBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView confirmButton, TextView moreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.moreButton = moreButton;
  }

  @NonNull
  public static LayoutChooseKomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutChooseKomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutChooseKomBinding>inflateInternal(inflater, R.layout.layout_choose_kom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutChooseKomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutChooseKomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutChooseKomBinding>inflateInternal(inflater, R.layout.layout_choose_kom, null, false, component);
  }

  public static LayoutChooseKomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChooseKomBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutChooseKomBinding)bind(component, view, R.layout.layout_choose_kom);
  }
}
