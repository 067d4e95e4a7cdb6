package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;

/**
 * Base for the VIP payment screen: the views found by id, the third feature row (shown only with
 * the extra Huawei privileges) and the nine feature items vipFunc01..09, three per row.
 */
public abstract class MembershipPaymentAcitvityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imTopBg;

  @NonNull
  public final LinearLayout llFuncWrapper;

  @NonNull
  public final LinearLayout llHuaweiPrivilege;

  @NonNull
  public final HorizontalScrollView llPaymentItems;

  @NonNull
  public final LinearLayout llPaymentItemsContainer;

  @NonNull
  public final NestedScrollView nlScroll;

  @NonNull
  public final ShadowLayout slOpenVip;

  @NonNull
  public final TitleView titleContainer;

  @NonNull
  public final TextView tvExchangeNum;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvVipPrivilegeTitle;

  @NonNull
  public final TextView tvVipTip;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc01;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc02;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc03;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc04;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc05;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc06;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc07;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc08;

  @NonNull
  public final MembershipPaymentVipFunItemBinding vipFunc09;

  @Bindable
  protected MembershipPaymentActivity handler;

  protected MembershipPaymentAcitvityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imTopBg, LinearLayout llFuncWrapper, LinearLayout llHuaweiPrivilege,
      HorizontalScrollView llPaymentItems, LinearLayout llPaymentItemsContainer, NestedScrollView nlScroll,
      ShadowLayout slOpenVip, TitleView titleContainer, TextView tvExchangeNum, TextView tvOpenVip,
      TextView tvVipDesc, TextView tvVipPrivilegeTitle, TextView tvVipTip,
      MembershipPaymentVipFunItemBinding vipFunc01, MembershipPaymentVipFunItemBinding vipFunc02,
      MembershipPaymentVipFunItemBinding vipFunc03, MembershipPaymentVipFunItemBinding vipFunc04,
      MembershipPaymentVipFunItemBinding vipFunc05, MembershipPaymentVipFunItemBinding vipFunc06,
      MembershipPaymentVipFunItemBinding vipFunc07, MembershipPaymentVipFunItemBinding vipFunc08,
      MembershipPaymentVipFunItemBinding vipFunc09) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imTopBg = imTopBg;
    this.llFuncWrapper = llFuncWrapper;
    this.llHuaweiPrivilege = llHuaweiPrivilege;
    this.llPaymentItems = llPaymentItems;
    this.llPaymentItemsContainer = llPaymentItemsContainer;
    this.nlScroll = nlScroll;
    this.slOpenVip = slOpenVip;
    this.titleContainer = titleContainer;
    this.tvExchangeNum = tvExchangeNum;
    this.tvOpenVip = tvOpenVip;
    this.tvVipDesc = tvVipDesc;
    this.tvVipPrivilegeTitle = tvVipPrivilegeTitle;
    this.tvVipTip = tvVipTip;
    this.vipFunc01 = vipFunc01;
    setContainedBinding(this.vipFunc01);
    this.vipFunc02 = vipFunc02;
    setContainedBinding(this.vipFunc02);
    this.vipFunc03 = vipFunc03;
    setContainedBinding(this.vipFunc03);
    this.vipFunc04 = vipFunc04;
    setContainedBinding(this.vipFunc04);
    this.vipFunc05 = vipFunc05;
    setContainedBinding(this.vipFunc05);
    this.vipFunc06 = vipFunc06;
    setContainedBinding(this.vipFunc06);
    this.vipFunc07 = vipFunc07;
    setContainedBinding(this.vipFunc07);
    this.vipFunc08 = vipFunc08;
    setContainedBinding(this.vipFunc08);
    this.vipFunc09 = vipFunc09;
    setContainedBinding(this.vipFunc09);
  }

  public abstract void setHandler(@Nullable MembershipPaymentActivity handler);

  @Nullable
  public MembershipPaymentActivity getHandler() {
    return handler;
  }

  @NonNull
  public static MembershipPaymentAcitvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipPaymentAcitvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MembershipPaymentAcitvityBinding>inflateInternal(inflater, R.layout.membership_payment_acitvity, root, attachToRoot, component);
  }

  @NonNull
  public static MembershipPaymentAcitvityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipPaymentAcitvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MembershipPaymentAcitvityBinding>inflateInternal(inflater, R.layout.membership_payment_acitvity, null, false, component);
  }

  public static MembershipPaymentAcitvityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipPaymentAcitvityBinding bind(@NonNull View view, @Nullable Object component) {
    return (MembershipPaymentAcitvityBinding)bind(component, view, R.layout.membership_payment_acitvity);
  }
}
