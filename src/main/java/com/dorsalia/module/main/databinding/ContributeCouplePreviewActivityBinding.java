/*
 * Ties the contribute_couple_preview_activity layout to a binding object that exposes its title,
 * topic and pager views as final fields and carries one bindable flag, isFullScreen. The static
 * inflate overloads either fill in the default binding component or take one, and all of them end
 * in inflateInternal with this layout id, while bind wraps a view that is already inflated. The
 * flag is read here but written only by the subclass setter, so that setter decides whether the
 * layout reacts to it.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.SafeViewPager;

public abstract class ContributeCouplePreviewActivityBinding extends ViewDataBinding {
  /**
   * Returned as is by getIsFullScreen; only the subclass setter assigns it, and until then it
   * holds false.
   */
  @Bindable
  protected boolean isFullScreen;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView topicView;

  @NonNull
  public final SafeViewPager viewPager;

  /**
   * Subclasses pass in the views already found in the inflated tree; each is stored once and never
   * reassigned.
   */
  protected ContributeCouplePreviewActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleView titleView, TextView topicView, SafeViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.topicView = topicView;
    this.viewPager = viewPager;
  }

  public abstract void setIsFullScreen(boolean isFullScreen);

  public boolean getIsFullScreen() {
    return isFullScreen;
  }

  @NonNull
  public static ContributeCouplePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCouplePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, because the two-argument overload below passes a null root and
    // false for attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCouplePreviewActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCouplePreviewActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_preview_activity, root, attachToRoot, component);
  }

  public static ContributeCouplePreviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCouplePreviewActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts what the base bind returns for this layout id to this type.
    return (ContributeCouplePreviewActivityBinding)bind(component, view, R.layout.contribute_couple_preview_activity);
  }
}
