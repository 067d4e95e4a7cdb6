/*
 * Typed handle on test_layout, which holds a Button, a LottieAnimationView and a TitleView; no
 * field exposes them, so access goes through getRoot(). The inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.test_layout. The bind overloads end in
 * ViewDataBinding.bind. Both fill in DataBindingUtil's default component when none is given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

@SuppressWarnings("unused")
public abstract class TestLayoutBinding extends ViewDataBinding {
  /**
   * Only forwards the component, the root and the local field count to the base class.
   */
  protected TestLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTest2, LottieAnimationView fingerprint, TitleView tv) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return ViewDataBinding.<TestLayoutBinding>inflateInternal(inflater, R.layout.test_layout, null, false, component);
  }

  @Deprecated
  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root; the binding still wraps the layout's
    // own root.
    return ViewDataBinding.<TestLayoutBinding>inflateInternal(inflater, R.layout.test_layout, root, attachToRoot, component);
  }

  public static TestLayoutBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for test_layout on this view and casts it to this type.
    return (TestLayoutBinding)bind(component, view, R.layout.test_layout);
  }
}
