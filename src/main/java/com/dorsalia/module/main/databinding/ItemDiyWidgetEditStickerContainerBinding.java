package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

/**
 * One sticker type row: its name and how many stickers it holds.
 */
public abstract class ItemDiyWidgetEditStickerContainerBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  protected ItemDiyWidgetEditStickerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @NonNull
  public static ItemDiyWidgetEditStickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDiyWidgetEditStickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiyWidgetEditStickerContainerBinding>inflateInternal(inflater, R.layout.item_diy_widget_edit_sticker_container, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiyWidgetEditStickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDiyWidgetEditStickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDiyWidgetEditStickerContainerBinding>inflateInternal(inflater, R.layout.item_diy_widget_edit_sticker_container, null, false, component);
  }

  public static ItemDiyWidgetEditStickerContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDiyWidgetEditStickerContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDiyWidgetEditStickerContainerBinding)bind(component, view, R.layout.item_diy_widget_edit_sticker_container);
  }
}
