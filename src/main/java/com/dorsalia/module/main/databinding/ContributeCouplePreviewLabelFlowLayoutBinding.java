/*
 * Binding for the contribute_couple_preview_label_flow_layout layout, which holds a single
 * TextView exposed as labelView and a nullable bindable string, labelName. Callers get an instance
 * from the inflate overloads, which default the binding component when none is given and then
 * inflate this layout id, or from bind on an existing view. Writes to labelName go through the
 * abstract setter, so the subclass decides how the text reaches the view.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class ContributeCouplePreviewLabelFlowLayoutBinding extends ViewDataBinding {
  /**
   * Stored by the subclass setter and returned as is by getLabelName; it may be null.
   */
  @Bindable
  protected String labelName;

  @NonNull
  public final TextView labelView;

  protected ContributeCouplePreviewLabelFlowLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelView = labelView;
  }

  @NonNull
  public static ContributeCouplePreviewLabelFlowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setLabelName(@Nullable String labelName);

  @Nullable
  public String getLabelName() {
    return labelName;
  }

  @NonNull
  public static ContributeCouplePreviewLabelFlowLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewLabelFlowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attach set to false yields a view tree that is not attached to any parent.
    return ViewDataBinding.<ContributeCouplePreviewLabelFlowLayoutBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_label_flow_layout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewLabelFlowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCouplePreviewLabelFlowLayoutBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_label_flow_layout, root, attachToRoot, component);
  }

  public static ContributeCouplePreviewLabelFlowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCouplePreviewLabelFlowLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContributeCouplePreviewLabelFlowLayoutBinding)bind(component, view, R.layout.contribute_couple_preview_label_flow_layout);
  }
}
