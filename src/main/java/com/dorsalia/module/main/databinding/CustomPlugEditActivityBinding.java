/*
 * Declares the public binding for the custom_plug_edit_activity layout. It holds final references
 * to the preview card, toolbar icons, title, five tab labels, add-content container and sticker
 * view, plus a bindable CustomPlugEditActivity handler. A subclass passes the views to the
 * constructor and implements setHandler. Callers get an instance from the static inflate or bind
 * methods. Each of these ends in the library's inflateInternal or bind call with this layout id
 * and a binding component, which is DataBindingUtil's default when none is given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public abstract class CustomPlugEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardPreview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivAddText;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final ImageView ivSelectBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout rlAddContent;

  @NonNull
  public final TextView tvTabFirst;

  @NonNull
  public final TextView tvTabSecond;

  @NonNull
  public final TextView tvTabThird;

  @NonNull
  public final TextView tvTabFourth;

  @NonNull
  public final TextView tvTabFifth;

  @NonNull
  public final StickerView stickerView;

  @Bindable
  protected CustomPlugEditActivity mHandler;

  /**
   * The subclass passes the views in the layout's slot order. _localFieldCount is the number of
   * observable fields the subclass watches, and that subclass passes 0.
   */
  protected CustomPlugEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardPreview, ImageView ivBack, ImageView ivConfirm, ImageView ivAddText,
      ImageView ivAddImage, ImageView ivSelectBg, TextView tvTitle, RelativeLayout rlAddContent,
      TextView tvTabFirst, TextView tvTabSecond, TextView tvTabThird, TextView tvTabFourth,
      TextView tvTabFifth, LinearLayout llTabContent, RelativeLayout rlGuideContent,
      StickerView stickerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPreview = cardPreview;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
    this.ivAddText = ivAddText;
    this.ivAddImage = ivAddImage;
    this.ivSelectBg = ivSelectBg;
    this.tvTitle = tvTitle;
    this.rlAddContent = rlAddContent;
    this.tvTabFirst = tvTabFirst;
    this.tvTabSecond = tvTabSecond;
    this.tvTabThird = tvTabThird;
    this.tvTabFourth = tvTabFourth;
    this.tvTabFifth = tvTabFifth;
    this.stickerView = stickerView;
  }

  /**
   * An implementation stores the handler in mHandler and requests a rebind. With a null handler,
   * clicks reach no handler.
   */
  public abstract void setHandler(@Nullable CustomPlugEditActivity handler);

  @Nullable
  public CustomPlugEditActivity getHandler() {
    return mHandler;
  }

  /**
   * This overload uses the default component. When attachToRoot is true, the inflated view is
   * added to root.
   */
  @NonNull
  public static CustomPlugEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload inflates with no parent and without attaching, so the root's XML layout params
   * are not resolved against any parent.
   */
  @NonNull
  public static CustomPlugEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload lets the caller choose the DataBindingComponent that supplies binding
   * adapters. It never attaches the view to a parent.
   */
  @Deprecated
  @NonNull
  public static CustomPlugEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<CustomPlugEditActivityBinding>inflateInternal(inflater, R.layout.custom_plug_edit_activity, null, false, bindingComponent);
  }

  /**
   * All the inflate overloads end here or in the overload above, always with
   * R.layout.custom_plug_edit_activity.
   */
  @Deprecated
  @NonNull
  public static CustomPlugEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<CustomPlugEditActivityBinding>inflateInternal(inflater, R.layout.custom_plug_edit_activity, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds a view that was already inflated from custom_plug_edit_activity, using the default
   * component.
   */
  public static CustomPlugEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind returns a ViewDataBinding, which is cast to this type.
   */
  @Deprecated
  public static CustomPlugEditActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (CustomPlugEditActivityBinding)bind(bindingComponent, view, R.layout.custom_plug_edit_activity);
  }
}
