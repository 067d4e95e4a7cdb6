/*
 * Holds typed references to fragment_msg_main: a container, a title bar and six nested bindings
 * for included rows, four of type ItemMsgMainBinding and two of type ItemMsgNoticeBinding. The
 * constructor stores each nested binding and registers it with setContainedBinding, so the library
 * treats the child as part of this binding's rebind cycle. The static inflate and bind factories
 * all resolve to the same layout resource and return the concrete subclass the library maps to it.
 * Callers reach each row's own views through the nested binding fields rather than through this
 * class.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class FragmentMsgMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final ItemMsgMainBinding llView;

  @NonNull
  public final ItemMsgMainBinding llComment;

  @NonNull
  public final ItemMsgNoticeBinding llNoticeMessage;

  @NonNull
  public final ItemMsgNoticeBinding llNoticeAnnounce;

  @NonNull
  public final ItemMsgMainBinding llPraise;

  @NonNull
  public final ItemMsgMainBinding llCollect;

  @NonNull
  public final TitleView titleLayout;

  /**
   * The nested bindings must already be built by the caller; this constructor only stores and
   * registers them.
   */
  protected FragmentMsgMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llContainer, ItemMsgMainBinding llView, ItemMsgMainBinding llComment,
      ItemMsgNoticeBinding llNoticeMessage, ItemMsgNoticeBinding llNoticeAnnounce,
      ItemMsgMainBinding llPraise, ItemMsgMainBinding llCollect, View space,
      TitleView titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
    this.llView = llView;
    // Each included binding is registered right after its field is assigned; titleLayout is a
    // plain view and needs no registration.
    setContainedBinding(this.llView);
    this.llComment = llComment;
    setContainedBinding(this.llComment);
    this.llNoticeMessage = llNoticeMessage;
    setContainedBinding(this.llNoticeMessage);
    this.llNoticeAnnounce = llNoticeAnnounce;
    setContainedBinding(this.llNoticeAnnounce);
    this.llPraise = llPraise;
    setContainedBinding(this.llPraise);
    this.llCollect = llCollect;
    setContainedBinding(this.llCollect);
    this.titleLayout = titleLayout;
  }

  /**
   * Delegates with the default component and returns a detached tree, since the component overload
   * passes a null parent and attachToRoot false.
   */
  @NonNull
  public static FragmentMsgMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root; otherwise root
   * only supplies layout params.
   */
  @NonNull
  public static FragmentMsgMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMsgMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMsgMainBinding>inflateInternal(inflater, R.layout.fragment_msg_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMsgMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMsgMainBinding>inflateInternal(inflater, R.layout.fragment_msg_main, null, false, component);
  }

  /**
   * Wraps a view that is already the root of fragment_msg_main instead of inflating a new one.
   */
  public static FragmentMsgMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMsgMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMsgMainBinding)bind(component, view, R.layout.fragment_msg_main);
  }
}
