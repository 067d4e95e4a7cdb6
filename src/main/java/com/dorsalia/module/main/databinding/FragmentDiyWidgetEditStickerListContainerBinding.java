package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.main.R;

/**
 * Binding for fragment_diy_widget_edit_sticker_list_container: the pager of sticker lists.
 */
public abstract class FragmentDiyWidgetEditStickerListContainerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 mViewPager2;

  protected FragmentDiyWidgetEditStickerListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 mViewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mViewPager2 = mViewPager2;
  }

  @NonNull
  public static FragmentDiyWidgetEditStickerListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiyWidgetEditStickerListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDiyWidgetEditStickerListContainerBinding>inflateInternal(inflater, R.layout.fragment_diy_widget_edit_sticker_list_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiyWidgetEditStickerListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiyWidgetEditStickerListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiyWidgetEditStickerListContainerBinding>inflateInternal(inflater, R.layout.fragment_diy_widget_edit_sticker_list_container, null, false, component);
  }

  public static FragmentDiyWidgetEditStickerListContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiyWidgetEditStickerListContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDiyWidgetEditStickerListContainerBinding)bind(component, view, R.layout.fragment_diy_widget_edit_sticker_list_container);
  }
}
