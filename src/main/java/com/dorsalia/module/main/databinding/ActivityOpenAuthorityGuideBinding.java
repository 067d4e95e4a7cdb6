/*
 * Binding for a guide layout whose constructor receives eight views and keeps only one,
 * installTextView, as a field. It offers static factories to inflate the layout or bind an
 * existing view; the non-deprecated ones add DataBindingUtil's default component and forward to
 * the deprecated ones, which pass this layout's resource id to the ViewDataBinding library.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class ActivityOpenAuthorityGuideBinding extends ViewDataBinding {
  /**
   * The only exposed view; it is set from the atyOpenAuthorityBackTvInstall argument, so its name
   * differs from the parameter's.
   */
  @NonNull
  public final TextView installTextView;

  /**
   * The other seven views are passed in but not stored; callers reach them through the root view.
   */
  protected ActivityOpenAuthorityGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView atyOpenAuthorityBackIv, ImageView atyOpenAuthorityBackIvTwo,
      TextView atyOpenAuthorityBackTvInstall, TextView atyOpenAuthorityBackTvOpen,
      TextView atyOpenAuthorityBackTvProduce, ImageView atyOpenAuthorityBgIv, TitleView titleView,
      TextView tvTipsTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.installTextView = atyOpenAuthorityBackTvInstall;
  }

  /**
   * Inflates under the given parent with the default component; attachToRoot decides whether the
   * root is added.
   */
  @NonNull
  public static ActivityOpenAuthorityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands this layout's id to inflateInternal, which inflates and returns the matching binding.
   */
  @NonNull
  @Deprecated
  public static ActivityOpenAuthorityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOpenAuthorityGuideBinding>inflateInternal(inflater, R.layout.activity_open_authority_guide, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ActivityOpenAuthorityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with false means no parent-based layout parameters are applied to the root.
   */
  @NonNull
  @Deprecated
  public static ActivityOpenAuthorityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOpenAuthorityGuideBinding>inflateInternal(inflater, R.layout.activity_open_authority_guide, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityOpenAuthorityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from this layout's resource.
   */
  @Deprecated
  public static ActivityOpenAuthorityGuideBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityOpenAuthorityGuideBinding)bind(component, view, R.layout.activity_open_authority_guide);
  }
}
