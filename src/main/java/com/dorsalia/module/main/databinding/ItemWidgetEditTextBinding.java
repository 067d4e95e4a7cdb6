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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * One quick-edit row: a stroked card holding the picture (for image stickers) and two lines of
 * text.
 */
public abstract class ItemWidgetEditTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final MaterialCardView roundContainer;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ShapeableImageView shapeableImage;

  protected ItemWidgetEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText, MaterialCardView roundContainer, TextView secondText, ShapeableImageView shapeableImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.roundContainer = roundContainer;
    this.secondText = secondText;
    this.shapeableImage = shapeableImage;
  }

  @NonNull
  public static ItemWidgetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWidgetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWidgetEditTextBinding>inflateInternal(inflater, R.layout.item_widget_edit_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWidgetEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWidgetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWidgetEditTextBinding>inflateInternal(inflater, R.layout.item_widget_edit_text, null, false, component);
  }

  public static ItemWidgetEditTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWidgetEditTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWidgetEditTextBinding)bind(component, view, R.layout.item_widget_edit_text);
  }
}
