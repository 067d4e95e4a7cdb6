/*
 * Declares the membership redeem screen's views, namely a scroll view, an image view, a web view
 * and an included content binding, plus a bindable handler of type MembershipRedeemActivity. A
 * subclass supplies the views and implements setHandler, and the static inflate and bind methods
 * resolve the redeem layout into this type.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity;

public abstract class MembershipRedeemActivityBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView codeExchangeScrollView;

  @NonNull
  public final ImageView imageView;

  /**
   * The nested binding of the included content layout, which the constructor registers as
   * contained.
   */
  @NonNull
  public final MembershipRedeemContentBinding contentBinding;

  @NonNull
  public final WebView webview;

  /**
   * Read by getHandler and, in the implementation, by the click callback; it is null until
   * setHandler is called.
   */
  @Bindable
  protected MembershipRedeemActivity handler;

  protected MembershipRedeemActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView codeExchangeScrollView, ImageView imageView,
      MembershipRedeemContentBinding contentBinding, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeExchangeScrollView = codeExchangeScrollView;
    this.imageView = imageView;
    this.contentBinding = contentBinding;
    // Registers the include as a child of this binding so that rebind requests from it go through
    // this one.
    setContainedBinding(this.contentBinding);
    this.webview = webview;
  }

  /**
   * Implementations decide how a new handler triggers a refresh.
   */
  public abstract void setHandler(@Nullable MembershipRedeemActivity handler);

  /**
   * Returns null when no handler has been set.
   */
  @Nullable
  public MembershipRedeemActivity getHandler() {
    return handler;
  }

  @NonNull
  public static MembershipRedeemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipRedeemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the parentless variant below, and always with the
    // redeem layout.
    return ViewDataBinding.<MembershipRedeemActivityBinding>inflateInternal(inflater, R.layout.membership_redeem_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MembershipRedeemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipRedeemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MembershipRedeemActivityBinding>inflateInternal(inflater, R.layout.membership_redeem_activity, null, false, component);
  }

  public static MembershipRedeemActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipRedeemActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MembershipRedeemActivityBinding)bind(component, view, R.layout.membership_redeem_activity);
  }
}
