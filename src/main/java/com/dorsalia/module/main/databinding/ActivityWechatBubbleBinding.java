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
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;

/**
 * Binding for activity_wechat_bubble: four sample chat bubbles (two per side), the list of bubble
 * styles and the apply button.
 */
public abstract class ActivityWechatBubbleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView applyBubbleIv;

  @NonNull
  public final RecyclerView bubbleRv;

  @NonNull
  public final TextView leftFirstTv;

  @NonNull
  public final TextView leftSecondTv;

  @NonNull
  public final TextView rightFirstTv;

  @NonNull
  public final TextView rightSecondTv;

  protected ActivityWechatBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView applyBubbleIv, RecyclerView bubbleRv, TextView leftFirstTv, TextView leftSecondTv, TextView rightFirstTv, TextView rightSecondTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyBubbleIv = applyBubbleIv;
    this.bubbleRv = bubbleRv;
    this.leftFirstTv = leftFirstTv;
    this.leftSecondTv = leftSecondTv;
    this.rightFirstTv = rightFirstTv;
    this.rightSecondTv = rightSecondTv;
  }

  @NonNull
  public static ActivityWechatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatBubbleBinding>inflateInternal(inflater, R.layout.activity_wechat_bubble, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWechatBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatBubbleBinding>inflateInternal(inflater, R.layout.activity_wechat_bubble, null, false, component);
  }

  public static ActivityWechatBubbleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWechatBubbleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWechatBubbleBinding)bind(component, view, R.layout.activity_wechat_bubble);
  }
}
