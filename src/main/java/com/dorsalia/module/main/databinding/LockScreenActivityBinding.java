/*
 * Typed access for the lock_screen_activity layout: it holds the background image view and the
 * sticker view taken from that layout, plus a bindable handler reference. The static factories
 * either inflate the layout or bind a view that is already inflated. Each non-deprecated factory
 * passes DataBindingUtil's default component to a deprecated overload, which calls ViewDataBinding
 * with R.layout.lock_screen_activity. setHandler is left abstract, so the concrete subclass
 * decides what storing the handler does.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public abstract class LockScreenActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelectBg;

  @NonNull
  public final StickerView stickerView;

  @Bindable
  protected LockScreenActivity handler;

  /**
   * The concrete binding passes in the views it located in the layout; _localFieldCount tells
   * ViewDataBinding how many observable fields it has to track.
   */
  protected LockScreenActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelectBg, StickerView stickerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelectBg = ivSelectBg;
    this.stickerView = stickerView;
  }

  /**
   * Subclasses must assign the protected handler field here, because getHandler only reads that
   * field.
   */
  public abstract void setHandler(@Nullable LockScreenActivity handler);

  @Nullable
  public LockScreenActivity getHandler() {
    return handler;
  }

  /**
   * Inflates a fresh layout, optionally attaching it to root, and returns its binding.
   */
  @NonNull
  public static LockScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LockScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view tree that was already inflated from lock_screen_activity rather than inflating a
   * new one.
   */
  public static LockScreenActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LockScreenActivityBinding>inflateInternal(inflater, R.layout.lock_screen_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LockScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LockScreenActivityBinding>inflateInternal(inflater, R.layout.lock_screen_activity, null, false, component);
  }

  @Deprecated
  public static LockScreenActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the generic bind is cast to this type, which holds only for views inflated
    // from lock_screen_activity.
    return (LockScreenActivityBinding)bind(component, view, R.layout.lock_screen_activity);
  }
}
