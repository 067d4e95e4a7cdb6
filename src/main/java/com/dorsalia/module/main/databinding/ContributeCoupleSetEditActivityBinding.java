/*
 * Declares the typed view handle for the couple set edit screen, whose layout embeds the same item
 * layout twice: once for the male set and once for the female set. Besides the title and label
 * views, it exposes those two embedded bindings and holds four bindable values: the two set beans,
 * a shared callback, and the screen activity as handler. When it rebinds, the subclass pushes the
 * beans and the callback down into the embedded bindings. The static factories inflate the layout,
 * or attach to one already inflated, through the data binding library.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.callback.ContributeCoupleCallback;

public abstract class ContributeCoupleSetEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ContributeCoupleSetIncludeItemBinding wrapperFemale;

  @NonNull
  public final FrameLayout wrapperLabel;

  @NonNull
  public final ContributeCoupleSetIncludeItemBinding wrapperMale;

  @Bindable
  protected ContributeSetBean mFemale;

  /**
   * Unlike the other three values, the subclass only stores this one and never marks it dirty.
   */
  @Bindable
  protected ContributeCoupleSetEditActivity mHandler;

  /**
   * A single callback shared by both embedded items.
   */
  @Bindable
  protected ContributeCoupleCallback mListener;

  @Bindable
  protected ContributeSetBean mMale;

  protected ContributeCoupleSetEditActivityBinding(Object _bindingComponent, View _root,
                                                   int _localFieldCount, TitleView titleView, ContributeCoupleSetIncludeItemBinding wrapperFemale,
                                                   FrameLayout wrapperLabel, ContributeCoupleSetIncludeItemBinding wrapperMale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.wrapperFemale = wrapperFemale;
    // Registers the embedded binding as contained in this one, so a rebind it requests is routed
    // up to this binding. The same call follows for the male item.
    setContainedBinding(this.wrapperFemale);
    this.wrapperLabel = wrapperLabel;
    this.wrapperMale = wrapperMale;
    setContainedBinding(this.wrapperMale);
  }

  public abstract void setFemale(@Nullable ContributeSetBean female);

  @Nullable
  public ContributeSetBean getFemale() {
    return mFemale;
  }

  /**
   * The subclass implements this as a plain store, with no change notification and no rebind.
   */
  public abstract void setHandler(@Nullable ContributeCoupleSetEditActivity handler);

  @Nullable
  public ContributeCoupleSetEditActivity getHandler() {
    return mHandler;
  }

  public abstract void setListener(@Nullable ContributeCoupleCallback listener);

  @Nullable
  public ContributeCoupleCallback getListener() {
    return mListener;
  }

  /**
   * Setting male or female affects only the matching embedded item, on the next pass.
   */
  public abstract void setMale(@Nullable ContributeSetBean male);

  @Nullable
  public ContributeSetBean getMale() {
    return mMale;
  }

  @NonNull
  public static ContributeCoupleSetEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCoupleSetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ContributeCoupleSetEditActivityBinding)ViewDataBinding.<ContributeCoupleSetEditActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_set_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable Object component) {
    // A null parent with no attach means the caller must place the returned root in a hierarchy.
    return (ContributeCoupleSetEditActivityBinding)ViewDataBinding.<ContributeCoupleSetEditActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_set_edit_activity, null, false, component);
  }

  public static ContributeCoupleSetEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleSetEditActivityBinding bind(@NonNull View view,
                                                            @Nullable Object component) {
    return (ContributeCoupleSetEditActivityBinding)bind(component, view, R.layout.contribute_couple_set_edit_activity);
  }
}
