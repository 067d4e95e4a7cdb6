/*
 * Declares the view holder for the set preview screen. It keeps the two included layout bindings
 * and three bindable values (a set, a tags string and a user), and leaves the setters to a
 * subclass. It also offers inflate and bind factories tied to
 * contribute_couple_set_preview_fragment.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

public abstract class ContributeCoupleSetPreviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ContributeCoupleIncludeAvatarPraiseWrapperBinding avatarPraiseWrapper;

  @NonNull
  public final ContributeCoupleSetIncludeItemBinding setItem;

  @Bindable
  protected ContributeSetBean mSet;

  @Bindable
  protected String mTags;

  @Bindable
  protected NewElfUserInfoDetailBean mUser;

  protected ContributeCoupleSetPreviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContributeCoupleIncludeAvatarPraiseWrapperBinding avatarPraiseWrapper,
      ContributeCoupleSetIncludeItemBinding setItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarPraiseWrapper = avatarPraiseWrapper;
    // setContainedBinding makes each included binding send its rebind requests through this parent
    // binding, so their updates run as part of the parent's pass.
    setContainedBinding(this.avatarPraiseWrapper);
    this.setItem = setItem;
    setContainedBinding(this.setItem);
  }

  /**
   * Abstract setters: the subclass stores the value, marks it dirty and schedules a rebind. The
   * getters return the stored field, which is null until set.
   */
  public abstract void setSet(@Nullable ContributeSetBean Set);

  @Nullable
  public ContributeSetBean getSet() {
    return mSet;
  }

  public abstract void setTags(@Nullable String Tags);

  @Nullable
  public String getTags() {
    return mTags;
  }

  public abstract void setUser(@Nullable NewElfUserInfoDetailBean User);

  @Nullable
  public NewElfUserInfoDetailBean getUser() {
    return mUser;
  }

  @NonNull
  public static ContributeCoupleSetPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component and delegate to the
    // forms that take one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCoupleSetPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetPreviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleSetPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_set_preview_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the view is inflated unattached (null root, attachToRoot false).
    return ViewDataBinding.<ContributeCoupleSetPreviewFragmentBinding>inflateInternal(inflater, R.layout.contribute_couple_set_preview_fragment, null, false, component);
  }

  public static ContributeCoupleSetPreviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleSetPreviewFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding for an already inflated view of this layout; the cast narrows
    // the library's result to this type.
    return (ContributeCoupleSetPreviewFragmentBinding)bind(component, view, R.layout.contribute_couple_set_preview_fragment);
  }
}
