/*
 * Exposes typed references to the font-picker screen's RecyclerView and title view, along with
 * static factories for R.layout.fragment_widget_edit_text_font. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Inflation goes through ViewDataBinding.inflateInternal,
 * and bind wraps an existing view of this layout.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class FragmentWidgetEditTextFontBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fontRv;

  @NonNull
  public final TitleView titleLayout;

  /**
   * fontRv precedes titleLayout here, and the subclass must pass its slots in this same order.
   */
  protected FragmentWidgetEditTextFontBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView fontRv, TitleView titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontRv = fontRv;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentWidgetEditTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning. With attachToRoot false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWidgetEditTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWidgetEditTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, fixing the layout resource.
    return ViewDataBinding.<FragmentWidgetEditTextFontBinding>inflateInternal(inflater, R.layout.fragment_widget_edit_text_font, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentWidgetEditTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWidgetEditTextFontBinding>inflateInternal(inflater, R.layout.fragment_widget_edit_text_font, null, false, component);
  }

  public static FragmentWidgetEditTextFontBinding bind(@NonNull View view) {
    // Binds an already inflated view rather than creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWidgetEditTextFontBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout resource.
    return (FragmentWidgetEditTextFontBinding)bind(component, view, R.layout.fragment_widget_edit_text_font);
  }
}
