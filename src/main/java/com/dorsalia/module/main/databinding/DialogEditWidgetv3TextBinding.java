package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.main.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for dialog_edit_widgetv3_text: back and confirm buttons, the text input and the tabs of
 * insertable content with their pager.
 */
public abstract class DialogEditWidgetv3TextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final EditText textInputEd;

  @NonNull
  public final ViewPager2 viewPager2;

  protected DialogEditWidgetv3TextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIv, TextView confirmButton, TabLayout tabLayout, EditText textInputEd, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.confirmButton = confirmButton;
    this.tabLayout = tabLayout;
    this.textInputEd = textInputEd;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static DialogEditWidgetv3TextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditWidgetv3TextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditWidgetv3TextBinding>inflateInternal(inflater, R.layout.dialog_edit_widgetv3_text, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditWidgetv3TextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditWidgetv3TextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEditWidgetv3TextBinding>inflateInternal(inflater, R.layout.dialog_edit_widgetv3_text, null, false, component);
  }

  public static DialogEditWidgetv3TextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditWidgetv3TextBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEditWidgetv3TextBinding)bind(component, view, R.layout.dialog_edit_widgetv3_text);
  }
}
