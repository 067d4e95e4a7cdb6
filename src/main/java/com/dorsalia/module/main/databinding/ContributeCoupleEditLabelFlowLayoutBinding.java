package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * One editable label of the contribute screens: the label text and its remove icon.
 */
public abstract class ContributeCoupleEditLabelFlowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView labelView;

  @Bindable
  protected String mLabelName;

  protected ContributeCoupleEditLabelFlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivRemove, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRemove = ivRemove;
    this.labelView = labelView;
  }

  public abstract void setLabelName(@Nullable String labelName);

  @Nullable
  public String getLabelName() {
    return mLabelName;
  }

  @NonNull
  public static ContributeCoupleEditLabelFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleEditLabelFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleEditLabelFlowLayoutBinding>inflateInternal(inflater, R.layout.contribute_couple_edit_label_flow_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ContributeCoupleEditLabelFlowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleEditLabelFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleEditLabelFlowLayoutBinding>inflateInternal(inflater, R.layout.contribute_couple_edit_label_flow_layout, null, false, component);
  }

  public static ContributeCoupleEditLabelFlowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleEditLabelFlowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContributeCoupleEditLabelFlowLayoutBinding)bind(component, view, R.layout.contribute_couple_edit_label_flow_layout);
  }
}
