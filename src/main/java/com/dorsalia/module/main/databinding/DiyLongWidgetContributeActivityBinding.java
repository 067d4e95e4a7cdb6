/*
 * Declares typed view references and two bindable variables, listener and user, for the
 * diy_long_widget_contribute_activity layout, plus static factories that inflate or bind that
 * layout. Every factory ends in ViewDataBinding.inflateInternal or bind with the same layout id
 * and casts or returns the result as this type. It uses DataBindingUtil's default component unless
 * a component is passed in. View fields are fixed at construction, while listener and user change
 * only through the abstract setters. DiyLongWidgetContributeActivityBindingImpl implements those
 * setters by flagging the variable dirty and requesting a rebind.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.DiyLongWidgetContributeActivity;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class DiyLongWidgetContributeActivityBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, filled from the Impl's bindings
   * array at a fixed index.
   */
  @NonNull
  public final EditText articleLink;

  @NonNull
  public final EditText articleTitle;

  @NonNull
  public final EditText desc;

  @NonNull
  public final EditText fontName;

  @NonNull
  public final EditText title;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final LinearLayout articleLayout;

  @NonNull
  public final RCImageView selectBgImage;

  @NonNull
  public final RCImageView coverImage;

  @NonNull
  public final RCImageView selectPreviewImage;

  @NonNull
  public final RCRelativeLayout submitButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final RelativeLayout bgLayout;

  @NonNull
  public final RelativeLayout finishLayout;

  @NonNull
  public final View bgFinishDivider;

  @NonNull
  public final View madeFinishDivider;

  @NonNull
  public final View previewFinishDivider;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final Switch articleSwitch;

  @NonNull
  public final TextView articleLabel;

  @NonNull
  public final TextView fontStatusText;

  @NonNull
  public final TextView uidText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView selectFontText;

  @NonNull
  public final TextView screenshotLabel;

  @NonNull
  public final TextView fontChangeText;

  @NonNull
  public final TextView workInfoText;

  /**
   * Holds the activity given to setListener; the Impl passes it to setOnClickListener on five
   * views, so this activity type must implement View.OnClickListener.
   */
  @Bindable
  protected DiyLongWidgetContributeActivity listener;

  /**
   * Source of the nickname and uid text; the Impl reads it only when its user or invalidate-all
   * bit is set.
   */
  @Bindable
  protected NewElfUserInfoDetailBean user;

  /**
   * Parameter order must match the argument order in the Impl's super call, which casts each
   * bindings entry to the declared type; swapping two same-typed parameters still compiles but
   * wires the wrong views.
   */
  protected DiyLongWidgetContributeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText articleLink, EditText articleTitle, EditText desc,
      EditText fontName, EditText title, ImageView selectImage, LinearLayout articleLayout,
      RCImageView selectBgImage, RCImageView coverImage, RCImageView selectPreviewImage,
      RCRelativeLayout submitButton, RecyclerView recyclerView, RelativeLayout previewLayout,
      RelativeLayout bgLayout, RelativeLayout finishLayout, View bgFinishDivider,
      View madeFinishDivider, View previewFinishDivider, RelativeLayout toolbarLayout,
      Switch articleSwitch, TextView articleLabel, TextView fontStatusText, TextView uidText,
      TextView nicknameText, TextView selectFontText, TextView screenshotLabel,
      TextView fontChangeText, TextView workInfoText) {
    // _localFieldCount is the number of observable fields the base class tracks; the Impl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleLink = articleLink;
    this.articleTitle = articleTitle;
    this.desc = desc;
    this.fontName = fontName;
    this.title = title;
    this.selectImage = selectImage;
    this.articleLayout = articleLayout;
    this.selectBgImage = selectBgImage;
    this.coverImage = coverImage;
    this.selectPreviewImage = selectPreviewImage;
    this.submitButton = submitButton;
    this.recyclerView = recyclerView;
    this.previewLayout = previewLayout;
    this.bgLayout = bgLayout;
    this.finishLayout = finishLayout;
    this.bgFinishDivider = bgFinishDivider;
    this.madeFinishDivider = madeFinishDivider;
    this.previewFinishDivider = previewFinishDivider;
    this.toolbarLayout = toolbarLayout;
    this.articleSwitch = articleSwitch;
    this.articleLabel = articleLabel;
    this.fontStatusText = fontStatusText;
    this.uidText = uidText;
    this.nicknameText = nicknameText;
    this.selectFontText = selectFontText;
    this.screenshotLabel = screenshotLabel;
    this.fontChangeText = fontChangeText;
    this.workInfoText = workInfoText;
  }

  /**
   * The Impl's version stores the value, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setListener(@Nullable DiyLongWidgetContributeActivity listener);

  /**
   * Returns null until setListener has been called with a non-null activity.
   */
  @Nullable
  public DiyLongWidgetContributeActivity getListener() {
    return listener;
  }

  public abstract void setUser(@Nullable NewElfUserInfoDetailBean user);

  @Nullable
  public NewElfUserInfoDetailBean getUser() {
    return user;
  }

  /**
   * Supplies DataBindingUtil's default component and defers to the four-argument overload.
   */
  @NonNull
  public static DiyLongWidgetContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiyLongWidgetContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only provides
    // layout parameters for the layout's top view.
    return ViewDataBinding.<DiyLongWidgetContributeActivityBinding>inflateInternal(inflater, R.layout.diy_long_widget_contribute_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DiyLongWidgetContributeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the top view gets no parent layout
    // parameters until the caller adds it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiyLongWidgetContributeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiyLongWidgetContributeActivityBinding>inflateInternal(inflater, R.layout.diy_long_widget_contribute_activity, null, false, component);
  }

  public static DiyLongWidgetContributeActivityBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiyLongWidgetContributeActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses the same layout id as the inflate overloads and casts the returned binding to this
    // type.
    return (DiyLongWidgetContributeActivityBinding)bind(component, view, R.layout.diy_long_widget_contribute_activity);
  }
}
