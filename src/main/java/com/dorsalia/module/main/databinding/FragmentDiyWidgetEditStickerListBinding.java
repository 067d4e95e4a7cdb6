package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;

/**
 * Binding for fragment_diy_widget_edit_sticker_list: the sticker list, and the list of quick-edit
 * stickers.
 */
public abstract class FragmentDiyWidgetEditStickerListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RecyclerView stickerRecyclerView;

  protected FragmentDiyWidgetEditStickerListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView mRecyclerView, RecyclerView stickerRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecyclerView = mRecyclerView;
    this.stickerRecyclerView = stickerRecyclerView;
  }

  @NonNull
  public static FragmentDiyWidgetEditStickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiyWidgetEditStickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDiyWidgetEditStickerListBinding>inflateInternal(inflater, R.layout.fragment_diy_widget_edit_sticker_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiyWidgetEditStickerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiyWidgetEditStickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiyWidgetEditStickerListBinding>inflateInternal(inflater, R.layout.fragment_diy_widget_edit_sticker_list, null, false, component);
  }

  public static FragmentDiyWidgetEditStickerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiyWidgetEditStickerListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDiyWidgetEditStickerListBinding)bind(component, view, R.layout.fragment_diy_widget_edit_sticker_list);
  }
}
