/*
 * Typed handle on the views of the membership_redeem_content layout, plus one bindable handler of
 * type MembershipRedeemActivity. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.membership_redeem_content. The bind overloads end
 * in ViewDataBinding.bind. Both fill in DataBindingUtil's default component when the caller gives
 * none. The subclass MembershipRedeemContentBindingImpl supplies the view references through the
 * protected constructor and implements setContentHandler.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity;

@SuppressWarnings("unused")
public abstract class MembershipRedeemContentBinding extends ViewDataBinding {
  @NonNull
  public final EditText redeemCodeInput;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RelativeLayout vipCodeContainer;

  /**
   * Handler that the submit and cancel clicks reach. It is null until setContentHandler runs, so
   * any reader must allow for null.
   */
  @Bindable
  protected MembershipRedeemActivity contentHandler;

  /**
   * The superclass constructor runs first, so the binding's root and component exist before each
   * view argument is stored unchanged in its final field.
   */
  protected MembershipRedeemContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText redeemCodeInput, TextView labelText, TextView submitButton, TextView tipsText,
      TextView cancelButton, RelativeLayout vipCodeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.redeemCodeInput = redeemCodeInput;
    this.submitButton = submitButton;
    this.tipsText = tipsText;
    this.cancelButton = cancelButton;
    this.vipCodeContainer = vipCodeContainer;
  }

  /**
   * The implementation stores the handler, sets a dirty bit and schedules a rebind, so the change
   * is not applied to the views synchronously.
   */
  public abstract void setContentHandler(@Nullable MembershipRedeemActivity contentHandler);

  @Nullable
  public MembershipRedeemActivity getContentHandler() {
    return contentHandler;
  }

  @NonNull
  public static MembershipRedeemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the process-wide default from DataBindingUtil, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MembershipRedeemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MembershipRedeemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // container.
    return ViewDataBinding.<MembershipRedeemContentBinding>inflateInternal(inflater, R.layout.membership_redeem_content, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MembershipRedeemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; the returned binding still
    // wraps the layout's own root view.
    return ViewDataBinding.<MembershipRedeemContentBinding>inflateInternal(inflater, R.layout.membership_redeem_content, root, attachToRoot, component);
  }

  public static MembershipRedeemContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipRedeemContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for membership_redeem_content on this view and casts the
    // result to this type.
    return (MembershipRedeemContentBinding)bind(component, view, R.layout.membership_redeem_content);
  }
}
