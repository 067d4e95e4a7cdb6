package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.view.FlowLayout;

/**
 * Binding for contribute_couple_label_fragment: the label input, its add button (enabled by
 * addLabelEnable, clicks go to the handler's addLabel) and the flow of added labels.
 */
public abstract class ContributeCoupleLabelFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final EditText inputLabel;

  @NonNull
  public final TextView tvAddLabel;

  @Bindable
  protected boolean mAddLabelEnable;

  @Bindable
  protected ContributeCoupleEditLabelFragment mHandler;

  protected ContributeCoupleLabelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FlowLayout flowLayout, EditText inputLabel, TextView tvAddLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.inputLabel = inputLabel;
    this.tvAddLabel = tvAddLabel;
  }

  public abstract void setAddLabelEnable(boolean addLabelEnable);

  public boolean getAddLabelEnable() {
    return mAddLabelEnable;
  }

  public abstract void setHandler(@Nullable ContributeCoupleEditLabelFragment handler);

  @Nullable
  public ContributeCoupleEditLabelFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static ContributeCoupleLabelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleLabelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleLabelFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_label_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ContributeCoupleLabelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContributeCoupleLabelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleLabelFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_label_fragment, null, false, component);
  }

  public static ContributeCoupleLabelFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleLabelFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContributeCoupleLabelFragmentBinding)bind(component, view, R.layout.contribute_couple_label_fragment);
  }
}
