/*
 * Declares final, typed references to the views of the diy_widget_edit_activity layout, one
 * bindable handler variable, and static factories that inflate or bind that layout. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with the same layout id and returns or casts the
 * result as this type. It uses DataBindingUtil's default component unless a component is passed
 * in. Views are fixed at construction; only the handler can change afterwards, through the
 * abstract setHandler.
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

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.EventConvertView;
import com.dorsalia.module.main.view.LongClickButton;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.ui.activity.DiyWidgetEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public abstract class DiyWidgetEditActivityBinding extends ViewDataBinding {
  /**
   * Each view field is final and set exactly once by the constructor, so it stays the same view
   * for the life of this binding.
   */
  @NonNull
  public final LongClickButton decreaseButton;

  @NonNull
  public final LongClickButton increaseButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LongClickButton rotateLeftButton;

  @NonNull
  public final LongClickButton rotateRightButton;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final EventConvertView eventConvertView;

  /**
   * iconOne to iconSeven and panelOne to panelTen differ only by name; which layout view each one
   * holds depends entirely on the constructor's argument order.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final LinearLayout panelOne;

  @NonNull
  public final LinearLayout panelTwo;

  @NonNull
  public final LinearLayout panelThree;

  @NonNull
  public final LinearLayout panelFour;

  @NonNull
  public final LinearLayout panelFive;

  @NonNull
  public final LinearLayout panelSix;

  @NonNull
  public final LinearLayout panelSeven;

  @NonNull
  public final LinearLayout panelEight;

  @NonNull
  public final LinearLayout panelNine;

  @NonNull
  public final LinearLayout panelTen;

  @NonNull
  public final RCImageView cropImage;

  @NonNull
  public final LinearLayout toolPanel;

  @NonNull
  public final RelativeLayout canvasLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final HorizontalScrollView toolScroll;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView colorText;

  /**
   * Backing field for getHandler; its m prefix differs from the accessor names, and no code in
   * this class writes it.
   */
  @Bindable
  protected DiyWidgetEditActivity mHandler;

  /**
   * Parameter order decides which argument lands in which field, and many parameters share a type,
   * so passing two of them swapped still compiles but wires the wrong views.
   */
  protected DiyWidgetEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LongClickButton decreaseButton, LongClickButton increaseButton, TextView titleText,
      TextView subtitleText, TextView valueText, TextView labelText, TextView hintText,
      TextView statusText, LongClickButton rotateLeftButton, LongClickButton rotateRightButton,
      RelativeLayout toolbar, View dividerTop, View dividerBottom, EventConvertView eventConvertView,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour,
      ImageView iconFive, ImageView iconSix, ImageView iconSeven, LinearLayout panelOne,
      LinearLayout panelTwo, LinearLayout panelThree, LinearLayout panelFour,
      LinearLayout panelFive, LinearLayout panelSix, LinearLayout panelSeven,
      LinearLayout panelEight, LinearLayout panelNine, LinearLayout panelTen, RCImageView cropImage,
      LinearLayout toolPanel, RelativeLayout canvasLayout, RelativeLayout overlayLayout,
      HorizontalScrollView toolScroll, StickerView stickerView, TextView sizeText,
      TextView colorText) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.statusText = statusText;
    this.rotateLeftButton = rotateLeftButton;
    this.rotateRightButton = rotateRightButton;
    this.toolbar = toolbar;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.eventConvertView = eventConvertView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.panelSeven = panelSeven;
    this.panelEight = panelEight;
    this.panelNine = panelNine;
    this.panelTen = panelTen;
    this.cropImage = cropImage;
    this.toolPanel = toolPanel;
    this.canvasLayout = canvasLayout;
    this.overlayLayout = overlayLayout;
    this.toolScroll = toolScroll;
    this.stickerView = stickerView;
    this.sizeText = sizeText;
    this.colorText = colorText;
  }

  /**
   * Abstract, so how the handler is stored and applied is left to a subclass.
   */
  public abstract void setHandler(@Nullable DiyWidgetEditActivity handler);

  /**
   * Returns mHandler as it stands, which is null unless a subclass has assigned it.
   */
  @Nullable
  public DiyWidgetEditActivity getHandler() {
    return mHandler;
  }

  /**
   * Supplies DataBindingUtil's default component and defers to the four-argument overload.
   */
  @NonNull
  public static DiyWidgetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot straight through; with attachToRoot false, root only provides
   * layout parameters for the top view.
   */
  @NonNull
  @Deprecated
  public static DiyWidgetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiyWidgetEditActivityBinding>inflateInternal(inflater, R.layout.diy_widget_edit_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a parent itself.
   */
  @NonNull
  public static DiyWidgetEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Behaves like the three-argument form with root null and attachToRoot false, but takes the
   * component explicitly.
   */
  @NonNull
  @Deprecated
  public static DiyWidgetEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiyWidgetEditActivityBinding>inflateInternal(inflater, R.layout.diy_widget_edit_activity, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of creating a new one.
   */
  public static DiyWidgetEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiyWidgetEditActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id must match the one in the inflate overloads; the base bind result is cast to
    // this type.
    return (DiyWidgetEditActivityBinding)bind(component, view, R.layout.diy_widget_edit_activity);
  }
}
