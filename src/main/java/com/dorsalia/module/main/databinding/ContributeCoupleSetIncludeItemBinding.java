/*
 * Binding for the contribute_couple_set_include_item layout. It exposes two edit fields and two
 * images as final fields and carries two bindable values, a StateCallback listener and a
 * ContributeSetBean. The getters return the stored values directly, while the setters are
 * abstract, so any rebinding or notification is up to the subclass. Instances come from the
 * inflate overloads, which default the binding component and inflate this layout id, or from bind
 * on a view already inflated from it.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.callback.StateCallback;

public abstract class ContributeCoupleSetIncludeItemBinding extends ViewDataBinding {
  /**
   * Nullable; assigned only through the subclass setListener.
   */
  @Bindable
  protected StateCallback mListener;

  @Bindable
  protected ContributeSetBean mSet;

  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final ImageView secondImage;

  /**
   * Parameters arrive as both edits and then both images, which differs from the field declaration
   * order; the subclass must pass them in this order.
   */
  protected ContributeCoupleSetIncludeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText firstEdit, EditText secondEdit, ImageView firstImage,
      ImageView secondImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  public abstract void setListener(@Nullable StateCallback listener);

  @Nullable
  public StateCallback getListener() {
    return mListener;
  }

  public abstract void setSet(@Nullable ContributeSetBean set);

  @Nullable
  public ContributeSetBean getSet() {
    return mSet;
  }

  @NonNull
  public static ContributeCoupleSetIncludeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCoupleSetIncludeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetIncludeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach set to false returns a tree that has not been added to any parent.
    return ViewDataBinding.<ContributeCoupleSetIncludeItemBinding>inflateInternal(inflater, R.layout.contribute_couple_set_include_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleSetIncludeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContributeCoupleSetIncludeItemBinding>inflateInternal(inflater, R.layout.contribute_couple_set_include_item, root, attachToRoot, component);
  }

  public static ContributeCoupleSetIncludeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleSetIncludeItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts what the base bind returns for this layout id to this type.
    return (ContributeCoupleSetIncludeItemBinding)bind(component, view, R.layout.contribute_couple_set_include_item);
  }
}
