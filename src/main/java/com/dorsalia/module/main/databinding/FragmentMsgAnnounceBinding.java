/*
 * Holds typed references to the views of the fragment_msg_announce layout: an empty-state image, a
 * list, a pull-to-refresh container and a title bar. It also offers static factories that either
 * inflate that layout or wrap an already inflated one. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout resource, and bind goes through the
 * library's bind, so the instance returned is the concrete subclass the library maps to that
 * layout. The view fields are final and set once in the constructor.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentMsgAnnounceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleView titleLayout;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and is the number of observable fields
   * the concrete subclass tracks.
   */
  protected FragmentMsgAnnounceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNone, RecyclerView recyclerView, SmartRefreshLayout swipeRefreshLayout,
      TitleView titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNone = ivNone;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleLayout = titleLayout;
  }

  /**
   * Delegates to the component overload, which inflates with a null parent and attachToRoot false,
   * so the returned tree is detached.
   */
  @NonNull
  public static FragmentMsgAnnounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root, LayoutInflater uses root to build the layout params; the tree is added
   * to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentMsgAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMsgAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMsgAnnounceBinding>inflateInternal(inflater, R.layout.fragment_msg_announce, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMsgAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMsgAnnounceBinding>inflateInternal(inflater, R.layout.fragment_msg_announce, null, false, component);
  }

  /**
   * Wraps a view that is already the root of a fragment_msg_announce hierarchy instead of
   * inflating a new one.
   */
  public static FragmentMsgAnnounceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMsgAnnounceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMsgAnnounceBinding)bind(component, view, R.layout.fragment_msg_announce);
  }
}
