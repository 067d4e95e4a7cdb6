/*
 * Typed handle on the qq_friend_action_item layout that exposes no view fields, so callers reach
 * the child views through getRoot(). The static inflate overloads call
 * ViewDataBinding.inflateInternal with R.layout.qq_friend_action_item. The bind overloads wrap an
 * already inflated view. Both use DataBindingUtil's default component when the caller passes none.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

@SuppressWarnings("unused")
public abstract class QqFriendActionItemBinding extends ViewDataBinding {
  /**
   * The subclass passes icon, ivVip, space and tvLabel from slots 1, 3, 2 and 4; only the base
   * binding is initialized here.
   */
  protected QqFriendActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView ivVip, Space space, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static QqFriendActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QqFriendActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QqFriendActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<QqFriendActionItemBinding>inflateInternal(inflater, R.layout.qq_friend_action_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static QqFriendActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root; the binding still wraps the layout's
    // own root.
    return ViewDataBinding.<QqFriendActionItemBinding>inflateInternal(inflater, R.layout.qq_friend_action_item, root, attachToRoot, component);
  }

  public static QqFriendActionItemBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QqFriendActionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for qq_friend_action_item on this view and casts it to this
    // type.
    return (QqFriendActionItemBinding)bind(component, view, R.layout.qq_friend_action_item);
  }
}
