/*
 * Gives typed access to the two views of the activity_feed_back layout, a TitleView and a WebView,
 * and offers static bind and inflate entry points that all reach the ViewDataBinding helpers with
 * that layout id. Each overload without a component argument fills in DataBindingUtil's default
 * component and delegates to a deprecated overload, which does the actual binding or inflating.
 * The concrete subclass locates the views and supplies them through the protected constructor.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivityFeedBackBinding extends ViewDataBinding {
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final WebView webView;

  /**
   * Views arrive already located by the subclass; the base constructor records the root and the
   * number of observed local fields.
   */
  protected ActivityFeedBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleView titleView, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.webView = webView;
  }

  public static ActivityFeedBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedBackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding class to build for the view, which is why
    // the cast to this type holds.
    return (ActivityFeedBackBinding)bind(component, view, R.layout.activity_feed_back);
  }

  @Deprecated
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityFeedBackBinding)inflateInternal(inflater, R.layout.activity_feed_back, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the inflated root is returned detached.
    return (ActivityFeedBackBinding)inflateInternal(inflater, R.layout.activity_feed_back, null, false, component);
  }
}
