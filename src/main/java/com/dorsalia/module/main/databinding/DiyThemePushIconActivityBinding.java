/*
 * Declares the binding for the diy_theme_push_icon_activity layout. It exposes the use-button
 * container and the recycler view, and holds a bindable DiyThemePushIconActivity handler. The
 * static inflate and bind factories all pass the layout id to ViewDataBinding. The overloads
 * without a component argument supply DataBindingUtil's default component and delegate to the
 * deprecated overloads. The constructor takes five views but keeps only rcUseContent and
 * recyclerView as fields.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DiyThemePushIconActivity;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class DiyThemePushIconActivityBinding extends ViewDataBinding {
  @NonNull
  public final RCRelativeLayout rcUseContent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written only by the subclass's setHandler and read through getHandler.
   */
  @Bindable
  protected DiyThemePushIconActivity handler;

  /**
   * The subclass must pass views in this exact order. ivBg, titleView and tvUse are accepted but
   * not stored, so they have no public field.
   */
  protected DiyThemePushIconActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, RCRelativeLayout rcUseContent, RecyclerView recyclerView, TitleView titleView,
      TextView tvUse) {
    super( _bindingComponent, _root, _localFieldCount);
    this.rcUseContent = rcUseContent;
    this.recyclerView = recyclerView;
  }

  public abstract void setHandler(@Nullable DiyThemePushIconActivity handler);

  @Nullable
  public DiyThemePushIconActivity getHandler() {
    return handler;
  }

  @NonNull
  public static DiyThemePushIconActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates into parent; attachToParent decides whether the root view is added to parent or
    // only uses its layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiyThemePushIconActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiyThemePushIconActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.diy_theme_push_icon_activity and returns the binding built
    // for it, cast to this type.
    return ViewDataBinding.<DiyThemePushIconActivityBinding>inflateInternal(inflater, R.layout.diy_theme_push_icon_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static DiyThemePushIconActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null parent and false, so the root view is not attached anywhere and the caller must
    // add it.
    return ViewDataBinding.<DiyThemePushIconActivityBinding>inflateInternal(inflater, R.layout.diy_theme_push_icon_activity, null, false, component);
  }

  public static DiyThemePushIconActivityBinding bind(@NonNull View view) {
    // Wraps an already inflated view that came from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiyThemePushIconActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding mapper which binding class to build for the view.
    return (DiyThemePushIconActivityBinding)bind(component, view, R.layout.diy_theme_push_icon_activity);
  }
}
