package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

/**
 * Binding for fragment_kom_list_container: back button, category tabs and their pager.
 */
public abstract class FragmentKomListContainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager2;

  protected FragmentKomListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImageView, SlidingTabLayout tabLayout, ViewPager viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static FragmentKomListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentKomListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKomListContainerBinding>inflateInternal(inflater, R.layout.fragment_kom_list_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKomListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentKomListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentKomListContainerBinding>inflateInternal(inflater, R.layout.fragment_kom_list_container, null, false, component);
  }

  public static FragmentKomListContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKomListContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentKomListContainerBinding)bind(component, view, R.layout.fragment_kom_list_container);
  }
}
