/*
 * Declares the two views of one membership feature item, an icon and a description text, along
 * with the static ways to get a binding for that item layout. Every inflate overload ends in
 * inflateInternal with the item layout, and bind casts the binding found for an existing view.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class MembershipPaymentVipFunItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imVipPrivilege;

  @NonNull
  public final TextView tvFuncDesc;

  /**
   * Takes the views as given; a subclass supplies them from its mapped slots.
   */
  protected MembershipPaymentVipFunItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imVipPrivilege, TextView tvFuncDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imVipPrivilege = imVipPrivilege;
    this.tvFuncDesc = tvFuncDesc;
  }

  /**
   * Uses the default binding component; root and attachToRoot follow the usual LayoutInflater
   * rules.
   */
  @NonNull
  public static MembershipPaymentVipFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipPaymentVipFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MembershipPaymentVipFunItemBinding>inflateInternal(inflater, R.layout.membership_payment_vip_fun_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static MembershipPaymentVipFunItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipPaymentVipFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MembershipPaymentVipFunItemBinding>inflateInternal(inflater, R.layout.membership_payment_vip_fun_item, null, false, component);
  }

  /**
   * Binds an existing view that was already inflated from the item layout.
   */
  public static MembershipPaymentVipFunItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipPaymentVipFunItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MembershipPaymentVipFunItemBinding)bind(component, view, R.layout.membership_payment_vip_fun_item);
  }
}
