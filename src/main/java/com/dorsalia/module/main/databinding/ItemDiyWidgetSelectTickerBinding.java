package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * One sticker row: its name and the quick-edit check box.
 */
public abstract class ItemDiyWidgetSelectTickerBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbQuickEdit;

  @NonNull
  public final TextView tvName;

  protected ItemDiyWidgetSelectTickerBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbQuickEdit, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbQuickEdit = cbQuickEdit;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemDiyWidgetSelectTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDiyWidgetSelectTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiyWidgetSelectTickerBinding>inflateInternal(inflater, R.layout.item_diy_widget_select_ticker, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiyWidgetSelectTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDiyWidgetSelectTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDiyWidgetSelectTickerBinding>inflateInternal(inflater, R.layout.item_diy_widget_select_ticker, null, false, component);
  }

  public static ItemDiyWidgetSelectTickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDiyWidgetSelectTickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDiyWidgetSelectTickerBinding)bind(component, view, R.layout.item_diy_widget_select_ticker);
  }
}
