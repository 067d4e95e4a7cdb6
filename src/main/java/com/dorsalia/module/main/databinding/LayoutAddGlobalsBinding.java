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
 * Binding for layout_add_globals. It exposes no view fields.
 */
public abstract class LayoutAddGlobalsBinding extends ViewDataBinding {
  protected LayoutAddGlobalsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutAddGlobalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAddGlobalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAddGlobalsBinding>inflateInternal(inflater, R.layout.layout_add_globals, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAddGlobalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAddGlobalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAddGlobalsBinding>inflateInternal(inflater, R.layout.layout_add_globals, null, false, component);
  }

  public static LayoutAddGlobalsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAddGlobalsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAddGlobalsBinding)bind(component, view, R.layout.layout_add_globals);
  }
}
