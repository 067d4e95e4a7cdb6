/*
 * Typed handle on the membership_vip_price_item layout that exposes only the layout root, a
 * RelativeLayout, as priceContainer. The subclass passes every view of the layout to the protected
 * constructor. The static inflate and bind overloads pass R.layout.membership_vip_price_item to
 * ViewDataBinding and use DataBindingUtil's default component when none is given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.dorsalia.module.main.R;

@SuppressWarnings("unused")
public abstract class MembershipVipPriceItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout priceContainer;

  /**
   * priceContainer is the layout root, because the subclass passes bindings[0] in this position.
   */
  protected MembershipVipPriceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clPriceContainer, RelativeLayout priceContainer,
      ShadowLayout slShadow, TextView tvDesc, TextView tvPrice, TextView tvPriceIcon,
      TextView tvPriceTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceContainer = priceContainer;
  }

  @NonNull
  public static MembershipVipPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MembershipVipPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MembershipVipPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add priceContainer to a
    // container itself.
    return ViewDataBinding.<MembershipVipPriceItemBinding>inflateInternal(inflater, R.layout.membership_vip_price_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MembershipVipPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root; the binding still wraps the layout's
    // own root.
    return ViewDataBinding.<MembershipVipPriceItemBinding>inflateInternal(inflater, R.layout.membership_vip_price_item, root, attachToRoot, component);
  }

  public static MembershipVipPriceItemBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipVipPriceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for membership_vip_price_item on this view and casts it to
    // this type.
    return (MembershipVipPriceItemBinding)bind(component, view, R.layout.membership_vip_price_item);
  }
}
