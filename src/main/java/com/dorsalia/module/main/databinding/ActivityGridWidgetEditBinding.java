/*
 * Gives the grid widget editing screen typed access to the views of activity_grid_widget_edit,
 * among them a StickerView, an EventConvertView body and many image and text controls, plus one
 * bindable variable holding a DiyGridWidgetEditActivity handler. Static bind and inflate factories
 * resolve the layout id through the ViewDataBinding helpers, with the shorter overloads filling in
 * DataBindingUtil's default component. A subclass locates the views, passes them to the protected
 * constructor in its fixed parameter order, and implements setHandler; getHandler only reads the
 * stored field.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.EventConvertView;
import com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public abstract class ActivityGridWidgetEditBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageView deleteGridIv;

  @NonNull
  public final EventConvertView flEditBody;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView ivVipQuickEdit;

  @NonNull
  public final ImageView ivWallpaper;

  @NonNull
  public final LinearLayout llAddContent;

  @NonNull
  public final LinearLayout closePanelButton;

  @NonNull
  public final LinearLayout completeButton;

  @Bindable
  protected DiyGridWidgetEditActivity mHandler;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final RelativeLayout rlSticker;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView tvBindAction;

  @NonNull
  public final TextView tvBindEvent;

  @NonNull
  public final TextView tvCenterLabel;

  @NonNull
  public final TextView tvChangeImg;

  @NonNull
  public final TextView tvChangeStyle;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView moreTemplateButton;

  @NonNull
  public final TextView tvSetLocation;

  /**
   * Views are matched by position, so a subclass must pass each located view in exactly this
   * order; the assignments below copy arguments into final fields, fixing the view set for the
   * binding's lifetime.
   */
  protected ActivityGridWidgetEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topLayout, ImageView deleteGridIv,
      EventConvertView flEditBody, ImageView backButton, ImageView thirdImageView,
      ImageView ivVipQuickEdit, ImageView ivWallpaper, LinearLayout llAddContent,
      LinearLayout closePanelButton, LinearLayout completeButton,
      RelativeLayout unboundRelativeLayout, RelativeLayout otherUnboundRelativeLayout,
      RelativeLayout firstRelativeLayout, RelativeLayout rlSticker,
      HorizontalScrollView scrollView, FragmentContainerView fragmentContainerView,
      StickerView stickerView, TextView tvBindAction, TextView tvBindEvent,
      TextView tvCenterLabel, TextView unboundTextView, TextView tvChangeImg,
      TextView tvChangeStyle, TextView tvCrop, TextView tvEdit,
      TextView moreTemplateButton, TextView tvSetLocation, View unboundView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.deleteGridIv = deleteGridIv;
    this.flEditBody = flEditBody;
    this.backButton = backButton;
    this.thirdImageView = thirdImageView;
    this.ivVipQuickEdit = ivVipQuickEdit;
    this.ivWallpaper = ivWallpaper;
    this.llAddContent = llAddContent;
    this.closePanelButton = closePanelButton;
    this.completeButton = completeButton;
    this.firstRelativeLayout = firstRelativeLayout;
    this.rlSticker = rlSticker;
    this.stickerView = stickerView;
    this.tvBindAction = tvBindAction;
    this.tvBindEvent = tvBindEvent;
    this.tvCenterLabel = tvCenterLabel;
    this.tvChangeImg = tvChangeImg;
    this.tvChangeStyle = tvChangeStyle;
    this.tvCrop = tvCrop;
    this.tvEdit = tvEdit;
    this.moreTemplateButton = moreTemplateButton;
    this.tvSetLocation = tvSetLocation;
  }

  public static ActivityGridWidgetEditBinding bind(@NonNull View view) {
    // Binds an existing view that was inflated from activity_grid_widget_edit, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns whatever handler the subclass last stored, or null when none has been set.
   */
  @Nullable
  public DiyGridWidgetEditActivity getHandler() {
    return mHandler;
  }

  /**
   * Left to the subclass, which decides how a new handler is stored and applied to the views.
   */
  public abstract void setHandler(@Nullable DiyGridWidgetEditActivity handler);

  @Deprecated
  public static ActivityGridWidgetEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id makes DataBindingUtil build the binding class
    // registered for activity_grid_widget_edit.
    return (ActivityGridWidgetEditBinding)bind(component, view, R.layout.activity_grid_widget_edit);
  }

  @Deprecated
  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true the inflated hierarchy is added to root;
    // otherwise root at most supplies layout parameters.
    return (ActivityGridWidgetEditBinding)inflateInternal(inflater, R.layout.activity_grid_widget_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null parent and attachToRoot false, so the returned root is
    // detached and gets no layout parameters from a parent.
    return (ActivityGridWidgetEditBinding)inflateInternal(inflater, R.layout.activity_grid_widget_edit, null, false, component);
  }
}
