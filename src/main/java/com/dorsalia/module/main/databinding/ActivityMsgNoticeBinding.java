/*
 * Binding for a layout whose only mapped child is a FragmentContainerView, offering static
 * factories to inflate that layout or bind an existing view. The non-deprecated factories fill in
 * DataBindingUtil's default component and forward to deprecated versions, which call the
 * ViewDataBinding library with this layout's resource id.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.main.R;

public abstract class ActivityMsgNoticeBinding extends ViewDataBinding {
  /**
   * The fragment container is passed in by the subclass but not kept as a field, so callers must
   * reach it through the root view.
   */
  protected ActivityMsgNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Inflates under the given parent with the default component; attachToRoot decides whether the
   * root is added to it.
   */
  @NonNull
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the layout id to inflateInternal, which inflates and returns the matching binding.
   */
  @NonNull
  @Deprecated
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMsgNoticeBinding>inflateInternal(inflater, R.layout.activity_msg_notice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment; the caller adds the root view itself.
   */
  @NonNull
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and false, so no parent-based layout parameters are applied.
   */
  @NonNull
  @Deprecated
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMsgNoticeBinding>inflateInternal(inflater, R.layout.activity_msg_notice, null, false, component);
  }

  /**
   * Binds an already inflated view with the default component.
   */
  public static ActivityMsgNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from this layout's resource.
   */
  @Deprecated
  public static ActivityMsgNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMsgNoticeBinding)bind(component, view, R.layout.activity_msg_notice);
  }
}
