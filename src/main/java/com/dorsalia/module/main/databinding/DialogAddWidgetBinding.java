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
 * Binding for dialog_add_widget: one button per kind of layer the widget editor can add.
 */
public abstract class DialogAddWidgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddContainer;

  @NonNull
  public final TextView btnAddIcon;

  @NonNull
  public final TextView btnAddImage;

  @NonNull
  public final TextView btnAddKom;

  @NonNull
  public final TextView btnAddProgress;

  @NonNull
  public final TextView btnAddShape;

  @NonNull
  public final TextView btnAddText;

  @NonNull
  public final TextView btnStackLayer;

  protected DialogAddWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnAddContainer, TextView btnAddIcon, TextView btnAddImage, TextView btnAddKom, TextView btnAddProgress, TextView btnAddShape, TextView btnAddText, TextView btnStackLayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddContainer = btnAddContainer;
    this.btnAddIcon = btnAddIcon;
    this.btnAddImage = btnAddImage;
    this.btnAddKom = btnAddKom;
    this.btnAddProgress = btnAddProgress;
    this.btnAddShape = btnAddShape;
    this.btnAddText = btnAddText;
    this.btnStackLayer = btnStackLayer;
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddWidgetBinding>inflateInternal(inflater, R.layout.dialog_add_widget, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddWidgetBinding>inflateInternal(inflater, R.layout.dialog_add_widget, null, false, component);
  }

  public static DialogAddWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddWidgetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAddWidgetBinding)bind(component, view, R.layout.dialog_add_widget);
  }
}
