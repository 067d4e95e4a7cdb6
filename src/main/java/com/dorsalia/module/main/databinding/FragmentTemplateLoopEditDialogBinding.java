/*
 * Exposes typed references to the loop-edit dialog's views, including the ViewPager2 and its
 * container, along with static factories for R.layout.fragment_template_loop_edit_dialog. The
 * three-argument and one-argument inflate overloads forward to the deprecated component-taking
 * ones, using DataBindingUtil.getDefaultComponent(); those call ViewDataBinding.inflateInternal.
 * bind wraps an existing view of that layout. The protected constructor is how the concrete
 * subclass supplies the view references.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentTemplateLoopEditDialogBinding extends ViewDataBinding {
  /**
   * Assigned once at construction and never replaced, like the other view fields.
   */
  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final RCRelativeLayout rlConfirm;

  @NonNull
  public final RCRelativeLayout rlEditImg;

  @NonNull
  public final RelativeLayout rlViewpagerContainer;

  @NonNull
  public final TitleView titleLayout;

  /**
   * Parameters are in alphabetical field-name order, and the subclass passes its slots in this
   * same order. Inserting a view means changing both together.
   */
  protected FragmentTemplateLoopEditDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottom, TextView btnConfirm, ViewPager2 mViewPager,
      RCRelativeLayout rlConfirm, RCRelativeLayout rlEditImg, RelativeLayout rlViewpagerContainer,
      TitleView titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mViewPager = mViewPager;
    this.rlConfirm = rlConfirm;
    this.rlEditImg = rlEditImg;
    this.rlViewpagerContainer = rlViewpagerContainer;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentTemplateLoopEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters to
    // the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTemplateLoopEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateLoopEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, fixing the layout resource this binding belongs to.
    return ViewDataBinding.<FragmentTemplateLoopEditDialogBinding>inflateInternal(inflater, R.layout.fragment_template_loop_edit_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateLoopEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentTemplateLoopEditDialogBinding>inflateInternal(inflater, R.layout.fragment_template_loop_edit_dialog, null, false, component);
  }

  public static FragmentTemplateLoopEditDialogBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTemplateLoopEditDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout resource.
    return (FragmentTemplateLoopEditDialogBinding)bind(component, view, R.layout.fragment_template_loop_edit_dialog);
  }
}
